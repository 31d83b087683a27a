package com.talnelin.netdisk.event;

/**
 * funtion: Token获取成功
 */
public class TokenSuccessEvent {
}
