/*
 * Binds the home screen's header to the main view model. Property callbacks fill in the nickname,
 * phone, header visibility, scan button and history entry from maps the model sends. The disk
 * cleanup guide runs as a chain of steps through the view model before it acts on the activity. On
 * attach and on every state change the view asks the model for auth info and posts an authorized
 * event on the bus when the state code matches. Setup that needs the inflated children runs in
 * onFinishInflate, before any property arrives.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.Variant.Map
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AuthorizeVm_kSchemeUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kDownloadSecure
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kGuideDiskCleanup
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kHeaderStyle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kHistoricalMeetingsSwitchState
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kJumpToDiskCleanup
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kNickName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kShowScanQRCodeButton
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionDownloadSecure
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionJumpToDiskCleanup
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionNickNameClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionQueryAuthInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionShowRegisterGuideTips
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.event.AuthorizedEvent
import com.tencent.wemeet.sdk.meeting.SelfAvatarView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.upgrade.PackageUpgradeView
import com.tencent.wemeet.sdk.util.CleanupGuideUtil
import org.greenrobot.eventbus.EventBus

/**
 * Root layout of the home header; it reads its children by id, so the inflated XML must contain
 * every id used below.
 */
@WemeetModule(name = "app")
class HomeMainView : ConstraintLayout, MVVMView<StatefulViewModel> {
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

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The barrier tracks both the avatar and the announcement views, so it sits past whichever
        // reaches farther in the direction set in the layout.
        findViewById<Barrier>(R.id.tips_barrier).referencedIds = intArrayOf(
            findViewById<SelfAvatarView>(R.id.ivHomeAvatar).id,
            findViewById<HomeAnnouncementView>(R.id.announcementContainer).id
        )
        // The click forwards to the view model only while the name view is enabled; bindNickname
        // turns that on or off from nick_name_can_click.
        findViewById<TextView>(R.id.tvHomeUsername).setOnClickListener {
            viewModel.handle(Main_kActionNickNameClick)
        }
        findViewById<PackageUpgradeView>(R.id.upgradeView).notificationClickable = true
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onStateChange(value: Map) {
        super.onStateChange(value)

        // state and data are read only for the log line; the auth event check below runs on every
        // state change no matter what they hold.
        val state = value.getInt("state")
        val data = value.getMap("data")
        val self = getSelf()

        WeMeetLog.i("Log", "stateful: state = $state, data = $data, self = $self")

        sendAuthorizedEventIfNeeded()
    }

