/*
 * Deprecated callback that draws a message at a list position into a custom view group.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.talnelin.imkit.model.IMMessage;

@Deprecated
public interface YzCustomMessageDrawer {
    void onDraw(YzCustomMessageViewGroup customViewGroup, IMMessage msg, int position);
}
