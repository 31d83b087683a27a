/*
 * Shows a panel whose window is resized and restyled by changeTheme. changeTheme runs on every
 * resume, on configuration changes and whenever one of five observed settings keys changes. In
 * landscape the panel enters immersive mode and becomes a fixed-width window pushed to the right
 * edge. A horizontal bottom-sheet behavior is attached there, and hiding the sheet finishes the
 * activity. In portrait the window spans the full width between the status bar and the navigation
 * bar, and the behavior is detached. The settings observer is registered only while the activity
 * is resumed.
 */
package com.tencent.wemeet.sdk.bonus.pay

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetBehavior
import com.tencent.wemeet.sdk.base.widget.bottomsheet.HorizontalBottomSheetBehavior
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.ScreenUtils

@WemeetModule(name = "app")
class BonusPayActivity(override val layoutId: Int = R.layout.wm_activity_bonus_pay) : BaseActivity() {

    /**
     * Records whether enterImmersiveMode was the last call, so changeTheme switches modes only on
     * an orientation transition.
     */
    private var isInImmersiveMode = false

    companion object {
        const val RANDOM_BONUS_TAG = 0
        const val NORMAL_BONUS_TAG = 1
        /**
         * Builds an explicit intent with no extras.
         */
        fun createIntent(context: Context) = Intent(context, BonusPayActivity::class.java)
    }

    /**
     * Created once and reused. It is attached to the panel's layout params only while in
     * landscape.
     */
    private val mBottomSheetBehavior =
        HorizontalBottomSheetBehavior<BonusPayView>()

    /**
     * Handler() binds to the looper of the constructing thread, so onChange is delivered there and
     * can touch views.
     */
    private val mNavigationStatusObserver = object : ContentObserver(Handler()){
        override fun onChange(selfChange: Boolean) {
            changeTheme()
        }
    }

