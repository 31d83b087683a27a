package com.talnelin.imkit.shared.model.base;

/**
 * 事件基类
 */
public abstract class BaseEvent {
}
