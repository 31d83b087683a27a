/*
 * Hosts the schedule screen and passes activity results, move-to-front extras and back presses on
 * to the ScheduleView with id viewSchedule, which comes from the layout given as layoutId. It also
 * paints the status bar white and hides the soft keyboard on touch-downs that reach the activity.
 * On back, the view may handle the press itself; if it does not, the activity may open the
 * schedule-select page before running the default back handling.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleView
import com.tencent.wemeet.sdk.modules.navigate

@WemeetModule(name = "app")
class ScheduleActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_schedule) : BaseActivity() {

    @WemeetModule(name = "app")
    companion object {
        const val SP_NEED_CALENDAR = "sp_need_calendar"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor exists only from API 21 (LOLLIPOP), so older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.WHITE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<ScheduleView>(R.id.viewSchedule).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only touches that no child view consumed reach here; the event still goes to super, so
     * default handling is kept.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A null focus or window token skips hiding, so a touch with no focused field does
            // nothing extra.
            currentFocus?.let { focus ->
                focus.windowToken?.let {
                    manager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun moveToFront(extras: Bundle?) {
        super.moveToFront(extras)
        findViewById<ScheduleView>(R.id.viewSchedule).onMoveToFront(extras)
    }

    override fun onBackPressed() {
        // True means the view handled the press itself, so the activity must stay open and skip
        // super.
        val needBackInternal = findViewById<ScheduleView>(R.id.viewSchedule).onBackPressed()
        if (needBackInternal) {
            return
        }
        // The select page is opened first and then super runs, so leaving schedule returns the
        // user to the type choice.
        if (findViewById<ScheduleView>(R.id.viewSchedule).canGoBackScheduleActivity) {
            this@ScheduleActivity.navigate("wemeet://page/premeeting/schedule_select")
        }
        super.onBackPressed()
    }
}
