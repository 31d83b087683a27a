/*
 * Shows the time-zone list, scrolled to an index passed in the launch intent, under a header with
 * a title and a Cancel text that closes the screen. startFromSelectIndex builds that intent.
 * onCreate reads the index, with 0 when the extra is absent, passes it to the TimeZoneRecyclerView
 * and then sets up the header.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.TimeZoneRecyclerView
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class TimeZoneListActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_timezone_list) : BaseActivity() {

    @WemeetModule(name = "app")
    companion object {
        /**
         * Intent key for the starting index; launching through startFromSelectIndex keeps writer
         * and reader on the same key.
         */
        private const val EXTRA_CURRENT_INDEX = "custom_content"
        private const val DEFAULT_INDEX = 0

        fun startFromSelectIndex(context: Context, index: Int): Unit {
            val intent = Intent(context, TimeZoneListActivity::class.java)
            intent.putExtra(EXTRA_CURRENT_INDEX, index)
            // NEW_TASK lets a context that is not an activity start the screen; CLEAR_TOP reuses
            // an instance already in the task by finishing the activities above it instead of
            // stacking another.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.WHITE
        }
        // A launch without the extra gives DEFAULT_INDEX, so scrollToTop receives 0.
        val index = intent.getIntExtra(EXTRA_CURRENT_INDEX, DEFAULT_INDEX)
        findViewById<TimeZoneRecyclerView>(R.id.rlTimeZone).apply {
            scrollToTop(index)
        }

        initHeaderView()
    }

    private fun initHeaderView() {
        findViewById<HeaderView>(R.id.detailInfoHeaderView).apply {
            // Text size and offset both come from dimension resources through DimenUtil.dp2px; the
            // size is turned into a float for the text setters.
            val textSize = DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat()
            val textOffset = DimenUtil.dp2px(R.dimen.wm_schedule_common_space)

            setMiddleText(R.string.wm_time_zone_select)
            setMiddleTextSize(textSize)

            setLeftOnlyText(
                context.getString(R.string.wm_cancel)
            )
            setLeftOnlyTextSize(textSize)
            setLeftOnlyTextXOffset(textOffset)
            // Cancel only finishes the activity and sets no result, so the caller gets nothing
            // back from this path.
            setLeftClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }
    }

}
