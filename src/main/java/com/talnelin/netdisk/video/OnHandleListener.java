/*
 * Callbacks for a back action and a screen toggle.
 */
package com.talnelin.netdisk.video;

public interface OnHandleListener {
    void onBack();

    void onToggleScreen();
}
