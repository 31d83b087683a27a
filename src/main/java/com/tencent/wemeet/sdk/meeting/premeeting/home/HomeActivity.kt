/*
 * Hosts the home screen: initView registers with the default EventBus, wires the navigation bar to
 * onClick and keeps the empty-list tip in step with the meeting list adapter.
 * initViewWithViewModel asks the application view model whether a meeting is in progress. If the
 * result holds a meeting item, it opens the in-meeting screen. onResume passes one-shot router
 * extras from the launching intent to the main view model, then strips them so later resumes skip
 * them. The optional package-install receiver and the EventBus registration are both released in
 * onDestroy.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionGetIsInMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.home_red_dot.WRViewModel.Action_HomeRedDot_kBooleanClickRedDot
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionAvatarProfileClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionHandleRouterData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Main_kActionJumpToDiskCleanup
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kActionHistoricalMeetings
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.event.SendWeChatMiniProgramInviteEvent
import com.tencent.wemeet.sdk.meeting.SelfAvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.premeeting.home.view.HomeMeetingListView
import com.tencent.wemeet.sdk.meeting.premeeting.home.view.HomeRedDotView
import com.tencent.wemeet.sdk.meeting.premeeting.home.view.MeetingRecyclerView
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ProfileActivity
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatMiniProgramActivityIdView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.traffic.TrafficManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页
 */
