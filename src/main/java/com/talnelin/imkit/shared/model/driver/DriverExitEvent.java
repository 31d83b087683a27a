package com.talnelin.imkit.shared.model.driver;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * 收到文件模块退出后触发的事件
 */
public class DriverExitEvent extends BaseEvent {
}
