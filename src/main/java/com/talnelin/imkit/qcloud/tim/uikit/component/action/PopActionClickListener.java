package com.talnelin.imkit.qcloud.tim.uikit.component.action;

/**
 * Told when a popup menu action is picked.
 */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