@Keep
@WemeetModule(name = "app")
class HomeActivity(
    override val layoutId: Int = R.layout.wm_activity_home
) : BaseActivity() {

    /**
     * Null while no install receiver is registered; the register method checks it so it never
     * registers twice, and the unregister method resets it so the two calls pair up.
     */
    private var mSecureInstallReceiver: BroadcastReceiver? = null

    companion object {

        /**
         * Package-added broadcasts carry a package: data URI, and an IntentFilter with no data
         * scheme would not match them, so this scheme is added to the filter.
         */
        const val DATA_SCHEME = "package"
        const val INTENT_ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED"
        const val FROM_LOADING = 1
    }


    @SuppressLint("WrongViewCast")
    override fun initView() {
        super.initView()
        // Because the subscriber below is sticky, EventBus delivers any pending
        // SendWeChatMiniProgramInviteEvent during this call; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this)
        initNavigationView()
        // With the default argument true, the tip is visible until the adapter first reports a
        // change.
        updateEmptyTipsVisibility()
        // If the recycler has no adapter yet, the safe call skips registration and the tip stays
        // visible; only onChanged is overridden, so range notifications such as inserts or
        // removals do not update the tip.
        findViewById<MeetingRecyclerView>(R.id.rvMeetingList).adapter?.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {

                override fun onChanged() {
                    // For example, 3 items give false and GONE, and 0 items give true and VISIBLE;
                    // a null adapter compares null to 0 and also hides the tip.
                    updateEmptyTipsVisibility(findViewById<MeetingRecyclerView>(R.id.rvMeetingList).adapter?.itemCount == 0)
                }
            })

        TrafficManager.init(this@HomeActivity)
    }

    override fun initViewWithViewModel() {
        // launchParam goes in empty and is read back afterwards, so handle writes its results into
        // this map; without meeting_item nothing is started.
        val launchParam = Variant.newMap()
        AppInitializer.applicationVm.handle(Application_kActionGetIsInMeeting, launchParam)
        if (launchParam.has("meeting_item")) {
            launchParam.getMap("meeting_item")
                ?.also { meetingItem ->
                    val joinParam = launchParam.getMap("join_param")
                    // Passes need_join as false together with the meeting item; the nickname extra
                    // is null when join_param is absent.
                    val inMeetingIntent = Intent(this, InMeetingActivity::class.java)
                        .putExtra("need_join", false)
                    startActivity(
                        with(Variant) { inMeetingIntent.putExtra("meetingItem", meetingItem) }
                            .putExtra("nickname", joinParam?.getString("nickname"))
                    )
                }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @SuppressLint("WrongViewCast")
    override fun onResume() {
        super.onResume()
        // -1 marks "no router data"; a null intent and a missing extra both yield -1.
        val timeStamp: Long =
            intent?.getLongExtra("time_stamp", -1L) ?: -1L
        val schemeRouterAction: Long =
            intent?.getLongExtra("scheme_router_action", -1L) ?: -1L
        WeMeetLog.i("Log", "timestamp $timeStamp schemeRouterAction $schemeRouterAction")
        // Only the timestamp gates forwarding, and a missing action is sent as -1, e.g. time_stamp
        // 5 with no action gives {time_stamp: 5, scheme_router_action: -1}.
        if (timeStamp != -1L) {
            findViewById<HomeMainView>(R.id.meetingContainer).viewModel
                .handle(
                    Main_kActionHandleRouterData,
                    Variant.ofMap(
                        "time_stamp" to timeStamp,
                        "scheme_router_action" to schemeRouterAction,
                    )
                )
            // Removing both extras makes the forwarding one-shot: the next onResume on the same
            // intent reads -1 and skips.
            getIntent().removeExtra("time_stamp")
            intent.removeExtra("scheme_router_action")
        }
    }

    override fun onDestroy() {
        // Unregistering only when a receiver exists avoids the IllegalArgumentException that
        // unregisterReceiver throws for a receiver that was never registered.
        mSecureInstallReceiver?.also {
            unregisterSecureInstallReceiver()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 导航栏初始化
     */
    @SuppressLint("WrongViewCast")
    private fun initNavigationView() = run {
        // The activity itself is the listener, so every click lands in onClick and is dispatched
        // by view id; scan and history go through setOnThrottleClickListener with 1000, unlike the
        // avatar and back buttons.
        findViewById<SelfAvatarView>(R.id.ivHomeAvatar).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_scan).setOnThrottleClickListener(this, 1000)
        findViewById<TextView>(R.id.tvHistoryMeeting).setOnThrottleClickListener(this, 1000)
    }

    private fun updateEmptyTipsVisibility(listEmpty: Boolean = true) {
        findViewById<TextView>(R.id.tvHomeEmptyPicTip).visibility = if (listEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_scan -> {
                goToQRScan()
            }
            R.id.ivHomeAvatar -> {
                // 点击跳转用户资料页
                findViewById<HomeMainView>(R.id.meetingContainer).viewModel
                    .handle(Main_kActionAvatarProfileClick)
                // Besides notifying the main view model, the avatar click marks the home red dot
                // as clicked before the profile page opens.
                findViewById<HomeRedDotView>(R.id.homeRedDot).viewModel
                    .handle(
                        Action_HomeRedDot_kBooleanClickRedDot,
                        Variant.ofBoolean(true)
                    )

                ContextCompat.startActivity(this, Intent(this, ProfileActivity::class.java), null)
            }
            R.id.tvHistoryMeeting -> {
                WeMeetLog.i("Log", "onClick tvHistoryMeeting")
                findViewById<HomeMeetingListView>(R.id.meetingListView).viewModel
                    .handle(MeetingList_kActionHistoricalMeetings)
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    private fun goToQRScan() {
        // Scanning is reached through the router URI handled by navigate rather than an explicit
        // Intent.
        this@HomeActivity.navigate("wemeet://page/scan_qrcode"
        )
    }

    /**
     * 注册应用安装广播
     */
    fun registerSecureInstallReceiver() {
        // The null check makes repeated calls no-ops, so at most one receiver is registered at a
        // time.
        if (mSecureInstallReceiver == null) {
            mSecureInstallReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.takeIf { INTENT_ACTION_PACKAGE_ADDED == it.action }?.also {
                        // dataString is the whole URI, e.g. package:com.example.app, so the
                        // contains check below matches against the package name inside it.
                        val packageName = it.dataString
                        if ("publish_release" != "publish_release") {
                            WeMeetLog.d("Log", "$INTENT_ACTION_PACKAGE_ADDED  packageName : $packageName")
                        }
                        if (packageName!=null) {
                            // Only a newly added package whose name contains this string hides the
                            // disk-cleanup prompt, by sending false; the attached check skips the
                            // call when the main view model is not attached.
                            if (packageName.contains("com.tencent.qqpimsecure")) {
                                context?.also {
                                    // 已安装腾讯手机管家则隐藏提示
                                    findViewById<HomeMainView>(R.id.meetingContainer)
                                        .viewModel
                                        .takeIf { viewModel -> viewModel.attached }
                                        ?.handle(Main_kActionJumpToDiskCleanup, Variant.ofBoolean(false))
                                }
                            }
                        }
                    }
                }
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(INTENT_ACTION_PACKAGE_ADDED)
            intentFilter.addDataScheme(DATA_SCHEME)
            // Registered at runtime, so broadcasts arrive only between this call and
            // unregisterSecureInstallReceiver.
            registerReceiver(mSecureInstallReceiver, intentFilter)
        }
    }

    /**
     * 不需要广播时需手动解绑
     */
    private fun unregisterSecureInstallReceiver() {
        mSecureInstallReceiver?.also<BroadcastReceiver> {
            // Passes the field instead of it; the two are the same object here because also only
            // runs on a non-null value.
            unregisterReceiver(mSecureInstallReceiver)
            mSecureInstallReceiver = null
        }
    }

    /**
     * 接收 sticky 的 MeetingCode 事件，并设置到 WeChatMiniProgramActivityIdView
     */

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSendWeChatMiniProgramInviteEvent(
        event: SendWeChatMiniProgramInviteEvent
    ) = run {
        WeMeetLog.i("Log", "onSendWeChatMiniProgramInviteEvent：${event.value}")
        // The event value is the meeting code, which the activity-id view turns into its activity
        // id.
        findViewById<WeChatMiniProgramActivityIdView>(R.id.weChatMiniProgramActivityIdView).setActivityIdByMeetingCode(event.value)
        // 置空
        if (EventBus.getDefault().hasSubscriberForEvent(SendWeChatMiniProgramInviteEvent::class.java)) {
            EventBus.getDefault().removeStickyEvent(event)
        }
    }
}
