package com.talnelin.netdisk.bean;

/**
 * Token data of a response that also authorizes files; no fields of its own are read.
 */
public class PDSTokenAndFileAuthorizationData extends PDSTokenData {
}
