/*
 * Sets up the help screen's header after inflation, with the about-help title and a back image. It
 * reports the package view model type and binds no properties or actions.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPackage
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.base.widget.HeaderView

@WemeetModule(name = "app")
class HelpView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel> {


    override val viewModelType: Int
        get() = kViewModelPackage

    /**
     * findViewById can only find the header once the children are inflated, so the lookup runs
     * after super.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        var headerView = findViewById<HeaderView>(R.id.headerView)
        headerView.setMiddleText(R.string.wm_profile_about_help)
        headerView.setLeftImage(R.drawable.wm_back_normal)
    }

}
