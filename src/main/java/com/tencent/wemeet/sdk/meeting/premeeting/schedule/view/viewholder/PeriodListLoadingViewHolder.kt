/*
 * Shows a spinning loading row. Each bind loads the wm_period_list_loading animation and starts it
 * on the image with a linear interpolator, so the speed stays constant.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.viewholder

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

@WemeetModule(name = "app")
internal class PeriodListLoadingViewHolder(val ctx: Context?, itemView: View) :
    BindableViewHolder<Variant.Map>(itemView) {

    private val ivLoading: ImageView = itemView.findViewById(R.id.ivLoading)

    override fun onBind(pos: Int, item: Variant.Map) {
        // With a null ctx no animation is loaded and the image stays still.
        val animation = ctx?.let {
            AnimationUtils.loadAnimation(
                it, R.anim.wm_period_list_loading
            )
        }
        if (animation != null) {
            // The interpolator is set after loading, so it replaces any interpolator the animation
            // resource defines.
            animation.interpolator = LinearInterpolator()
            ivLoading.startAnimation(animation)
        }
    }
}
