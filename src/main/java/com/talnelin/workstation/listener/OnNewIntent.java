/*
 * Callback with no arguments that is run for a new intent.
 */
package com.talnelin.workstation.listener;

public interface OnNewIntent {
    void onNewIntent();
}
