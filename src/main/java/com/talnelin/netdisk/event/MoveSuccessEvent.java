package com.talnelin.netdisk.event;

/**
 * funtion: 移动成功
 */
public class MoveSuccessEvent {
}
