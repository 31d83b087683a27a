package com.talnelin.imkit.shared.model.doc;

import com.talnelin.imkit.shared.model.base.BaseEvent;

/**
 * 收到文档模块退出后触发的事件
 */
public class DocumentExitEvent extends BaseEvent {
}
