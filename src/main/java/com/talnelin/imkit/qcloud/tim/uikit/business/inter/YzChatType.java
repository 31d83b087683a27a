package com.talnelin.imkit.qcloud.tim.uikit.business.inter;

/**
 * Which conversations a list holds.
 */
public enum YzChatType {
    ALL, C2C, GROUP
}
