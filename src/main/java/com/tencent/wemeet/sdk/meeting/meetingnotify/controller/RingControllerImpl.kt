/*
 * Loops a raw audio resource through MediaPlayer, starting with R.raw.wm_ring. startRing builds a
 * fresh player on each call and pauseRing stops and releases it, so the isPlaying flag decides
 * whether either call does anything. Every player step runs inside safelyCall, so exceptions are
 * logged instead of thrown.
 */
package com.tencent.wemeet.sdk.meeting.meetingnotify.controller

import android.content.Context
import android.media.MediaPlayer

import androidx.annotation.RawRes

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class RingControllerImpl(private val context: Context) : IRingtoneController {

    /**
     * 播放类
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 是否在播放
     */
    private var isPlaying = false

    @RawRes
    private var ringResId = R.raw.wm_ring

    private fun initMediaPlayer(context: Context) {
        release()
        safelyCall {
            mediaPlayer = MediaPlayer.create(context, ringResId)
            mediaPlayer?.isLooping = true
        }
    }

    override fun setRingRes(resId: Int) {
        ringResId = resId
    }

    override fun startRing() {
        if (isPlaying) {
            return
        }
        safelyCall {
            initMediaPlayer(context)
            mediaPlayer?.start()
            isPlaying = true
        }
    }

    override fun pauseRing() {
        if (!isPlaying) {
            return
        }
        safelyCall {
            mediaPlayer?.apply {
                // Inside apply, this isPlaying is the MediaPlayer's own property rather than the
                // class flag, so stop() runs only while audio is actually playing.
                if (isPlaying) {
                    stop()
                }
                release()
            }
            isPlaying = false
        }
    }

    override fun release() {
        pauseRing()
        mediaPlayer = null
    }
}
