/*
 * Hosts the guest guide screen. It reads redirect and SSO extras from the launching intent, and
 * again from later intents via onNewIntent. On each resume it hands the SSO code to
 * GuideModelView, and it drops the code once PrivateMainView reports a successful SSO login.
 * During view-model setup it asks the application view model whether a meeting is in progress, and
 * if a meeting item comes back it starts InMeetingActivity without rejoining. In non-release
 * builds a broadcast receiver turns code and state extras into an OAuth2Param posted on the
 * default EventBus, which this activity receives on the main thread and forwards to
 * GuideModelView.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.guestguide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Debug
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionGetIsInMeeting
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@WemeetModule(
    name = "app"
)
class GuestGuideActivity(
    override val layoutId: Int = com.tencent.wemeet.sdk.R.layout.wm_activity_guest_guide
) : BaseActivity() {
    var isShowMainView = false
    private var mRedirectUrl: String = ""
    private var mRedirectBundle: Bundle? = null
    private var mSsoAuthCode: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so any work the base class does there already sees the
        // adapted metrics; onDestroy resets them.
        ScreenUtils.adaptDisplayMetricsIfNeeded(this)
        super.onCreate(savedInstanceState)

        // Registration has to happen before any OAuth2Param is posted, or the event is not
        // delivered to onQRCodeLoginSuccess; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        this.intent.apply {
            this.extras?.apply {
                // A missing redirect URL becomes an empty string, while the bundle and SSO code
                // stay null when absent; if the intent has no extras at all, the fields keep their
                // defaults.
                mRedirectUrl = this.getString(EXTRA_REDIRECT_URL) ?: ""
                mRedirectBundle = this.getBundle(EXTRA_REDIRECT_BUNDLE)
                mSsoAuthCode = this.getString("sso_auth_code")
            }
        }

        if (!VersionInfo.isReleaseVersion()) {
            // Only non-release builds create the receiver, so in release builds the lateinit field
            // is never initialized.
            receiver = AuthParamBroadcastReceiver()
            this.registerReceiver(
                receiver, IntentFilter(
                    AuthParamBroadcastReceiver.INTENT_ACTION
                )
            )
        }
    }

    /**
     * Overwrites the redirect and SSO fields only when the new intent carries extras, otherwise
     * earlier values persist; a new SSO code reaches GuideModelView at the following onResume.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            this.extras?.apply {
                mRedirectUrl = this.getString(EXTRA_REDIRECT_URL) ?: ""
                mRedirectBundle = this.getBundle(EXTRA_REDIRECT_BUNDLE)
                mSsoAuthCode = this.getString("sso_auth_code")
            }
        }
    }

    override fun initView() {
        super.initView()

        val privateMainView = findViewById<PrivateMainView>(com.tencent.wemeet.sdk.R.id.privateMainView)
        // On success the stored code is dropped, so the next onResume passes null to
        // GuideModelView instead of reusing a consumed code.
        privateMainView.setSSOAuthCallBack { success: Boolean ->
            if (success) {
                // sso认证登录成功，clear sso code
                this.mSsoAuthCode = null
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        val guideModelView = findViewById<GuideModelView>(com.tencent.wemeet.sdk.R.id.guideModelView)
        guideModelView?.initGroupStatus()

        // handle fills the passed map in place, so after apply returns fetchData holds the
        // application's in-meeting state.
        val fetchData = Variant.newMap().apply {
            AppInitializer.applicationVm.handle(Application_kActionGetIsInMeeting, this)
        }

        // Both the key check and the null check must pass; the nickname comes from join_param and
        // is null when join_param is missing, and need_join false tells InMeetingActivity not to
        // join again.
        if (fetchData.has("meeting_item")) {
            val meetingItem = fetchData.getMap("meeting_item")
            if (null != meetingItem) {
                val joinParam = fetchData.getMap("join_param")
                this.startActivity(
                    with(Variant) {
                        Intent(
                            this@GuestGuideActivity,
                            InMeetingActivity::class.java
                        ).putExtra("need_join", false)
                            .putExtra("meetingItem", meetingItem)
                    }.putExtra("nickname", joinParam?.getString("nickname"))
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (("publish_release" != "publish_release")) {
            WeMeetLog.d("Log", "debug=" + Debug.isDebuggerConnected())
        }
        val guideModelView = findViewById<GuideModelView>(com.tencent.wemeet.sdk.R.id.guideModelView)
        // The code may be null, either because no intent supplied it or because a successful SSO
        // login cleared it.
        guideModelView.onResume(this.mSsoAuthCode)

        val privateMainView = findViewById<PrivateMainView>(com.tencent.wemeet.sdk.R.id.privateMainView)
        privateMainView.onResume()
    }

    override fun onPause() {
        super.onPause()
        val guideModelView = findViewById<GuideModelView>(com.tencent.wemeet.sdk.R.id.guideModelView)
        guideModelView.onPause()

        val privateMainView = findViewById<PrivateMainView>(com.tencent.wemeet.sdk.R.id.privateMainView)
        privateMainView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both checks are needed: reading an uninitialized lateinit property throws, and the
        // receiver exists only in non-release builds.
        if (!VersionInfo.isReleaseVersion() && this::receiver.isInitialized) {
            this.unregisterReceiver(receiver)
        }
        EventBus.getDefault().unregister(this)
        ScreenUtils.resetDisplayMetrics(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQRCodeLoginSuccess(oAuthParam: OAuth2Param) {
        if (("publish_release" != "publish_release")) {
            WeMeetLog.d("Log", "onQRCodeLoginSuccess")
        }
        val guideModelView = findViewById<GuideModelView>(com.tencent.wemeet.sdk.R.id.guideModelView)
        guideModelView.onQRCodeLoginSuccess(oAuthParam)
    }

    @WemeetModule(
        name = "app"
    )
    /**
     * Holds no reference to the activity and reaches it only through EventBus, so it delivers
     * events to whichever registered subscriber exists.
     */
    class AuthParamBroadcastReceiver : BroadcastReceiver() {
        @WemeetModule(
            name = "app"
        )
        companion object {
            const val INTENT_ACTION =
                "com.tencent.wemeet.sdk.meeting.premeeting.guestguide.GuestGuideActivity.AuthParamBroadcastReceiver"
            const val EXTRA_CODE = "extra_code"
            const val EXTRA_STATE = "extra_state"
        }

        override fun onReceive(context: Context, intent: Intent?) {
            if (("publish_release" != "publish_release")) {
                WeMeetLog.d("Log", "intent.action: $intent.action")
            }

            // Null intents and other actions are ignored; missing code or state extras become
            // empty strings, so an event is still posted without a code.
            if (intent != null && intent.action == INTENT_ACTION) {
                val authCode: String = intent.getStringExtra(EXTRA_CODE) ?: ""
                val state: String = intent.getStringExtra(EXTRA_STATE) ?: ""

                val event = OAuth2Param(authCode, "WW", state)
                EventBus.getDefault().post(event)
            }
        }
    }

    companion object {
        const val TAG = "GuestGuideActivity"
        const val EXTRA_REDIRECT_URL = "redirect_url"
        const val EXTRA_REDIRECT_BUNDLE = "redirect_bundle"
    }

    private lateinit var receiver: AuthParamBroadcastReceiver
}
