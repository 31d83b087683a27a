/*
 * Shows or hides a red-dot drawable as this view's background for one path string, and keeps that
 * path in sync with a common red-dot view model. The path and the starting visibility come from
 * XML attributes. setRedDotPath tells the view model to bind or unbind paths. The view model
 * pushes UI data into updateRedDotUiData, which applies it only when its path matches the current
 * one. Clicks send a throttled touch action for the path.
 */
package com.tencent.wemeet.sdk.reddot

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCommonRedDot
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.RProp.kRedDotUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.ViewModelDefine.CommonRedDot_kActionBindPath
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.ViewModelDefine.CommonRedDot_kActionTouchRedDot
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.ViewModelDefine.CommonRedDot_kActionUnbindPath
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule("app")
class RedDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Minimum gap in ms between two touch reports. The test is strictly greater-than, so a click
     * 500 ms after the last report is dropped and one at 501 ms passes.
     */
    private val DEFAULT_THROLLTLE_TIME = 500 //ms
    /**
     * Time of the last reported touch; starting at 0 lets the first click through.
     */
    private var mLastTouchTime = 0L

    private val redDotBackgroundResource = R.drawable.wm_home_avatar_red_dot

    /**
     * A null or blank path means nothing is bound, and clicks then send nothing.
     */
    private var mRedDotPath: String? = null
    private var mRedDotShow = false

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.WMCommonRedDotView)
            val dotPath = ta.getString(R.styleable.WMCommonRedDotView_redDotPath)
            // A missing attribute keeps the null default.
            if (dotPath != null) {
                mRedDotPath = dotPath
            }
            mRedDotShow = ta.getBoolean(R.styleable.WMCommonRedDotView_redDotShow, false)
            ta.recycle()
        }
        // The hidden state only clears the background to transparent, so the view keeps its place
        // in the layout.
        if (mRedDotShow) {
            setBackgroundResource(redDotBackgroundResource)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Receives the view model's kRedDotUiData map, read through its "path" and "is_show" keys.
     */
    @VMProperty(name = kRedDotUiData)
    fun updateRedDotUiData(data: Variant.Map) {
        // Only logged outside publish_release builds
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "data: $data")
        }
        // Drops data for any other path. For example, after rebinding from "a" to "b", a late
        // update for "a" leaves the dot as it is.
        if (data["path"].asString() != mRedDotPath) {
            WeMeetLog.i("Log", "view and vm path is mismatch ")
            return
        }
        mRedDotShow = data["is_show"].asBoolean()
        if (mRedDotShow) {
            setBackgroundResource(redDotBackgroundResource)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    public fun setRedDotPath(path: String?) {
        // A null or blank path unbinds the current one, if any, and clears it. Clearing twice
        // therefore sends only one unbind.
        if (path.isNullOrBlank()) {
            if (!mRedDotPath.isNullOrBlank()) {
                // detach the current path
                viewModel.handle(CommonRedDot_kActionUnbindPath, Variant.ofMap("path" to mRedDotPath))
            }
            mRedDotPath = null
        } else {
            // Any non-blank path sends a bind, even when it equals the current path.
            mRedDotPath = path
            // path changed
            viewModel.handle(CommonRedDot_kActionBindPath, Variant.ofMap("path" to mRedDotPath))
        }
    }

    override fun performClick(): Boolean {
        // Touches are reported only while a path is set and the throttle gap has passed.
        // super.performClick still runs every time, so click listeners fire even for dropped
        // touches.
        if (!mRedDotPath.isNullOrBlank() &&
            System.currentTimeMillis() - mLastTouchTime > DEFAULT_THROLLTLE_TIME) {
            // path clicked
            viewModel.handle(CommonRedDot_kActionTouchRedDot, Variant.ofMap("path" to mRedDotPath))
            // The timestamp is refreshed only after a report, so dropped clicks don't extend the
            // window.
            mLastTouchTime = System.currentTimeMillis()
        }
        return super.performClick()
    }

    /**
     * Tells the MVVM layer which view model type to attach to this view.
     */
    override val viewModelType: Int get() {
        return kViewModelCommonRedDot
    }
}
