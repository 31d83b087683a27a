/*
 * Shows or hides a red dot marker, driven by one boolean property of the home red dot view model.
 * The view has no children; its background alone is the marker.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHomeRedDot
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.home_red_dot.WRViewModel.Prop_HomeRedDot_kBooleanShowHomeRedDot
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class HomeRedDotView(context: Context, attrs: AttributeSet) : View(context, attrs),
    MVVMView<StatefulViewModel> {

    override val viewModelType: Int
        get() = kViewModelHomeRedDot

    private val redDotBackgroundResource = R.drawable.wm_home_avatar_red_dot

    /**
     * The MVVM binding calls this when the property changes. True sets the dot drawable as the
     * background; false sets a transparent colour, so the view keeps its size but draws nothing.
     */
    @VMProperty(name = Prop_HomeRedDot_kBooleanShowHomeRedDot)
    fun bindRefreshView(show: Boolean) {
        if (show){
            setBackgroundResource(redDotBackgroundResource)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }


}
