/*
 * Connects the home menu bar buttons to the navigation view model and carries out the navigation
 * results it sends back. The view has no children of its own; once it is attached to the window it
 * finds the buttons in the host activity, sets throttled click listeners on them and, if rooms
 * should show, rebuilds the menu bar constraints. Clicks become view model actions, and the
 * results come back as property callbacks. The rooms state is only stored when it arrives and is
 * applied in onAttachedToWindow, so it has to arrive before the view is attached.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant.Map
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHomeNavigation
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.HomeNavigationVm_kActionError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.HomeNavigationVm_kActionResult
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.HomeNavigationVm_kBooleanNeedBindWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.HomeNavigationVm_kRoomsState
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.HomeNavigation_kActionJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.HomeNavigation_kActionQuickStart
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.HomeNavigation_kActionRoomsStart
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.HomeNavigation_kActionSchedule
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.premeeting.guestguide.GuestGuideActivity
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.BindWeChatView
import com.tencent.wemeet.sdk.modules.navigate

/**
 * Hidden helper view that serves as the click listener for buttons owned by the activity layout
 * and opens screens through the host activity.
 */
@WemeetModule(name = "app")
private class HomeNavigationView : View, MVVMView<StatefulViewModel>, View.OnClickListener {
    @JvmOverloads
    constructor(context: Context?) : super(context)

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Every lookup goes through the activity because this view has no children. The ids must exist
     * in the activity layout before this view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val activity = activity
        // The same listener serves all four buttons, and a throttle window of 1000 is set on each
        // so quick repeat taps send one action.
        activity.findViewById<ImageView>(R.id.buttonJoin)
            .setOnThrottleClickListener(this, 1000)
        activity.findViewById<ImageView>(R.id.buttonCreate)
            .setOnThrottleClickListener(this, 1000)
        activity.findViewById<ImageView>(R.id.buttonSchedule)
            .setOnThrottleClickListener(this, 1000)
        activity.findViewById<ImageView>(R.id.buttonRooms)
            .setOnThrottleClickListener(this, 1000)
        // 显示在线会议按钮并调整菜单栏约束
        if (mShowRoomsButton) {
            activity.findViewById<ImageView>(R.id.buttonRooms).visibility = VISIBLE
            activity.findViewById<TextView>(R.id.textRooms).visibility = VISIBLE
            activity.findViewById<TextView>(R.id.textRooms).text = mRoomsTitle

            // Clones the current menu bar constraints so only the links below change and the rest
            // of the layout is kept.
            val constraintSet = ConstraintSet()
            val constraintLayout = activity.findViewById<View>(R.id.menuBar) as ConstraintLayout
            constraintSet.clone(constraintLayout)
            // The old horizontal links of create and schedule are cleared first so the new
            // connections replace them and do not pull against them.
            constraintSet.clear(R.id.buttonCreate, ConstraintSet.LEFT)
            constraintSet.clear(R.id.buttonCreate, ConstraintSet.RIGHT)
            // 清除 buttonSchedule 右侧的连接
            constraintSet.clear(R.id.buttonSchedule, ConstraintSet.RIGHT)

            // 将 buttonSchedule 的右边距设为 0
            constraintSet.setMargin(R.id.buttonSchedule, ConstraintSet.END, 0)
            // 创建会议按钮位于加入会议和预定会议之间
            constraintSet.connect(
                R.id.buttonCreate,
                ConstraintSet.LEFT,
                R.id.buttonJoin,
                ConstraintSet.RIGHT
            )
            // The chain becomes join → create → schedule → rooms, with each button linked to both
            // of its neighbours so the four are spread across the bar.
            constraintSet.connect(
                R.id.buttonCreate,
                ConstraintSet.RIGHT,
                R.id.buttonSchedule,
                ConstraintSet.LEFT
            )
            // 添加 buttonSchedule 与 buttonCreate 间的约束
            constraintSet.connect(
                R.id.buttonSchedule,
                ConstraintSet.LEFT,
                R.id.buttonCreate,
                ConstraintSet.RIGHT
            )
            // 预定会议按钮位于创建会议和在线会议之间
            constraintSet.connect(
                R.id.buttonSchedule,
                ConstraintSet.RIGHT,
                R.id.buttonRooms,
                ConstraintSet.LEFT
            )
            // Applies the edited constraints to the live menu bar.
            constraintSet.applyTo(constraintLayout)
        }
    }

    override fun onStateChange(value: Map) {
        super.onStateChange(value)
    }

    override val viewModelType: Int
        get() = kViewModelHomeNavigation

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    /**
     * Each button id maps to one view model action; clicks from any other id are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonJoin -> {
                viewModel.handle(HomeNavigation_kActionJoin)
            }
            R.id.buttonCreate -> {
                viewModel.handle(HomeNavigation_kActionQuickStart)
            }
            R.id.buttonSchedule -> {
                viewModel.handle(HomeNavigation_kActionSchedule)
            }
            R.id.buttonRooms -> {
                viewModel.handle(HomeNavigation_kActionRoomsStart)
            }
        }
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    //region VM Properties

    @VMProperty(name = HomeNavigationVm_kBooleanNeedBindWechat)
    fun needBindWechat(data: Boolean) {
        // Only true triggers binding; false does nothing and leaves a binding that is already open
        // as it is.
        if (data) {
            // 此视图没有子视图，需在 Activity 中查找
            activity.findViewById<BindWeChatView>(R.id.bindWeChatView).bindWeChat()
        }
    }

    @VMProperty(name = HomeNavigationVm_kActionError)
    fun handleActionError(newValue: Map) {
        // 操作失败时提示错误信息
        val param = newValue.getMap("param") ?: return
        val errorMsg = param.getString("error_msg") ?: return
        (activity as HomeActivity).showToast(errorMsg)
    }

    @VMProperty(name = HomeNavigationVm_kActionResult)
    fun doNavigationInternal(newValue: Map) {
        val action = newValue.getInt("action")
        val schemeUrl = newValue.getString("scheme_url")
        if ("publish_release" != "publish_release") WeMeetLog.d(
            "Log",
            "action = $action, scheme_url = $schemeUrl, params = $newValue"
        )

        // Only join and schedule results navigate; results for quick start or rooms are ignored
        // here.
        if (action == HomeNavigation_kActionJoin || action == HomeNavigation_kActionSchedule) {
            // 验证是否需要跳转到登录页
            val appendParam = newValue.getMap("append_param")
            val redirectUrl = appendParam?.getOrNull("redirect_url")

            if ("publish_release" != "publish_release") WeMeetLog.d(
                "Log",
                "redirectUrl = $redirectUrl, append_param = ${newValue.getOrNull("append_param")}"
            )

            // The guest guide opens only when all three hold: the scheme is the login page,
            // redirect_url is present and it is valid. For example, a join result with the login
            // scheme and a valid redirect opens the guest guide with that URL as an extra, while
            // the same result with no append_param goes to the login scheme through the host
            // activity.
            if (schemeUrl == "wemeet://page/login" && redirectUrl != null && redirectUrl.isValid()) {
                // 带上 redirect_url 进入访客引导页
                this.activity.startActivity(
                    Intent(context, GuestGuideActivity::class.java)
                        .putExtra("redirect_url", redirectUrl.asString())
                )
            } else {
                (this.activity as HomeActivity).navigate(schemeUrl)
            }
        }
    }

    /**
     * Only stores title and visibility; the button and the constraints change the next time
     * onAttachedToWindow runs.
     */
    @VMProperty(name = HomeNavigationVm_kRoomsState)
    fun onRoomsVisibilityStateChanged(newValue: Map) {
        // 更新在线会议屏显状态
        val title = newValue.get("title").asString()
        val visibility = newValue.get("visibility").asBoolean()
        this.mRoomsTitle = title
        this.mShowRoomsButton = visibility
        if ("publish_release" != "publish_release") WeMeetLog.d(
            "Log",
            "is_rooms_meeting_enabled = $mShowRoomsButton, title = $title"
        )
    }

    //endregion Handle VM properties

    private var mRoomsTitle: String? = null
    /**
     * Defaults to false, so with no rooms state before attach the rooms button stays as the layout
     * defines it and the constraints are left unchanged.
     */
    private var mShowRoomsButton: Boolean = false

}
