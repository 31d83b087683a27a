/*
 * Binds the quick-meeting settings screen to its view model: user input goes out as view-model
 * actions, and @VMProperty callbacks bring back texts, switch states and navigation results.
 * onFinishInflate wires the checkboxes, the PMI settings link, the copy row and the tips anchor.
 * Once attached, the join button and tips icon are wired with throttled clicks to onClick.
 * mPmiText is filled by onUiDataUpdate and read when the tips bubble is built. mArrowTipsBubble is
 * non-null only while a bubble is open.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.qiuck.view

import android.widget.PopupWindow
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQuickMeetingSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.QuickMeetingSettingVm_kActionResult
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.QuickMeetingSettingVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.QuickMeetingSettingVm_kUiSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.QuickMeetingSettingVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.QuickMeetingSetting_kActionCopyPersonalMeetingId
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.QuickMeetingSetting_kActionJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.QuickMeetingSetting_kActionModify
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.QuickMeetingSetting_kActionModifyPersonalMeetingId
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.inmeeting.BeautifulCodeUtil
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.bubble.ArrowTipsBubbleToolbar
import com.tencent.wemeet.sdk.meeting.premeeting.qiuck.QuickMeetingSettingActivity
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.util.ClipboardUtil
import com.tencent.wemeet.sdk.view.setChecked
import com.tencent.wemeet.sdk.view.setOnUserCheckedChangedListener

@WemeetModule(name = "app")
class QuickMeetingSettingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {
    override val viewModelType: Int = kViewModelQuickMeetingSetting

    /**
     * Assigned at the end of onFinishInflate; showOrHidePmiTips reads it, so a tap must not reach
     * that method before inflation finishes.
     */
    private lateinit var mArrowTipsBubbleAnchor: View
    /**
     * Acts as the toggle flag for the tips bubble. It is set when a bubble is built and cleared to
     * null by that bubble's dismiss listener.
     */
    internal var mArrowTipsBubble: ArrowTipsBubbleToolbar? = null
    /**
     * Stays empty until the first UI data arrives. A bubble keeps the text it was built with, even
     * if new UI data comes in while it is open.
     */
    private var mPmiText: String = ""
    /**
     * False unless the UI data carries pmi_visibility set to true. It decides whether the
     * personal-code section is shown.
     */
    private var pmiVisible = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These header texts are only defaults; onUiDataUpdate later overwrites the title and the
        // left text with view-model strings.
        findViewById<HeaderView>(R.id.hvActivityQuickMeetingSetting).apply {
            setMiddleText(R.string.wm_quick_meeting_title)
            setLeftOnlyText(context.getString(R.string.wm_cancel))
            setLeftClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    this@QuickMeetingSettingView.activity.finish()
                }
            })
            setRightTextImage(0)
        }
        // Each toggle sends both flags and reads the other checkbox's current state, so the view
        // model always gets the full pair. For example, unchecking this box while video is checked
        // sends enable_personal_meeting_id=false, enable_video=true.
        findViewById<CheckBox>(R.id.cbQuickMeetingUseMyPersonalCode).setOnUserCheckedChangedListener(object :
                                                                                                         CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val params = Variant.newMap()
                params["enable_personal_meeting_id"] = isChecked
                params["enable_video"] = findViewById<CheckBox>(R.id.cbQuickMeetingOpenVideo).isChecked
                this@QuickMeetingSettingView.viewModel.handle(QuickMeetingSetting_kActionModify, params)
            }
        })

        findViewById<CheckBox>(R.id.cbQuickMeetingOpenVideo).setOnUserCheckedChangedListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val params = Variant.newMap()
                params["enable_personal_meeting_id"] = findViewById<CheckBox>(R.id.cbQuickMeetingUseMyPersonalCode).isChecked
                params["enable_video"] = isChecked
                this@QuickMeetingSettingView.viewModel.handle(QuickMeetingSetting_kActionModify, params)
            }
        })
        findViewById<TextView>(R.id.tvQuickMeetingPMISetting).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                this@QuickMeetingSettingView.viewModel.handle(QuickMeetingSetting_kActionModifyPersonalMeetingId)
            }
        }
        )
        // Copies the code exactly as displayed, which is the last personal_meeting_id set by
        // onUserInfoUpdate, and only then tells the view model.
        findViewById<RelativeLayout>(R.id.rvQuickMeetingCopyCode).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                ClipboardUtil.copyTextToClipboard(context, findViewById<TextView>(R.id.tvQuickMeetingPersonalMeetingCode).text.toString())
                this@QuickMeetingSettingView.viewModel.handle(QuickMeetingSetting_kActionCopyPersonalMeetingId)
            }
        })
        mArrowTipsBubbleAnchor = findViewById<ImageView>(R.id.ivPersonalMeetingCodeTips)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this@QuickMeetingSettingView.activity.apply {
            // Both views are looked up through the host activity and routed to this view's
            // onClick, with a throttle interval of 1000 passed to the click helper.
            findViewById<CommonProgressButton>(R.id.btnQuickMeetingJoin).setOnThrottleClickListener(this@QuickMeetingSettingView, 1000)
            findViewById<ImageView>(R.id.ivPersonalMeetingCodeTips).setOnThrottleClickListener(this@QuickMeetingSettingView, 1000)
        }
    }

    override fun onClick(v: View) {
        // Any other view id that reaches this handler is ignored.
        when (v.id) {
            R.id.btnQuickMeetingJoin -> this@QuickMeetingSettingView.viewModel.handle(QuickMeetingSetting_kActionJoin)
            R.id.ivPersonalMeetingCodeTips -> showOrHidePmiTips()
        }
    }

    private fun hidePmiTips() {
        mArrowTipsBubble?.dismiss()
    }

    /**
     * A second tap while a bubble is open only dismisses it. The dismiss listener then clears the
     * field, so the next tap builds a new bubble.
     */
    private fun showOrHidePmiTips() {
        when {
            mArrowTipsBubble != null -> hidePmiTips()
            else -> mArrowTipsBubble  = ArrowTipsBubbleToolbar(context, Gravity.TOP, R.layout.wm_layout_arrow_tips_pmi).also {
                it.text = mPmiText
                it.hideArrow()
                // Without this reset the field would stay non-null after any dismissal, and later
                // taps could never open the bubble again.
                it.onDismissListener = PopupWindow.OnDismissListener {
                    mArrowTipsBubble = null
                }
                // Tapping inside the bubble closes it, which goes through the same dismiss path
                // that clears the field.
                it.onClickListener = View.OnClickListener {
                    mArrowTipsBubble?.dismiss()
                }
                // Showing is posted to the anchor's message queue. If the bubble is dismissed
                // before the post runs, the field is null and the safe call skips show.
                mArrowTipsBubbleAnchor.post {
                    mArrowTipsBubble?.show(mArrowTipsBubbleAnchor)
                }
            }
        }
    }

    @VMProperty(name = QuickMeetingSettingVm_kUserInfo)
    fun onUserInfoUpdate(data: Variant.Map) {
        findViewById<TextView>(R.id.tvQuickMeetingPersonalMeetingCode).text = data.getString("personal_meeting_id")
        // Runs after the plain text is set, so the helper works on the TextView that already shows
        // the new code.
        BeautifulCodeUtil.updateBeautifulCodePic(findViewById<TextView>(R.id.tvQuickMeetingPersonalMeetingCode), data)
        findViewById<TextView>(R.id.tvQuickMeetingPwd).text = data.getString("password_status_text")
    }

    @VMProperty(name = QuickMeetingSettingVm_kUiData)
    fun onUiDataUpdate(data: Variant.Map) {
        findViewById<HeaderView>(R.id.hvActivityQuickMeetingSetting).setMiddleText(data.getString("main_title"))
        findViewById<TextView>(R.id.tvQuickMeetingUseMyPersonalCode).text = data.getString("personal_meeting_id_text")
        findViewById<TextView>(R.id.tvQuickMeetingOpenVideo).text = data.getString("video_text")
        findViewById<CommonProgressButton>(R.id.btnQuickMeetingJoin).setText(data.getString("join_button_text"))
        findViewById<HeaderView>(R.id.hvActivityQuickMeetingSetting).setLeftOnlyText(data.getString("cancel_button_text"))
        findViewById<TextView>(R.id.tvQuickMeetingPMISetting).text = data.getString("modify_pmi_setting_text")
        mPmiText = data.getString("personal_meeting_id_tip_text")
        // A map without pmi_visibility gives false, so the whole section below is hidden unless
        // the view model turns it on explicitly.
        pmiVisible = data.has("pmi_visibility") && data.getBoolean("pmi_visibility")
        // 控制"使用我的会议号"整个section的可见性
        findViewById<ConstraintLayout>(R.id.clUseMyPersonalCode).visibility = if (pmiVisible) View.VISIBLE else View.GONE
    }

    @VMProperty(name = QuickMeetingSettingVm_kUiSwitch)
    fun onSwitchUpdate(data: Variant.Map) {
        findViewById<CheckBox>(R.id.cbQuickMeetingOpenVideo).setChecked(data.getBoolean("enable_video"), false)
        findViewById<CheckBox>(R.id.cbQuickMeetingUseMyPersonalCode).setChecked(data.getBoolean("enable_personal_meeting_id"), false)
        // Reads the checkbox after the view model's value has been applied, so the password and
        // PMI-settings rows follow the latest enable_personal_meeting_id.
        when (findViewById<CheckBox>(R.id.cbQuickMeetingUseMyPersonalCode).isChecked) {
            true -> {
                findViewById<TextView>(R.id.tvQuickMeetingPwd).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvQuickMeetingPMISetting).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.tvQuickMeetingPwd).visibility = View.GONE
                findViewById<TextView>(R.id.tvQuickMeetingPMISetting).visibility = View.GONE
            }
        }
    }

    @VMProperty(name = QuickMeetingSettingVm_kActionResult)
    fun doNavigationInternal(newValue: Variant.Map) {
        val schemeUrl = newValue.getString("scheme_url")
        // Without append_param, the scheme URL is handed to navigate. The hard cast requires the
        // host activity to be QuickMeetingSettingActivity and throws otherwise.
        when (newValue.has("append_param")) {
            false -> ((this@QuickMeetingSettingView.activity as QuickMeetingSettingActivity)).navigate(schemeUrl)
            else -> {
                val appendParam = newValue["append_param"].asMap()
                // Only a meeting_item entry opens the meeting screen. Any other append_param
                // content makes the method return without navigating.
                when (appendParam.has("meeting_item")) {
                    true -> {
                        (this@QuickMeetingSettingView.activity as? BaseActivity)?.dismissLoading()
                        this@QuickMeetingSettingView.activity.startActivity(
                            with(Variant) { (Intent(this@QuickMeetingSettingView.activity, InMeetingActivity::class.java)).putExtra("meetingItem",
                                appendParam["meeting_item"].asMap()
                            ) }.putExtra(
                                "nickname", when (newValue.has("nickname")) {
                                    // A missing nickname key is sent as an empty string, so the
                                    // extra is always present on the intent.
                                    true -> newValue.getString("nickname")
                                    else -> ""
                                }
                            )
                        )
                        // Closes the settings screen once the meeting activity has been started,
                        // so it does not stay behind the meeting in the back stack.
                        this@QuickMeetingSettingView.activity.finish()
                    }
                    else -> return
                }
            }
        }
    }
}
