package com.tencent.wemeet.sdk.meeting.aftermeeting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

// 下面只有 1 个 @VMProperty，直接看下面的onReceiveData就好了。
@WemeetModule(name = "app")
class AfterMeetingAwardView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {

    override val viewModelType: Int get() {
        return 233
    }

    /**
     * Click listeners are attached only once a view model is bound, so handle is never called
     * without one.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // 点击事件回调
        findViewById<Button>(R.id.btnMain).setOnClickListener {
            viewModel.handle(370026)
        }
        findViewById<Button>(R.id.btnSecond).setOnClickListener {
            viewModel.handle(370027)
        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            viewModel.handle(370028)
        }

    }

    @VMProperty(370010)
    fun onReceiveData(data: Variant.Map) {
        // 接收到业务层数据
        // 进行ui层面的更新
        WeMeetLog.i("Log", "on receive after meeting award data:$data")
        findViewById<TextView>(R.id.tvTitle).text = data.getString(370014L)
        findViewById<TextView>(R.id.tvContent).text = data.getString(370015L)
        findViewById<Button>(R.id.btnMain).text = data.getString(370016L)
        val secondTitle = data.getString(370018L)
        // isBlank also treats a whitespace-only title as empty and hides the second button.
        if (secondTitle.isBlank()) {
            findViewById<Button>(R.id.btnSecond).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btnSecond).text = secondTitle
            // Visibility is set back explicitly so a later update with a title shows a button
            // hidden earlier.
            findViewById<Button>(R.id.btnSecond).visibility = View.VISIBLE
        }
        // Glide ties the request to this view's context and replaces any earlier request on
        // ivAwardCard.
        Glide.with(context).load(data.getString(370013L))
            .into(findViewById<ImageView>(R.id.ivAwardCard))
    }
}