    //region VM Properties
    @VMProperty(name = AuthorizeVm_kSchemeUrl)
    fun bindSchemeUrl(url: String) {
        // 根据协议跳转
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "scheme_url = $url")
        }
        // Navigation is started while the activity is still alive, and the activity is finished
        // right after, so the user cannot go back to this screen.
        context.navigate(url)
        // 跳转后结束当前Activity
        activity.finish()
    }

    /**
     * Starts the cleanup guide only when the flag is true; a false value is ignored and does not
     * undo an earlier step.
     */
    @VMProperty(name = MainVm_kGuideDiskCleanup)
    fun guideDiskCleanup(enable: Boolean) {
        if (!enable) return
        // The view does not act here but sends one of two actions back to the view model: with the
        // app installed it asks to jump with true, otherwise it asks for the download step.
        if (CleanupGuideUtil.isSecureAppInstall(activity)) {
            viewModel.handle(Main_kActionJumpToDiskCleanup, Variant.ofBoolean(true))
        } else {
            viewModel.handle(Main_kActionDownloadSecure)
        }
    }

    // 引导下载安全应用并监听其安装
    @VMProperty(name = MainVm_kDownloadSecure)
    fun downloadSecure(enable: Boolean) {
        // A false value is ignored, so resetting the property to false has no effect.
        if (!enable) return
        CleanupGuideUtil.downloadSecureApp(activity)
        // Other host activities get the download but no install receiver, so they are not told
        // when the install finishes.
        if (activity is HomeActivity) {
            (activity as HomeActivity).registerSecureInstallReceiver()
        }
    }

    // 跳转到磁盘清理
    @VMProperty(name = MainVm_kJumpToDiskCleanup)
    fun jumpToDiskCleanup(enable: Boolean) {
        // Ignores false and only runs the jump when true.
        if (!enable) return
        CleanupGuideUtil.jumpToDiskCleanup(activity)
    }


    private fun setBtnEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.buttonJoin)!!.isEnabled = enable
        findViewById<ImageView>(R.id.buttonCreate)!!.isEnabled = enable
        findViewById<ImageView>(R.id.buttonSchedule)!!.isEnabled = enable
        if (findViewById<ImageView>(R.id.buttonRooms).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.buttonRooms)!!.isEnabled = enable
        }
    }

    /**
     * Every field comes from the one map; nick_name_color is a string that toColorOrDefault turns
     * into a color.
     */
    @VMProperty(name = MainVm_kNickName)
    fun bindNickname(newValue: Map) {
        findViewById<TextView>(R.id.tvHomeUsername).text = newValue.getString("nick_name")
        findViewById<TextView>(R.id.tvHomeUsername)
            .setTextColor(newValue.getString("nick_name_color").toColorOrDefault())
        findViewById<TextView>(R.id.tvHomeUsername).isEnabled =
            newValue.getBoolean("nick_name_can_click")
        findViewById<TextView>(R.id.tvHomeUserphone).text = newValue.getString("phone")
    }

    //region 绑定历史会议开关状态
    @VMProperty(name = MainVm_kHistoricalMeetingsSwitchState)
    fun bindHistoricalMeetingsSwitch(state: Map) {
        // The title is set even when the entry is hidden, so it is already correct when visible
        // flips to true later.
        findViewById<TextView>(R.id.tvHistoryMeeting).visibility =
            if (state.getBoolean("visible")) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvHistoryMeeting).text = (state.getString("title"))
    }

    @VMProperty(name = MainVm_kShowScanQRCodeButton)
    fun showScanQrEntry(show: Boolean) {
        findViewById<ImageView>(R.id.btn_scan).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * A missing key counts as false, so an empty map hides the avatar, the name layout and the
     * header layout. For example {enable_profile: true} shows avatar and name and hides the
     * header, and {can_go_back: true} shows only the header.
     */
    @VMProperty(name = MainVm_kHeaderStyle)
    fun bindHeaderStyle(style: Map) {
        WeMeetLog.i("Log", style.toString())
        var hasName =
            if (style.has("enable_profile"))
                style.getBoolean("enable_profile")
            else
                false

        var banGoBack = if (style.has("can_go_back"))
            style.getBoolean("can_go_back")
        else false


        // The avatar and the name layout always share one visibility, so they can never differ.
        val visibilityGroup = if (hasName) VISIBLE else GONE
        findViewById<SelfAvatarView>(R.id.ivHomeAvatar).visibility = visibilityGroup
        findViewById<LinearLayout>(R.id.llNameLayout).visibility = visibilityGroup
        findViewById<FrameLayout>(R.id.flHeaderLayout).visibility =
            if (banGoBack) View.VISIBLE else View.GONE
    }
    //endregion

    //endregion

    override val viewModelType: Int
        get() = kViewModelMain

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
        // Marks the model visible as soon as it is created, before it is attached to this view.
        vm.setVisible(true)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Runs the same auth check as onStateChange so a session that is already authorized posts
        // its event without waiting for a state change.
        sendAuthorizedEventIfNeeded()

        // 是否从加载页进入主页面
        val fromLoading = activity.intent.getIntExtra("from", 0) == 1
        WeMeetLog.i("Log", "fromLoading = $fromLoading")
        viewModel.handle(Main_kActionShowRegisterGuideTips)
    }

    /**
     * Passes a new empty map to the query action and returns that same map, so callers see only
     * what the handler wrote into it during the call.
     */
    private fun getSelf(): Map {
        val map = Variant.newMap()
        viewModel.handle(Main_kActionQueryAuthInfo, map)
        return map
    }

    /**
     * Runs on attach and on each state change, so the event can be posted many times for the same
     * app_uid and app_id. Only an auth_state of exactly 2 posts it; every other value just logs.
     */
    private fun sendAuthorizedEventIfNeeded() {
        val self = getSelf()
        val authState = self.getInt("auth_state")
        val authType = self.getInt("auth_type")
        WeMeetLog.i("Log", "auth state = $authState, auth type = $authType")
        if (self.getInt("auth_state") == 2) {
            EventBus.getDefault().post(
                AuthorizedEvent(
                    self.getString("app_uid"),
                    self.getString("app_id")
                )
            )
        }
    }
}
