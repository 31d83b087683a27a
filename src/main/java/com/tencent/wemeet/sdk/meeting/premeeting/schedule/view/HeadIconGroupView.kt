/*
 * Shows a row of avatars in inviteHeadList for a list of user data. The row is capped at as many
 * icons as fit in the screen width left after fixed margins and the check area. The cap is
 * computed once at construction. addAvatarView(list) clears the row, adds one inflated avatar per
 * entry until the cap is reached, and shows tvOutLimit when the list exceeds the cap.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class HeadIconGroupView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Display width in pixels minus the margin, out-of-limit label and check-area dimensions.
     */
    private var mIconGroupWidth = 0
    private var mIsNeedAddChild = false
    private var mIsOutLimit = false
    /**
     * Stays 6 when the computed width is not positive; otherwise it becomes the number of whole
     * avatar widths that fit.
     */
    private var mMaxLimit = 6

    init {
        View.inflate(context, R.layout.wm_view_head_icon_group, this)

        // Uses the full display width, so the cap does not depend on this view's own measured
        // size.
        val wm: WindowManager =
            getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val screenWidth: Int = dm.widthPixels
        val iconGroupAvatarWith =
            DimenUtil.dp2px(R.dimen.wm_corporate_user_icon_group_width).toFloat()
        mIconGroupWidth = screenWidth - DimenUtil.dp2px(R.dimen.wm_corporate_invite_list_margin_start) -
                DimenUtil.dp2px(R.dimen.wm_corporate_invite_list_margin_end) - DimenUtil.dp2px(R.dimen.wm_corporate_tv_out_limit_width) -
                DimenUtil.dp2px(R.dimen.wm_corporate_invite_list_Check_width) - DimenUtil.dp2px(R.dimen.wm_corporate_invite_list_Check_margin_start) -
                DimenUtil.dp2px(R.dimen.wm_corporate_invite_list_Check_margin_end)
        if (mIconGroupWidth > 0) {
            // Example: 800 px left and 96 px per avatar gives 8.33, which truncates to 8.
            mMaxLimit = (mIconGroupWidth / iconGroupAvatarWith).toInt()
        }
    }

    private fun refreshActionButton() {
        findViewById<TextView>(R.id.tvOutLimit).visibility =
            if (mIsOutLimit) View.VISIBLE else View.GONE
    }

    private fun isNeedAddChild(): Boolean {
        return if (mMaxLimit <= 0) {
            false
        } else {
            // Counts children already added in this pass, so with a cap of 8 the ninth entry
            // onward is skipped.
            findViewById<LinearLayout>(R.id.inviteHeadList).childCount < mMaxLimit
        }
    }

    private fun addAvatarView(data: Variant.Map) {
        // Relies on the public overload setting mIsNeedAddChild immediately before each call.
        if (mIsNeedAddChild) {
            val childView = LayoutInflater.from(context)
                .inflate(R.layout.wm_schedule_corporate_user_invite_item, this, false)
            childView.findViewById<AvatarView>(R.id.ivAvatar).run {
                load(data)
                disableGrayScaleEffect()
            }
            findViewById<LinearLayout>(R.id.inviteHeadList).addView(childView)
        }
    }

    fun addAvatarView(dataList: Variant.List) {
        // Example: 10 entries with a cap of 8 set this true, add 8 avatars and show tvOutLimit.
        mIsOutLimit = dataList.sizeDeprecated() > mMaxLimit
        val addChild: LinearLayout = findViewById(R.id.inviteHeadList)
        // Cleared first, so each call replaces the earlier avatars instead of appending to them.
        addChild.removeAllViews()
        for (i in 0 until dataList.sizeDeprecated()) {
            mIsNeedAddChild = isNeedAddChild()
            addAvatarView(dataList[i].asMap().copy())
        }
        refreshActionButton()
    }
}