    private val mBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int, touchingScrollingChild: Boolean) {
            // 5: 面板已隐藏
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // A hidden sheet closes the activity, and the overridden finish picks the exit
                // animation.
                finish()
            }
        }

        override fun onDragRelease() {
            // Re-requests the panel's layout after a drag is released.
            findViewById<BonusPayView>(R.id.bonusPayView)?.requestLayout()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // empty
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a null intent the callback and hideable flag are never set, so hiding the sheet would
        // not finish the activity.
        if (null == intent) {
            WeMeetLog.fault("Log", "intent is unexpected null!")
            return
        }

        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback)
        mBottomSheetBehavior.setHideable(true)
    }

    override fun onResume() {
        super.onResume()

        // Applied before registering so the current orientation takes effect even if no setting
        // changes.
        changeTheme()

        registerContentProviderChanged()
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here keeps the observer active only between onResume and onPause.
        contentResolver.unregisterContentObserver(mNavigationStatusObserver)

        dismissLoading()

        // Leaves immersive mode unconditionally and clears the flag, so the next onResume
        // re-enters it if the device is still in landscape.
        findViewById<BonusPayView>(R.id.bonusPayView).leaveImmersiveMode()
        isInImmersiveMode = false
    }

    /**
     * Watches five settings keys across the System, Global and Secure tables, including
     * descendants; any change reruns changeTheme.
     */
    private fun registerContentProviderChanged() {
        contentResolver.registerContentObserver(
            Settings.System.getUriFor("navigationbar_is_min"),
            true,
            mNavigationStatusObserver
        )
        contentResolver.registerContentObserver(
            Settings.Global.getUriFor("navigationbar_is_min"),
            true,
            mNavigationStatusObserver
        )
        contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("navigation_gesture_on"),
            true,
            mNavigationStatusObserver
        )
        contentResolver.registerContentObserver(
            Settings.Global.getUriFor("force_fsg_nav_bar"),
            true,
            mNavigationStatusObserver
        )
        contentResolver.registerContentObserver(
            Settings.Global.getUriFor("manual_hide_navigationbar"),
            true,
            mNavigationStatusObserver
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies size, background and behavior for the new orientation.
        changeTheme()
    }

    private fun changeTheme() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isInImmersiveMode && !isLandscape) {
            findViewById<BonusPayView>(R.id.bonusPayView).leaveImmersiveMode()
            isInImmersiveMode = false
        } else if (!isInImmersiveMode && isLandscape) {
            findViewById<BonusPayView>(R.id.bonusPayView).enterImmersiveMode()
            isInImmersiveMode = true
        }

        // Edits to these window attributes take effect only when they are assigned back near the
        // end.
        val layoutParams = window.attributes
        val decorView = window.decorView
        val realOutMetrics = DisplayMetrics()
        // Real metrics include the system bar areas, which is why the bar heights are subtracted
        // below.
        window.windowManager.defaultDisplay.getRealMetrics(realOutMetrics)

        val barHeight = BarUtil.getStatusBarHeight()

        // 重置layoutParams
        if (isLandscape) {
            // For example, a real height of 1080 with a status bar of 60 gives a window height of
            // 1020.
            layoutParams.height = realOutMetrics.heightPixels - barHeight
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.wm_red_packet_window_width_land)
            // Right-aligns the window: a screen 2340 wide with a width of 900 gives x = 1440. A
            // window wider than the screen gets x = 0.
            val x = realOutMetrics.widthPixels - layoutParams.width
            layoutParams.x = if (x > 0) x else 0
            layoutParams.y = barHeight
            findViewById<BonusPayView>(R.id.bonusPayView).setBackgroundResource(R.drawable.wm_red_packet_land_bg_corner)
            findViewById<HeaderView>(R.id.bonusPayHeaderView).setBackgroundResource(R.drawable.wm_red_packet_land_header_view_bg)
            window.setWindowAnimations(R.style.WMdialogWindowAnimLand)
            val bonusView = findViewById<BonusPayView>(R.id.bonusPayView)
            val layoutParame = bonusView.layoutParams as CoordinatorLayout.LayoutParams
            layoutParame.behavior = mBottomSheetBehavior
            // The collapsed offset is 60% of the window width, so a width of 900 gives 540.
            mBottomSheetBehavior.collapsedOffset = (layoutParams.width * 0.6).toInt()
            // 3: 展开
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            // For example, 2340 − 80 − 130 = 2130. A negative result is clamped to 0.
            layoutParams.height = (realOutMetrics.heightPixels - barHeight -  ScreenUtils.getNavigationBarHeight(this)).let {
                if (it > 0) it else {
                    0
                }
            }
            layoutParams.width = realOutMetrics.widthPixels
            layoutParams.x = 0
            layoutParams.y = barHeight
            layoutParams.gravity = Gravity.TOP
            findViewById<BonusPayView>(R.id.bonusPayView).setBackgroundResource(R.color.background_material_light)
            findViewById<HeaderView>(R.id.bonusPayHeaderView).setBackgroundResource(R.color.background_material_light)
            window.setWindowAnimations(R.style.WMdialogWindowAnim)
            val bonusView = findViewById<BonusPayView>(R.id.bonusPayView)
            // This local shadows the window's layoutParams and holds the panel's CoordinatorLayout
            // params. The window params assigned below are unaffected.
            val layoutParams = bonusView.layoutParams as CoordinatorLayout.LayoutParams
            // With no behavior, the portrait panel cannot be dragged to hide.
            layoutParams.behavior = null
        }
        window.attributes = layoutParams
        // Relayout makes the new window size and position visible immediately.
        decorView.requestLayout()
    }

    override fun finish() {
        super.finish()
        // No enter animation is used. The exit slides right in landscape and down in portrait.
        overridePendingTransition(0, if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.anim.wm_redpacket_anim_out_to_right
        } else {
            R.anim.wm_redpacket_slide_out_bottom
        })
    }
}
