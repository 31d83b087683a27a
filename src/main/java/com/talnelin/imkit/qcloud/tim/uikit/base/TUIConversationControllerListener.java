/*
 * Supplies the text shown for a conversation built from an IBaseInfo.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

/**
 * 功能描述：聊天数据控制器
 */
public interface TUIConversationControllerListener {

    CharSequence getConversationDisplayString(IBaseInfo baseInfo);
}
