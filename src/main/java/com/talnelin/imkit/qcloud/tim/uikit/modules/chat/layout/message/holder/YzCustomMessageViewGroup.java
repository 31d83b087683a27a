/*
 * Deprecated container contract that accepts one item view and one content view.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

@Deprecated
public interface YzCustomMessageViewGroup {
    void addMessageItemView(View view);

    void addMessageContentView(View view);
}
