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
 * Splash screen bound to view model type 210. Clicks are forwarded as action codes, and the view
 * model's state decides where to navigate before the hosting activity closes.
 */
@WemeetModule(name = "app")
class SplashView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr),
        MVVMView<StatefulViewModel>, View.OnClickListener {
    override val viewModelType: Int
        get() = 210

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The skip button's top margin equals the status bar height so it is not drawn under the
        // status bar.
        val barHeight = BarUtil.getStatusBarHeight()
        //跳过按钮避开状态栏
        findViewById<TextView>(R.id.tv_skip).run { (layoutParams as ViewGroup.MarginLayoutParams).topMargin = barHeight }
        // The throttled listeners stop rapid repeat taps from sending the same action more than
        // once.
        findViewById<TextView>(R.id.tv_skip).setOnThrottleClickListener(this)
        findViewById<ImageView>(R.id.iv_slash_enter).setOnThrottleClickListener(this)
        findViewById<ImageView>(R.id.iv_splash_background).setOnThrottleClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_skip -> {
                viewModel.handle(710031)
            }
            R.id.iv_splash_background -> {
                viewModel.handle(710030)
            }
            R.id.iv_slash_enter -> {
                viewModel.handle(710029)
            }
        }
    }

    /**
     * Only state 2 carries navigation data. Any other state is logged and ignored, and the
     * activity stays open.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        WeMeetLog.i(TAG, "splash res, state=${value.getInt("state")}")
        if (value.getInt("state") != 2) return
        val data = value.get("data").asMap()

        // Every reason is followed by finishing the activity. An unlisted reason, such as 5,
        // closes the splash screen without navigating.
        when (data.getInt("reason")) {
            1 -> {
                activity.navigate(data.getString("scheme"))
            }
            2 -> {
                activity.navigate(data.getString("scheme"))
            }
            3, 4 -> {
                // 打开H5页面
                Intent(activity, SplashWebActivity::class.java).apply {
                    putExtra("url", data.getString("url"))
                    putExtra("scheme", data.getString("scheme"))
                    // The web page receives the sig value as a "ticket" cookie.
                    putExtra("cookie", "ticket=" + data.getString("sig"))
                    activity.startActivity(this)
                }
            }
            6 -> {
                activity.navigate(data.getString("scheme"))
            }
            7 -> {
                // 透传scheme路由数据
                val routerData = data.get("router_data").asMap()
                val bundle = Bundle()
                // Router values are read as integers and widened to Long for the Bundle.
                bundle.putLong("time_stamp", routerData.getInteger("time_stamp").toLong())
                bundle.putLong("scheme_router_action", routerData.getInteger("scheme_router_action").toLong())
                activity.navigate(data.getString("scheme"), bundle)
            }
        }

        activity.finish()
    }

    @VMProperty(name = 710010)
    fun setSkipText(skipBtnText: String) {
        WeMeetLog.i(TAG, "splash res , $skipBtnText")
        findViewById<TextView>(R.id.tv_skip).text = skipBtnText
    }

    @VMProperty(name = 710012)
    fun initUi(newValue: Variant.Map) {
        WeMeetLog.i(TAG, "splash res , $newValue")
        //是否开启彩蛋入口
        val easterEggEnable = newValue.getBoolean(710017L)
        val bgPicValid = FileUtil.isValidFile(newValue.getString(710021L))
        val easterEggValid = FileUtil.isValidFile(newValue.getString(710018L))
        // An invalid background, or an enabled easter egg whose file is invalid, reports an error.
        // The images that are valid are still loaded.
        if (!bgPicValid
                || (easterEggEnable && !easterEggValid)) {
            WeMeetLog.e(TAG, "splash res error, path invalid")
            viewModel.handle(710032)
        }

        if (bgPicValid) {
            ImageLoader.loadInto(
                    "file://${newValue.getString(710021L)}",
                    findViewById(R.id.iv_splash_background))
        }

        if (easterEggEnable && easterEggValid) {
            ImageLoader.loadInto(
                    "file://${newValue.getString(710018L)}",
                    findViewById(R.id.iv_slash_enter))
        }

        // Visibility follows only the enable flag, so an enabled easter egg with an invalid file
        // is shown without a loaded image.
        findViewById<ImageView>(R.id.iv_slash_enter).visibility = if (easterEggEnable) View.VISIBLE else View.GONE

        //是否展示广告标记，1展示广告标记，0不展示广告标记
        val adLabelEnable = newValue.getInteger(710015L)
        findViewById<WaterMarkTextView>(R.id.tv_ad).text = newValue.getString(710016L)
        // The ad label is shown only when the flag equals 1. Any other value hides it.
        findViewById<WaterMarkTextView>(R.id.tv_ad).visibility = if (adLabelEnable == 1) View.VISIBLE else View.GONE

        //背景图/彩蛋是否可点击
        val isBgClickable = newValue.getBoolean(710022L)
        // One flag sets clickability for both the background and the easter egg.
        findViewById<ImageView>(R.id.iv_splash_background).isClickable = isBgClickable
        findViewById<ImageView>(R.id.iv_slash_enter).isClickable = isBgClickable
    }

    companion object {
        private const val TAG = "Log"
    }
}
