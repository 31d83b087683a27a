/*
 * Puts a sound controller and a vibration controller behind one interface and forwards each call
 * to whichever of them exists. The ringer mode picks which are created: normal mode creates both
 * and vibrate mode only the vibration one. Any other mode, such as silent, creates neither, so
 * every call does nothing.
 */
package com.tencent.wemeet.sdk.meeting.meetingnotify.controller

import android.content.Context
import android.media.AudioManager

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class RingVibrateControllerWrapper(val context: Context) : IRingtoneController {

    /**
     * The mode is read only once, so a ringer-mode change after construction does not change which
     * controllers exist.
     */
    private val ringerMode = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode

    private var ringController: RingControllerImpl? = null
    private var vibrateController: VibrateControllerImpl? = null

    init {
        // 普通模式下响铃并振动，振动模式下只振动
        val isRing = ringerMode == AudioManager.RINGER_MODE_NORMAL
        val isVibrate = ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE
        if (isRing) {
            ringController = RingControllerImpl(context)
        }
        if (isVibrate) {
            vibrateController = VibrateControllerImpl(context)
        }
    }

    override fun setRingRes(resId: Int) {
        ringController?.setRingRes(resId)
    }

    override fun startRing() {
        ringController?.startRing()
        vibrateController?.startRing()
    }

    override fun pauseRing() {
        ringController?.pauseRing()
        vibrateController?.pauseRing()
    }

    override fun release() {
        ringController?.release()
        vibrateController?.release()
    }
}
