/*
 * Runs the splash carousel as an MVVM view bound to the kViewModelSplashCarousel view model. The
 * view model pushes properties in: the path list fills the NewUserGuideRecycleView and redraws the
 * dot indicator, the skip text labels the button, and the UI data map sets hasUrl. User input goes
 * back out as actions: page changes, the skip button, and taps on the last page. When the state
 * becomes Splash_kStateSplashEnd, onStateChange navigates according to the end reason and then
 * finishes the host activity. currentPage and hasUrl carry state between these callbacks.
 */
package com.tencent.wemeet.sdk.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSplashCarousel
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kClickBackground
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kClickSkip
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Action_Splash_kSelectPageChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_UiDataFields_kBooleanHasUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kArrayPathList
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kMapUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kStringSkipButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonClickBackground
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonClickSkip
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonLoadResourceFailed
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kEndReasonLogout
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash.ViewModelDefine.Splash_kStateSplashEnd
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.IndicatorData
import com.tencent.wemeet.sdk.base.widget.PageIndicatorDotView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class NewUserGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {

    override val viewModelType: Int = kViewModelSplashCarousel

    /**
     * Index of the page on screen, updated only by the page-change listener and read by
     * isLastPage.
     */
    var currentPage: Int = 0
    /**
     * Comes from the UI data map and decides, in onStateChange, whether a background-click end
     * opens the web page or only navigates.
     */
    var hasUrl: Boolean = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        val pageDotView = findViewById<PageIndicatorDotView>(R.id.pageDotView)
        pageDotView.setCurrentPageDrawable(R.drawable.wm_bg_indicator_splash_use_state)
        pageDotView.setOtherPageDrawable(R.drawable.wm_bg_indicator_splash_un_use_state)
        // Scales a 130dp margin by screen height against a 667dp reference: at density 3 with a
        // 2400px screen, 390 × (2400 / 2001) ≈ 467.8, truncated to 467px below.
        val bottomMargin = DimenUtil.dp2px(130f) * (DeviceUtil.getScreenHeightPixel().toFloat() / DimenUtil.dp2px(667f))
        WeMeetLog.i("Log", "userGuide , indicator bottomMargin=$bottomMargin")
        (pageDotView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin.toInt()

        val recycleView = findViewById<NewUserGuideRecycleView>(R.id.userGuideList)
        // On each settled page change, records the page, redraws the dots, then sends select_page
        // to the view model.
        recycleView.mPageChangeListener = object : NewUserGuideRecycleView.OnPageChangeListener {
            override fun onPageSelected(position: Int, total: Int) {
                currentPage = position
                freshIndicator(currentPage, total)
                this@NewUserGuideView.viewModel.handle(
                    Action_Splash_kSelectPageChanged,
                    Variant.ofMap("select_page" to currentPage)
                )
            }
        }
        recycleView.mItemCLickListener = object : NewUserGuideRecycleView.OnItemClickListener {
            override fun onItemClick(position: Int) {
                WeMeetLog.i("Log", "userGuide , item  click , isLastPage=${isLastPage()}  hasUrl=$hasUrl")
                // Taps on earlier pages do nothing; only the last page sends the background-click
                // action.
                if (isLastPage()) {
                    this@NewUserGuideView.viewModel
                        .handle(Action_Splash_kClickBackground)
                }
            }
        }

        findViewById<Button>(R.id.btn_skip).setOnClickListener(this)
    }

    private fun isLastPage(): Boolean {
        val rv = findViewById<NewUserGuideRecycleView>(R.id.userGuideList)
        val count = rv.adapter?.itemCount ?: 0
        // An empty list is never on its last page; with 3 items, only currentPage 2 counts.
        return count > 0 && currentPage == count - 1
    }


    @VMProperty(name = Prop_Splash_kStringSkipButtonText)
    fun setSkipText(skipBtnText: String) {
        WeMeetLog.i("Log", skipBtnText)
        findViewById<Button>(R.id.btn_skip).text = skipBtnText
    }

    @VMProperty(name = Prop_Splash_kArrayPathList)
    fun setPathList(list: Variant.List) {
        WeMeetLog.i("Log", "$list")
        val pathList = ArrayList<Variant.Map>()
        for (item in list) {
            WeMeetLog.i("Log", "$item")
            pathList.add(Variant.ofMap("path" to item.asMap().getString("path")))
        }
        val rv = findViewById<NewUserGuideRecycleView>(R.id.userGuideList)
        rv.notifyListSetChanged(pathList)

        // Draws the indicator with page 0 selected and the list size as the page count.
        freshIndicator(0, list.sizeDeprecated())
    }

    @VMProperty(name = Prop_Splash_kMapUiData)
    fun initUi(newValue: Variant.Map) {
        WeMeetLog.i("Log", "$newValue")
        hasUrl = newValue.getBoolean(Prop_Splash_UiDataFields_kBooleanHasUrl)
    }

    private fun freshIndicator(current: Int, count: Int) {
        WeMeetLog.i("Log", "userGuide , current=$current|count=$count")
        // With zero or one page the indicator is hidden instead of updated.
        if (count > 1) {
            val indicatorData = IndicatorData(count, current)
            findViewById<PageIndicatorDotView>(R.id.pageDotView).update(indicatorData)
        } else {
            findViewById<PageIndicatorDotView>(R.id.pageDotView).visibility = View.GONE
        }
    }

    /**
     * Only the skip button is registered with this listener, so other ids are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_skip) {
            viewModel.handle(Action_Splash_kClickSkip)
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        WeMeetLog.i("Log", "userGuide, state=$value")
        val state = value.getInt("state")
        // Any other state is only logged; the end state carries a "data" map with the reason and
        // the navigation targets.
        if (state == Splash_kStateSplashEnd) {
            val data = value["data"].asMap()
            when (data.getInt("reason")) {
                Splash_kEndReasonClickSkip -> {
                    activity.navigate(data.getString("scheme") )
                }
                Splash_kEndReasonClickBackground -> {
                    // Without a URL the user goes straight to the scheme. With one,
                    // SplashWebActivity gets the URL, the scheme and a cookie built as "ticket="
                    // followed by sig.
                    if (!hasUrl) {
                        activity.navigate(data.getString("scheme"))
                    } else {
                        val intent = activity.run {
                            Intent(this, SplashWebActivity::class.java)
                        }
                        intent.putExtra("url", data.getString("url"))
                        intent.putExtra("scheme", data.getString("scheme"))
                        intent.putExtra("cookie", "ticket=" + data.getString("sig"))
                        activity.startActivity(intent)
                    }
                }
                // A failed resource load is handled like skip: navigate to the scheme.
                Splash_kEndReasonLoadResourceFailed -> {
                    activity.navigate(data.getString("scheme"))
                }
                Splash_kEndReasonLogout -> {
                    // For logout, router_data must be a map; its time_stamp and
                    // scheme_router_action are passed on as longs in the navigation bundle.
                    val routerData: Variant.Map = data["router_data"].asMap()
                    activity.navigate(
                        data.getString("scheme"), Bundle().apply {
                            putLong("time_stamp", routerData.getInteger("time_stamp"))
                            putLong(
                                "scheme_router_action",
                                routerData.getInteger("scheme_router_action")
                            )
                        }
                    )
                }
            }
            // Runs for every end state, including reasons not matched above, after any navigation
            // or web activity has been started.
            activity.finish()

        }
    }
}
