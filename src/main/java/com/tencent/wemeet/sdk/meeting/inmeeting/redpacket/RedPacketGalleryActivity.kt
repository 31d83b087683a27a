/*
 * Hosts RedPacketGalleryView in an immersive full-screen activity. The view under clGalleryView
 * serves as both the state listener and the back-press listener, so saved state and back presses
 * are forwarded to it. Content is made opaque on resume and fully transparent on pause.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.redpacket

import android.os.Bundle
import android.view.View

import com.tencent.wemeet.ktextensions.setContentAlpha
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.router.RouterAnimOptions
import com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket.RedPacketGalleryView

@WemeetModule(name = "app")
@RouterAnimOptions(enterAnimRes = com.work.mw.R.anim.wm_image_preview_anim_out,exitAnimRes = com.work.mw.R.anim.mtrl_card_lowers_interpolator)
class RedPacketGalleryActivity : BaseActivity(){
    var stateListener: StateListener? = null
    var backPressedListener: OnBackPressListener? = null


    override val layoutId: Int get() {
        return R.layout.wm_activity_red_packet_gallery
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no view has that id, both listeners stay null and the forwarding below is skipped.
        stateListener = findViewById<RedPacketGalleryView>(R.id.clGalleryView)
        backPressedListener = findViewById<RedPacketGalleryView>(R.id.clGalleryView)
    }

    override fun onResume() {
        super.onResume()
        // The flags are applied on every resume, so the navigation bar is hidden again each time
        // the activity returns.
        fullScreenCall();
        setContentAlpha(1f)
    }

    override fun onPause() {
        super.onPause()
        setContentAlpha(0f)
    }

    private fun fullScreenCall() {
        val window = window
        val decorView = window.decorView
        // Hides the navigation bar. With the sticky immersive flag, a swipe shows it only briefly
        // before it hides again.
        val option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = option
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateListener?.onSaveInstanceState(outState)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        stateListener?.onRestoreInstanceState(savedInstanceState)

    }


    override fun onBackPressed() {
        // The view is notified before super runs its own back handling.
        backPressedListener?.onBackPressed()
        super.onBackPressed()
    }

}
