/*
 * Shows the splash screen as an MVVM view bound to the splash view model. Property callbacks fill
 * in the background image, an optional extra button image, the ad label and the skip text. Taps on
 * the skip text, the background or the button go back to the view model as actions. The view model
 * answers with a state change, and once that state is the end state the view either routes to the
 * scheme it supplies or opens SplashWebActivity with the url, then finishes the hosting activity.
 */
package com.tencent.wemeet.sdk.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSplash
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kClickBackground
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kClickButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kClickSkip
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kLoadResourceFailed
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kBooleanHasButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kBooleanHasUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kIntegerAdsSignType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kStringAdsSignText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kStringButtonImgPath
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kStringSplashResPath
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kMapUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kStringSkipButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kAdsSignTypeAdsDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonClickBackground
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonClickButton
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonClickSkip
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonLoadResourceFailed
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonLogout
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonTimeFinish
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kStateSplashEnd
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.WaterMarkTextView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.util.ImageLoader

/**
 * Every lookup here uses findViewById with no null check, so the inflated layout must contain
 * tv_skip, iv_slash_enter, iv_splash_background and tv_ad.
 */
@WemeetModule(name = "app")
class SplashView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr),
        MVVMView<StatefulViewModel>, View.OnClickListener {
    override val viewModelType: Int
        get() = kViewModelSplash

    override fun onFinishInflate() {
        super.onFinishInflate()
        val barHeight = BarUtil.getStatusBarHeight()
        //跳过按钮避开状态栏
        findViewById<TextView>(R.id.tv_skip).run { (layoutParams as ViewGroup.MarginLayoutParams).topMargin = barHeight }
        // All three views share this view as their listener, and onClick tells them apart by id.
        findViewById<TextView>(R.id.tv_skip).setOnThrottleClickListener(this)
        findViewById<ImageView>(R.id.iv_slash_enter).setOnThrottleClickListener(this)
        findViewById<ImageView>(R.id.iv_splash_background).setOnThrottleClickListener(this)
    }

    /**
     * Only forwards the tap as an action. No navigation happens here; it waits for the view model
     * to report the end state in onStateChange.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_skip -> {
                viewModel.handle(Action_Splash_kClickSkip)
            }
            R.id.iv_splash_background -> {
                viewModel.handle(Action_Splash_kClickBackground)
            }
            R.id.iv_slash_enter -> {
                viewModel.handle(Action_Splash_kClickButton)
            }
        }
    }

    /**
     * Every state is logged, but only the end state acts. Its data map carries a reason code and a
     * scheme, and each reason picks how to leave the splash.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        WeMeetLog.i(TAG, "splash res, state=${value.getInt("state")}")
        if (value.getInt("state") != Splash_kStateSplashEnd) return
        val data = value.get("data").asMap()

        when (data.getInt("reason")) {
            Splash_kEndReasonTimeFinish -> {
                activity.navigate(data.getString("scheme"))
            }
            Splash_kEndReasonClickSkip -> {
                activity.navigate(data.getString("scheme"))
            }
            // The background and the button both open the web page. SplashWebActivity keeps the
            // scheme and navigates to it when it finishes, so the route is still reached after the
            // page. The cookie is built as ticket= followed by sig.
            Splash_kEndReasonClickBackground, Splash_kEndReasonClickButton -> {
                // 打开H5页面
                Intent(activity, SplashWebActivity::class.java).apply {
                    putExtra("url", data.getString("url"))
                    putExtra("scheme", data.getString("scheme"))
                    putExtra("cookie", "ticket=" + data.getString("sig"))
                    activity.startActivity(this)
                }
            }
            Splash_kEndReasonLoadResourceFailed -> {
                activity.navigate(data.getString("scheme"))
            }
            Splash_kEndReasonLogout -> {
                // 透传scheme路由数据
                val routerData = data.get("router_data").asMap()
                val bundle = Bundle()
                bundle.putLong("time_stamp", routerData.getInteger("time_stamp").toLong())
                bundle.putLong("scheme_router_action", routerData.getInteger("scheme_router_action").toLong())
                activity.navigate(data.getString("scheme"), bundle)
            }
        }

        // Runs after every end reason, including one not matched above, so the splash activity is
        // closed once it has handed off.
        activity.finish()
    }

    /**
     * Called when the view model's skip text property changes; replaces the text on tv_skip.
     */
    @VMProperty(name = Prop_Splash_kStringSkipButtonText)
    fun setSkipText(skipBtnText: String) {
        WeMeetLog.i(TAG, "splash res , $skipBtnText")
        findViewById<TextView>(R.id.tv_skip).text = skipBtnText
    }

    /**
     * A missing background file, or a missing button file while the button is enabled, reports the
     * load failure, yet the method still loads whatever is valid and sets the labels. For example,
     * with HasButton true, a valid background path and an invalid button path: the failure is
     * reported, the background is loaded, no image goes into iv_slash_enter, and it is still made
     * visible, because visibility follows only HasButton.
     */
    @VMProperty(name = Prop_Splash_kMapUiData)
    fun initUi(newValue: Variant.Map) {
        WeMeetLog.i(TAG, "splash res , $newValue")
        //是否开启彩蛋入口
        val easterEggEnable = newValue.getBoolean(Prop_Splash_UiDataFields_kBooleanHasButton)
        val bgPicValid = FileUtil.isValidFile(newValue.getString(Prop_Splash_UiDataFields_kStringSplashResPath))
        val easterEggValid = FileUtil.isValidFile(newValue.getString(Prop_Splash_UiDataFields_kStringButtonImgPath))
        if (!bgPicValid
                || (easterEggEnable && !easterEggValid)) {
            WeMeetLog.e(TAG, "splash res error, path invalid")
            viewModel.handle(Action_Splash_kLoadResourceFailed)
        }

        if (bgPicValid) {
            ImageLoader.loadInto(
                    "file://${newValue.getString(Prop_Splash_UiDataFields_kStringSplashResPath)}",
                    findViewById(R.id.iv_splash_background))
        }

        if (easterEggEnable && easterEggValid) {
            ImageLoader.loadInto(
                    "file://${newValue.getString(Prop_Splash_UiDataFields_kStringButtonImgPath)}",
                    findViewById(R.id.iv_slash_enter))
        }

        findViewById<ImageView>(R.id.iv_slash_enter).visibility = if (easterEggEnable) View.VISIBLE else View.GONE

        //是否展示广告标记，1展示广告标记，0不展示广告标记
        val adLabelEnable = newValue.getInteger(Prop_Splash_UiDataFields_kIntegerAdsSignType).toInt()
        findViewById<WaterMarkTextView>(R.id.tv_ad).text = newValue.getString(Prop_Splash_UiDataFields_kStringAdsSignText)
        findViewById<WaterMarkTextView>(R.id.tv_ad).visibility = if (adLabelEnable == Splash_kAdsSignTypeAdsDefault) View.VISIBLE else View.GONE

        //背景图/彩蛋是否可点击
        val isBgClickable = newValue.getBoolean(Prop_Splash_UiDataFields_kBooleanHasUrl)
        findViewById<ImageView>(R.id.iv_splash_background).isClickable = isBgClickable
        findViewById<ImageView>(R.id.iv_slash_enter).isClickable = isBgClickable
    }

    companion object {
        private const val TAG = "Log"
    }
}
