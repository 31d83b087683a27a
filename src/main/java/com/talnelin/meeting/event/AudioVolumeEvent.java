/*
 * Carries the per-speaker volume array and the total volume from the Agora RTC event handler, so
 * both travel together as one object.
 */
package com.talnelin.meeting.event;

import io.agora.rtc.IRtcEngineEventHandler;

public class AudioVolumeEvent {
    private IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
    private int totalVolume;

    public IRtcEngineEventHandler.AudioVolumeInfo[] getSpeakers() {
        return speakers;
    }

    public void setSpeakers(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        this.speakers = speakers;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through
     * getSpeakers.
     */
    public AudioVolumeEvent(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        this.speakers = speakers;
        this.totalVolume = totalVolume;
    }
}
