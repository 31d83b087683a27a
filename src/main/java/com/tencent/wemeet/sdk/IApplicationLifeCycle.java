/*
 * Callback contract for the app moving between foreground and background.
 */
package com.tencent.wemeet.sdk;

public interface IApplicationLifeCycle {

    /**
     * 时机：当任意一个activity调用onResume时调用。
     */
    void onResume();

    /**
     * 时机：退入背景，当任意一个activity调用onStop时调用。
     */
    void onStop();
}
