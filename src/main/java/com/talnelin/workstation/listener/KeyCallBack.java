/*
 * Callback that handles a key press and returns a boolean result.
 */
package com.talnelin.workstation.listener;

import android.view.KeyEvent;

public interface KeyCallBack {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
