/*
 * Receives left and right icon taps forwarded by CallBar.
 */
package com.talnelin.imkit.liteav.component;

public interface CallBarListener {

    void onLeftClick();

    void onRightClick();
}
