/*
 * Builds the screen for sending a red packet: a ConstraintLayout bound to a StatefulViewModel that
 * holds a landscape fragment and a portrait fragment and shows whichever one fits the current
 * orientation. Methods tagged with VMProperty take texts, amounts and tips from the view model and
 * pass them to the active fragment through bonusPayFragment. Fragment input and tab clicks go back
 * to the view model through viewModel.handle. onStateChange runs the authorization, payment and
 * success steps. Both fragments must be created and bonusPayFragment assigned before any property
 * callback runs, and a rotation reassigns it and swaps which fragment is shown.
 */
package com.tencent.wemeet.sdk.bonus.pay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketSender
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.pay.WeChatPayHelper
import com.tencent.wemeet.sdk.uikit.tips.TipsLayout
import com.tencent.wemeet.sdk.uikit.toast.SystemToast
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.asAutoDisposable

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The custom view for the red packet page; the hosting activity must be a BonusPayActivity,
 * because several methods cast activity to that type.
 */
@WemeetModule(name = "app")
class BonusPayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Used both as the wait before toasts or finishing the activity and as the duration of the
     * tips height animation, in milliseconds.
     */
    private val SPLASH_MIN_TIME = 500L

    /**
     * Filled only by setStatelessUiData; until then tvRedPacket shows an empty label.
     */
    private var normalChangeRedPacketName = ""  //切换红包的名字 有“普通红包”
    private var randomChangeRedPacketName = ""  //切换红包的名字 有“随机红包”

    /**
     * Only 0 and 1 are set here; updateBonusType sends the opposite number to the view model, so
     * index 0 sends 1 and index 1 sends 0.
     */
    private var currentIndex: Int = 0   //当前的红包类型，默认0，随机红包

    /**
     * Set by contributeBonusFragment to one of the two fragments below; reading it before
     * initBonusView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var bonusPayFragment:BonusPayFragment   //当前的红包页面

    private lateinit var landBounsPayFragment:LandBonusPayFragment
    private lateinit var portraitBonusPayFragment:PortraitBonusPayFragment

    /**
     * initBonusView must run before loadFragment, because loadFragment hides and shows the
     * fragment fields that initBonusView assigns.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initBonusView()

        //初始化后，需要默认加载的是隐藏状态的Fragment
        loadFragment()
    }

    /**
     * Adds both fragments to the same container once, so a rotation later only toggles their
     * visibility and never recreates them, which keeps any input they hold.
     */
    private fun initBonusView(){
        val activity = activity as BonusPayActivity
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        landBounsPayFragment = LandBonusPayFragment.newInstance()
        portraitBonusPayFragment = PortraitBonusPayFragment.newInstance()

        // The first read of the lazy listener creates it here, and both fragments share that one
        // instance.
        landBounsPayFragment.bonusViewModelListener = mBonusViewModelListener
        portraitBonusPayFragment.bonusViewModelListener = mBonusViewModelListener

        fragmentTransaction.add(R.id.bonusPayFragmentView, landBounsPayFragment)
        fragmentTransaction.add(R.id.bonusPayFragmentView, portraitBonusPayFragment)
        // Commits synchronously, so both fragments are already attached when loadFragment later
        // hides one of them.
        fragmentTransaction.commitNowAllowingStateLoss()

        // Picks the active fragment now, before any VMProperty callback can call into
        // bonusPayFragment.
        contributeBonusFragment()

        //标题栏
        findViewById<HeaderView>(R.id.bonusPayHeaderView).setLeftClickListener {
            activity.finish()
        }

        //切换红包点击事件
        findViewById<TextView>(R.id.bonusPayRandomTxt).setOnClickListener(this)
        findViewById<TextView>(R.id.bonusPayNormalTxt).setOnClickListener(this)
    }

    /**
     * The toggle is wired only here because updateBonusType calls viewModel.handle, which needs an
     * attached view model.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        //切换红包类型
        findViewById<TextView>(R.id.tvRedPacket).setOnClickListener {
            // Flips between the two types, for example 0 becomes 1 and then 1 becomes 0 again.
            currentIndex = if (currentIndex == 0) {
                1
            } else {
                0
            }
            updateBonusType()
        }
        //根据当前横竖屏刷新显示
        val configuration = resources.configuration
        // Applies the orientation layout once on attach, because onConfigurationChanged only fires
        // on later changes.
        this.updateViewDisplayWhenConfigureChange(configuration)
    }

    fun leaveImmersiveMode(){
        viewModel.handle(19)
    }

    fun enterImmersiveMode(){
        viewModel.handle(18)
    }

    /**
     * In landscape it hides the tabs, the indicator and the divider and shows the tvRedPacket
     * toggle and the landscape image; portrait does the reverse. The safe calls skip any id that
     * the inflated layout lacks. The tips view is then restyled and shown or hidden from the
     * content it already holds.
     */
    private fun updateViewDisplayWhenConfigureChange(config: Configuration) {
        val didLand = config.orientation == Configuration.ORIENTATION_LANDSCAPE

        //红包tag页面
        findViewById<LinearLayout>(R.id.bonusPayTagContent)?.let {
            it.visibility = if (didLand) {
                GONE
            } else {
                VISIBLE
            }
        }
        //红包类型选择指示位页面
        findViewById<LinearLayout>(R.id.bonusPayIndicator)?.let {
            it.visibility = if (didLand) {
                GONE
            } else {
                VISIBLE
            }
        }
        //下面的分割线
        findViewById<View>(R.id.bottomViewDivider)?.let {
            it.visibility = if (didLand) {
                GONE
            } else {
                VISIBLE
            }
        }
        //切换红包类型页面
        findViewById<TextView>(R.id.tvRedPacket)?.let {
            it.visibility = if (didLand) {
                VISIBLE
            } else {
                GONE
            }
        }
        //横屏时的图片
        findViewById<View>(R.id.landImg)?.let {
            it.visibility = if (didLand) {
                VISIBLE
            } else {
                GONE
            }
        }

        //tips布局背景风格
        findViewById<TipsLayout>(R.id.bonusPayTips).setBackgroundColor(ContextCompat.getColor(activity, R.color.wm_tips_background_alert))

        //tips文本风格
        findViewById<TipsLayout>(R.id.bonusPayTips).contentTextView.setTextColor(ContextCompat.getColor(activity, R.color.wm_tips_text_color_alert))

        //tips icon风格
        findViewById<TipsLayout>(R.id.bonusPayTips).iconResource = R.drawable.wm_warning_default

        //tips动画显示与否
        val isShowAnim = !didLand && findViewById<TipsLayout>(R.id.bonusPayTips).content.isNotEmpty()
        payTipsAnimation(isShowAnim)

        //横屏时需要toast
        if (didLand && findViewById<TipsLayout>(R.id.bonusPayTips).content.isNotEmpty()) {
            showTips(findViewById<TipsLayout>(R.id.bonusPayTips).content.toString())
        }

    }


    /**
     * A null configuration does nothing. Otherwise the steps run in this order: layout visibility,
     * tab state, reassigning the active fragment, swapping which fragment is visible, and finally
     * notifying the view model.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            updateViewDisplayWhenConfigureChange(it)
            updateBonusType()
            contributeBonusFragment()
            loadFragment()
            viewModel.handle(21)
        }
    }

    //横竖屏切换后，对Fragment进行重新赋值
    private fun contributeBonusFragment(){
        bonusPayFragment = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landBounsPayFragment
        } else {
            portraitBonusPayFragment
        }
    }

    /**
     * Shows the fragment that matches the orientation and hides the other; unlike initBonusView
     * this commit runs asynchronously.
     */
    private fun loadFragment() {
        val didLand = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val activity = activity as BonusPayActivity
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(if (didLand) portraitBonusPayFragment else landBounsPayFragment)
            .show(if (didLand) landBounsPayFragment else portraitBonusPayFragment)
            .commitAllowingStateLoss()
    }

    override val viewModelType get() = kViewModelRedPacketSender


    /**
     * States other than 0, 1 and 3 are ignored. In state 0 a login result that is an OAuth2Param
     * sends its auth code; any other result is only logged.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        when (value.getInt("state")) {
            0 -> { //需要微信授权
                val authController = AuthController(WeakReference<BaseActivity>(baseActivity))  { param ->
                    if (param is OAuth2Param) {
                        viewModel.handle(5,
                            Variant.ofMap(
                                "auth_code" to param.authCode,
                                "from" to 0
                            )
                        )
                    } else {
                        WeMeetLog.fault("Log", "invalid param $param")
                    }
                }
                authController.cancelCallback = {
                    viewModel.handle(6)
                }

                authController.failCallback = {
                    viewModel.handle(7)
                }
                authController.loginByWeChat()
            }
            1 -> {//需要支付
                // Unlike state 3, which reads getMap and allows null, this path passes the data
                // map straight to handlePayOrder.
                val data = value.get("data").asMap()
                handlePayOrder(data)
            }

            3 ->{ //支付成功
                val mapData = value.getMap("data")
                val dataCopy = mapData?.copy()
                // Trace: outside a meeting, or with no data, the activity finishes after about 500
                // ms. Inside a meeting the success toast appears at about 500 ms and the activity
                // finishes at about 1000 ms.
                GlobalScope.async {
                    delay(SPLASH_MIN_TIME)
                    if (dataCopy == null || dataCopy.getBoolean("is_in_meeting").not())  {
                        activity.finish()
                        return@async
                    }

                    withContext(Dispatchers.Main) {
                        SystemToast.makeText(AppGlobals.application, R.string.wm_pay_success).show()
                    }

                    delay(SPLASH_MIN_TIME)
                    activity.finish()
                }.asAutoDisposable(this)
            }
        }

    }


    /**
     * The activity must be a BaseActivity. Loading stays on screen until the cashier callback
     * runs, which reports the code and the message (null becomes an empty string) before it
     * dismisses loading.
     */
    private fun handlePayOrder(data: Variant.Map) {
        val activity = activity as BaseActivity
        activity.showLoading()
        WeChatPayHelper.launchWeChatCashier(activity,data) { code, msg ->
            val paramOrder = Variant.ofMap(
                "code" to code,
                "msg" to (msg ?: "")
            )
            viewModel.handle(4, paramOrder)
            activity.dismissLoading()
            WeMeetLog.i("Log", "launchWeChatCashier code: $code")
            // Only the cancelled and failed codes show a toast; any other code shows nothing here.
            when (code) {
                WeChatPayHelper.PAY_CODE_CANCELLED -> {
                    activity.showToast(R.string.wm_pay_cancelled)
                }

                WeChatPayHelper.PAY_CODE_FAILED -> {
                    activity.showToast(R.string.wm_pay_failed)
                }
            }
        }
    }

    // 结束本view，退出红包页面
    @VMProperty(name = 200015)
    fun handleCloseView(data: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "handleCloseView $data")
        }
        // Finishes the activity whatever the boolean value is.
        activity.finish()
    }

    @VMProperty(name = 200008)
    fun setStatelessUiData(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "data $data")
        }
        val title = data.getString("title")
        val backText = data.getString("back_text")
        findViewById<HeaderView>(R.id.bonusPayHeaderView).apply {
            setMiddleText(title)
            setLeftOnlyText(backText)
            // Replaces the back listener set in initBonusView, which only finished the activity,
            // so back now also notifies the view model.
            setLeftClickListener {
                activity.finish()
                viewModel.handle(3)
            }
        }

        findViewById<TextView>(R.id.bonusPayRandomTxt).text = data.getString("lucky_red_packet_name")
        findViewById<TextView>(R.id.bonusPayNormalTxt).text = data.getString("normal_red_packet_name")

        // Only the fragment active at this moment gets the data; the fragment that is hidden is
        // not updated.
        bonusPayFragment.setData2View(data)

        //动态赋值
        bonusPayFragment.setPayMoneyTitle(currentIndex)
        normalChangeRedPacketName = data.getString("normal_red_packet_change_action")
        randomChangeRedPacketName = data.getString("lucky_red_packet_change_action")

        //刷新红包的tag标签
        updateBonusType()
    }

    @VMProperty(name = 200010)
    fun updateMoneySummary(data: String) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "data $data")
        }
        // Forwards the summary text to the active fragment only.
        bonusPayFragment.setMoneySummary(data)
    }

    @VMProperty(name = 200013)
    fun updateMoneyNumber(number: Int) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "number: $number")
        }
        // Forwards the number to the active fragment only.
        bonusPayFragment.setPayMoneyNumber(number)
    }


    @VMProperty(name = 200014)
    fun updateMoneyNumber(str: String) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "str: $str")
        }
        bonusPayFragment.setPayMoneyWishing(str)
    }

    @VMProperty(name = 200011)
    fun updateTips(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "data: $data")
        }
        val tips = data.getString("tips")
        val type = data.getInt("type")
        //转存到Fragment中
        bonusPayFragment.setMoneyViewState(type)

        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //横屏时不显示提示
            findViewById<TipsLayout>(R.id.bonusPayTips).visible = false

            //横屏时需要toast（如果需要toast就不显示动画）
            if (tips.isNotEmpty()) {
                showTips(tips)
            }

        }else{
            //竖屏需要动画显示（现处于竖屏中）
            payTipsAnimation(tips.isNotEmpty())
        }

        // The text is stored last, so updateViewDisplayWhenConfigureChange can read it again after
        // a rotation.
        findViewById<TipsLayout>(R.id.bonusPayTips).content = tips
    }

    // tips 显示/隐藏的高度动画
    private fun payTipsAnimation(visiable:Boolean
    ) {
        if (visiable)
            animHeightToView(activity, findViewById<TipsLayout>(R.id.bonusPayTips), true, SPLASH_MIN_TIME)
        else {
            animHeightToView(
                activity,
                findViewById<TipsLayout>(R.id.bonusPayTips),
                false,
                SPLASH_MIN_TIME
            )
        }
    }

    /**
     * Drives layoutParams.height from start to end. When showing, the view becomes VISIBLE at the
     * first frame with a height above 0; when hiding, it stays visible until the animation ends
     * and is then set to GONE.
     */
    private fun animHeightToView(v: View, start: Int, end: Int, isToShow: Boolean, duration: Long) {
        val animator = ValueAnimator.ofInt(start, end)
        val vl: ViewGroup.LayoutParams = v.layoutParams
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            vl.height = value
            v.layoutParams = vl
            v.requestLayout()
            if (isToShow && value > 0) {
                v.visibility = View.VISIBLE
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!isToShow) {
                    v.visibility = View.GONE
                }
            }
        })
        animator.duration = duration
        animator.start()
    }

    /**
     * To show, it measures the view and uses the measured height as the target. If that height is
     * 0 or below, or larger than the wm_schedule_common_item_size dimension, the dimension is used
     * instead: a measured height of 0 animates to the dimension, while a smaller positive height
     * animates to itself. To hide, it animates from the current layout height down to 0.
     */
    private fun animHeightToView(context: Activity, v: View, isToShow: Boolean, duration: Long) {
        val getDimen = { r: Resources, dimen: Int ->
            r.getDimensionPixelOffset(dimen)
        }
        if (isToShow) {
            val wm: WindowManager = context.windowManager
            val screenSize = wm.defaultDisplay.let { display ->
                Point().also { display.getSize(it) }
            }
            v.measure(screenSize.x, screenSize.y)
            val measureHeight = v.measuredHeight

            val toValue = if (measureHeight > getDimen(resources, R.dimen.wm_schedule_common_item_size) || measureHeight <= 0) getDimen(
                resources,
                R.dimen.wm_schedule_common_item_size
            ) else measureHeight
            animHeightToView(v, 0, toValue, isToShow, duration)
        } else {
            animHeightToView(v, v.layoutParams.height, 0, isToShow, duration)
        }
    }

    //转出金额显示
    @VMProperty(name = 200009)
    fun updateMoneyInput(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "data $data")
        }
        bonusPayFragment.setPayMoney(data.getString("money"))
        bonusPayFragment.setPayMoneyTitle(data.getString("title"))
    }

    @VMProperty(name = 200012)
    fun updateEnable(data: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "data $data")
        }
        bonusPayFragment.setPayEnable(data)
    }

    // 命中点击事件
    override fun onClick(v: View) {
        // A click on any other view leaves currentIndex unchanged, but the tabs are still
        // refreshed below.
        when (v.id) {
            R.id.bonusPayRandomTxt -> {
                currentIndex = 0
            }

            R.id.bonusPayNormalTxt -> {
                currentIndex = 1
            }
        }
        updateBonusType()
    }

    /**
     * Clears both underlines and colors so that updateBonusType can highlight exactly one tab.
     */
    private fun resetView() {
        findViewById<View>(R.id.bonusPayRandomLine).visibility = View.GONE
        findViewById<View>(R.id.bonusPayNormalLine).visibility = View.GONE
        findViewById<TextView>(R.id.bonusPayRandomTxt).setTextColor(
            ContextCompat.getColor(
                findViewById<TextView>(R.id.bonusPayRandomTxt).context,
                R.color.wm_text_primary_light
            )
        )
        findViewById<TextView>(R.id.bonusPayNormalTxt).setTextColor(
            ContextCompat.getColor(
                findViewById<TextView>(R.id.bonusPayNormalTxt).context,
                R.color.wm_text_primary_light
            )
        )
    }

    /**
     * Trace for index 1: the toggle shows randomChangeRedPacketName's counterpart
     * normalChangeRedPacketName, the normal tab's underline is shown and colored, and 0 is sent to
     * the view model. Any index other than 0 or 1 highlights nothing and sends nothing, but still
     * updates the fragment title.
     */
    private fun updateBonusType() {
        resetView()
        //切换红包按钮标签
        findViewById<TextView>(R.id.tvRedPacket).text = if(currentIndex == 0)randomChangeRedPacketName else normalChangeRedPacketName
        when (currentIndex) {
            0 -> {
                findViewById<View>(R.id.bonusPayRandomLine).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bonusPayRandomTxt).setTextColor(
                    ContextCompat.getColor(
                        findViewById<TextView>(R.id.bonusPayRandomTxt).context,
                        R.color.wm_b3
                    )
                )
                viewModel.handle(0, Variant.ofInt(1))

            }

            1 -> {
                findViewById<View>(R.id.bonusPayNormalLine).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bonusPayNormalTxt).setTextColor(
                    ContextCompat.getColor(
                        findViewById<TextView>(R.id.bonusPayRandomTxt).context,
                        R.color.wm_b3
                    )
                )
                viewModel.handle(0, Variant.ofInt(0))
            }
        }
        bonusPayFragment.setPayMoneyTitle(currentIndex)
    }

    /**
     * The keyboard is hidden first and the toast waits about 500 ms, on the main thread both
     * times; the activity must be a BonusPayActivity.
     */
    private fun showTips(tips: String) {
        //先收起软键盘，延迟后再弹出toast
        GlobalScope.async {
            withContext(Dispatchers.Main) {
                KeyboardUtil.hideSoftInput(activity)
            }
            delay(SPLASH_MIN_TIME)
            withContext(Dispatchers.Main) {
                (activity as BonusPayActivity).showToast(tips)
            }
        }.asAutoDisposable(this)
    }

    /*
    数字输入键盘监听
     */
    private val mBonusViewModelListener: BonusPayFragment.BonusViewModelListener by lazy {
        // Built lazily the first time initBonusView reads it; every input change from either
        // fragment is forwarded with the fragment's map unchanged.
        object : BonusPayFragment.BonusViewModelListener{

            override fun onInputChanged(data: Variant.Map) {
                viewModel.handle(
                    1,
                    data
                )
            }

            // 转出红包
            override fun onSendRedPacket() {
                // Sends the view model a request with no payload; validation and payment follow
                // through onStateChange.
                viewModel.handle(2)
            }
        }
    }
}
