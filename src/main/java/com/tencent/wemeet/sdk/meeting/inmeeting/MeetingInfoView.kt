/*
 * Shows meeting details pushed from a view model and lets the user copy the meeting code or the
 * meeting link. The view model delivers a map to onDataUpdate. That method fills each labelled row
 * whose value is non-empty, makes the row visible, wires the two copy buttons to onClick and then
 * reapplies padding. onClick reads the text currently shown in the code or URL view, puts it on
 * the clipboard and reports the press back to the view model. Padding depends on orientation and
 * is recomputed after each data update and on every configuration change.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingInfoShortcut
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.view.CopyTextViewGroup

@WemeetModule(name = "app")
private class MeetingInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>,
    View.OnClickListener {

    /**
     * Sets the view model type this view binds to; the property handler below and the
     * viewModel.handle calls in onClick both work against that model.
     */
    override val viewModelType: Int = kViewModelMeetingInfoShortcut

    // 更新会议信息的展示
    @VMProperty(name = 180114)
    fun onDataUpdate(data: Variant.Map) {
        // Every field is read by key as a string, and the checks below treat an empty string as an
        // absent field.
        val subject = data.getString("subject")
        val meetCode = data.getString("meeting_code")
        val meetCodeTitle = data.getString("meeting_code_title")
        val meetingPwd = data.getString("password")
        val meetingPstnPwd = data.getString("meeting_pstn_password")
        val meetingPwdTitle = data.getString("password_title")
        val meetingPstnPwdTitle = data.getString("pstn_password_title")
        val meetingInviteUrl = data.getString("meeting_url")
        val meetingInviteUrlTitle = data.getString("meeting_url_title")
        val hostNickname = data.getString("host_name")
        val hostNicknameTitle = data.getString("host_name_title")
        val encryptTips = data.getString("meeting_encrypt_tips")

        // Each block below changes its row only when the value is non-empty; an empty value leaves
        // that row's text and visibility exactly as they were before this call.
        if (meetCode.isNotEmpty()) {
            findViewById<TextView>(R.id.meetingCodeTitle).text = meetCodeTitle
            findViewById<TextView>(R.id.meetingCode).text = meetCode

            // 美码
            BeautifulCodeUtil.updateBeautifulCodePic(findViewById<TextView>(R.id.meetingCode), data)
            findViewById<RelativeLayout>(R.id.meetingCodeGroup).visibility = View.VISIBLE
        }
        if (subject.isNotEmpty()) {
            findViewById<TextView>(R.id.subject).text = subject
            findViewById<TextView>(R.id.subject).visibility = View.VISIBLE
        }

        if (encryptTips.isNotEmpty()) {
            findViewById<TextView>(R.id.meetingEncryptTips).text = encryptTips
            findViewById<RelativeLayout>(R.id.meetingEncryptTipsGroup).visibility = View.VISIBLE
        }

        if (hostNickname.isNotEmpty()) {
            findViewById<TextView>(R.id.creatorNickname).text = hostNickname
            findViewById<TextView>(R.id.creatorNicknameTitle).text = hostNicknameTitle
            findViewById<RelativeLayout>(R.id.creatorNicknameGroup).visibility = View.VISIBLE
        }

        if (meetingPwd.isNotEmpty()) {
            findViewById<TextView>(R.id.meetingPasswordTitle).text = meetingPwdTitle
            findViewById<TextView>(R.id.meetingPassword).text = meetingPwd
            findViewById<RelativeLayout>(R.id.meetingPasswordGroup).visibility = View.VISIBLE
        }

        if (meetingPstnPwd.isNotEmpty()) {
            findViewById<TextView>(R.id.meetingPstnPasswordTitle).text = meetingPstnPwdTitle
            findViewById<TextView>(R.id.meetingPstnPassword).text = meetingPstnPwd
            findViewById<RelativeLayout>(R.id.meetingPstnPasswordGroup).visibility = View.VISIBLE
        }

        if (meetingInviteUrl.isNotEmpty()) {
            findViewById<TextView>(R.id.meetingUrlTitle).text = meetingInviteUrlTitle
            findViewById<TextView>(R.id.meetingUrl).text = meetingInviteUrl
            findViewById<RelativeLayout>(R.id.meetingUrlGroup).visibility = View.VISIBLE
        }

        // Both listeners are set again on every update, and each call replaces the previous
        // listener, so repeated updates do not stack handlers.
        findViewById<LinearLayout>(R.id.copyMeetingCodeGroup).setOnClickListener(this)
        findViewById<CopyTextViewGroup>(R.id.copyMeetingUrlGroup).setOnClickListener(this)

        // Padding is applied here as well as in onConfigurationChanged, so it matches the current
        // orientation as soon as data is shown, not only after a rotation.
        updateLayout()
    }


    /**
     * Copies from the text views rather than from the last map, so it copies whatever onDataUpdate
     * last wrote; before any update, the views hold their layout text.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyMeetingCodeGroup -> {
                val text = findViewById<TextView>(R.id.meetingCode).text.toString()
                copyText(text)
                // The integer tells the view model which copy button was pressed; the URL branch
                // sends a different value.
                viewModel.handle(1)
            }
            R.id.copyMeetingUrlGroup -> {
                val url = findViewById<TextView>(R.id.meetingUrl).text.toString()
                copyText(url)
                viewModel.handle(2)
            }
        }
    }

    private fun copyText(text: String) {
        // If the clipboard service lookup yields null, the ?. assignment below skips the copy and
        // no error reaches the caller.
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText("", text)
        clipboardManager?.primaryClip = clipData
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The super call runs first so the view's own configuration handling finishes before
        // padding is recomputed.
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    private fun updateLayout() {
        // Only left and top padding switch between the landscape and default dimension resources;
        // right and bottom are read back from the container and passed on unchanged. getDimension
        // returns pixels as a float and toInt truncates it, so 16.7 becomes 16.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<LinearLayout>(R.id.llContainer).setPadding(
                resources.getDimension(R.dimen.wm_meeting_info_container_lan_margin_left).toInt(),
                resources.getDimension(R.dimen.wm_meeting_info_container_lan_margin_top).toInt(),
                findViewById<LinearLayout>(R.id.llContainer).paddingRight,
                findViewById<LinearLayout>(R.id.llContainer).paddingBottom
            )

        } else {
            // Portrait and any other non-landscape value, including an undefined orientation, take
            // the default dimensions.
            findViewById<LinearLayout>(R.id.llContainer).setPadding(
                resources.getDimension(R.dimen.wm_meeting_info_container_margin_left).toInt(),
                resources.getDimension(R.dimen.wm_meeting_info_container_margin_top).toInt(),
                findViewById<LinearLayout>(R.id.llContainer).paddingRight,
                findViewById<LinearLayout>(R.id.llContainer).paddingBottom
            )
        }
    }
}
