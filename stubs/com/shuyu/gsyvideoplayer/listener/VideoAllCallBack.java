// Stand-in for GSYVideoPlayer: told when playing starts and ends.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url);

    void onAutoComplete(String url);
}
