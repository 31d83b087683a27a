/*
 * Request body with a single int, audioMinutes, which is sent as 0 when never set.
 */
package com.talnelin.api.open.model;

public class AddApplyStaticsReq extends BaseReq {
    private int audioMinutes;

    public void setAudioMinutes(int audioMinutes) {
        this.audioMinutes = audioMinutes;
    }
}
