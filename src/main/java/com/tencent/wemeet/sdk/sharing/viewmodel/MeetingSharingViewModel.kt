/*
 * Runs meeting-invitation sharing on top of a stateful view model. The public entry points send
 * Share_kActionShare with a map from buildParams, and the view model answers by pushing state or
 * property updates back. A Share_kStateShareInfo state goes to doSharing: if shareToApp left a
 * pending callback, doSharing builds a webpage Sharing for it; otherwise it copies the message to
 * the clipboard. The email, SMS and calendar property handlers act only while item is set; they
 * call handleScheduleAction, which reads the target app from item.args and passes the work to the
 * mail, message or calendar utilities. Calendar falls back to email and email falls back to SMS,
 * and each handoff is reported through Share_kActionDidFinishSharing with the mFrom value recorded
 * by the handleShareTo* methods.
 */
package com.tencent.wemeet.sdk.sharing.viewmodel

import android.content.Context
import android.net.Uri
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelShare
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kShareToCalendar
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kShareToEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kShareToOther
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kShareToSms
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kShareToWhatsapp
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kActionDidFinishSharing
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kActionShare
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kCopyLink
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kPstnInvite
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeChatMiniProgram
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareToApp
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareToCalendar
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareToEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareToSMS
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kStateShareInfo
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet
import com.tencent.wemeet.sdk.fileprovider.WeMeetFileProvider
import com.tencent.wemeet.sdk.modules.current
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingFactory
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams
import com.tencent.wemeet.sdk.sharing.thumb.Thumb
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.CalendarUtil
import com.tencent.wemeet.sdk.util.ClipboardUtil
import com.tencent.wemeet.sdk.util.EmailUtil
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.util.MsgUtil
import com.tencent.wemeet.sdk.util.PackageUtil
import java.io.File

/**
 * The constructor's context is captured by every handler bound in init, so the same context is
 * used for intents, toasts, file URIs and app-name lookups for the whole life of the view model.
 */
@WemeetModule(name = "app")
class MeetingSharingViewModel(context: Context) :
    StatefulViewModel(ModuleRuntime.current, kViewModelShare) {
    /**
     * One-shot: shareToApp sets it and doSharing clears it after one use. While it is null, a
     * share-info state is handled by the clipboard branch instead.
     */
    private var mMeetingSharingCallback: MeetingSharingCallback? = null
    /**
     * Sent as sub_type in every map built by buildParams. Only shareToApp changes it, so later
     * copy, dial and handleShareTo* calls reuse whatever value shareToApp stored last.
     */
    private var mShareType = 1
    /**
     * Sent as trigger_from in every finish report. Only the handleShareTo* methods set it, and it
     * is never reset, so a report uses the last value those methods recorded.
     */
    private var mFrom = FROM_SHARE_SHEET
    /**
     * Gate and target for the email, SMS and calendar handlers: while null, those property changes
     * are ignored. Its args must read "package,name" for handleScheduleAction to go on.
     */
    var item: ShareActionSheet.ActionSheetItem? = null
    /**
     * Read only by the email property handler, so callers must set it before that property
     * arrives; it is not cleared afterwards.
     */
    var mToReceivers: Array<String>? = null

    /**
     * Receives the Sharing built by doSharing; it is called at most once for each shareToApp call.
     */
    @WemeetModule(name = "app")
    fun interface MeetingSharingCallback {
        fun onSharingCreate(sharing: Sharing)
    }

    init {
        // The whole state map arrives at once, with "state" choosing the action and "data"
        // carrying the payload for it.
        bindStateful(object : StatefulViewModel.MapPropChangedHandler {
            override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                val state = newValue["state"].asInt()
                val content = newValue["data"].asMap()
                WeMeetLog.i("Log", "handlePropChanged: $newValue")
                // Only Share_kStateShareInfo acts; every other state value is logged and dropped.
                when (state) {
                    Share_kStateShareInfo -> {
                        doSharing(context, content)
                    }
                    else -> {}
                }
            }
        })
        // Fires when the view model publishes email content; it is routed as type 25, the
        // email-first path.
        bindProp(
            ShareVm_kShareToEmail,
            object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    item?.let {
                        WeMeetLog.i("Log", "share_to_email: $newValue")
                        val message = newValue.getString("message")
                        val subject = newValue.getString("subject")
                        val icsFilePath = newValue.getString("ics_file_path")
                        handleScheduleAction(
                            context,
                            subject = subject,
                            message = message,
                            type = 25,
                            attachment = if (FileUtil.isValidFile(icsFilePath)) WeMeetFileProvider.getUriForFile(
                                context,
                                File(icsFilePath)
                            ) else null,
                            receivers = mToReceivers
                        )
                    }
                }
            })
        // Routed as type 26, which composes a message directly with no email attempt.
        bindProp(
            ShareVm_kShareToSms,
            object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    item?.let {
                        WeMeetLog.i("Log", "share_to_sms: $newValue")
                        val message = newValue.getString("message")
                        handleScheduleAction(
                            context,
                            message = message,
                            type = 26,
                        )
                    }
                }
            })
        // Routed as type 24, the calendar path, which can fall back to email and then to SMS.
        bindProp(
            ShareVm_kShareToCalendar,
            object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
                    item?.let {
                        WeMeetLog.i("Log", "share_to_calendar: $newValue")
                        // Times arrive in seconds and are converted to milliseconds.
                        val begin = newValue.getInteger("begin_time") * 1000L
                        val end = newValue.getInteger("end_time") * 1000L
                        val message = newValue.getString("notes")
                        val subject = newValue.getString("subject")
                        val rrule = newValue.getString("recurring_rule")
                        handleScheduleAction(
                            context,
                            subject = subject,
                            begin = begin,
                            end = end,
                            message = message,
                            type = 24,
                            rrule = rrule
                        )
                    }
                }
            })
        // Both properties are bound to handlers that ignore every change.
        bindProp(ShareVm_kShareToWhatsapp, NoOpMapPropHandler5())
        bindProp(ShareVm_kShareToOther, NoOpMapPropHandler6())
    }

    /**
     * The type argument picks the route: 25 means email then SMS, 26 means SMS only, 24 means
     * calendar then email then SMS. Any other value does nothing after logging.
     */
    private fun handleScheduleAction(
        context: Context,
        subject: String = "",
        location: String = "",
        begin: Long = 0L,
        end: Long = 0L,
        message: String = "",
        receivers: Array<String>? = null,
        type: Int = 0,
        attachment: Uri? = null,
        rrule: String = ""
    ) {
        var packageName = ""
        var name = ""
        // When item is null, packageName and name stay empty and the route still runs with no
        // target app.
        item?.let {
            val args = it.args
            val argsList = args.split(",")
            // "pkg,Compose" gives packageName "pkg" and name "Compose". "pkg" alone splits into
            // one part, and ",Compose" has an empty first part, so both return early with nothing
            // launched or reported.
            if (argsList.size <= 1 || argsList[0].isEmpty() || argsList[1].isEmpty()) {
                return
            }
            packageName = argsList[0]
            name = argsList[1]
        }
        WeMeetLog.i(
            "Log",
            "context = [$context], subject = [$subject], location = [$location], begin = [$begin], " +
                    "end = [$end], message = [$message], receivers = [$receivers], type = [$type], attachment = [$attachment]"
        )
        when (type) {
            25 -> {
                sendEmailOrSms(context, subject, message, receivers, packageName, name, attachment)
            }
            // The result of composeMsg is ignored, so the SMS report is sent whether or not
            // composing succeeded.
            26 -> {
                MsgUtil.composeMsg(context, message, packageName, name, receivers)
                handle(
                    Share_kActionDidFinishSharing,
                    buildReportParams(
                        context,
                        Share_kShareToSMS,
                        packageName,
                        mFrom
                    )
                )
            }
            24 -> {
                val success = CalendarUtil.addEventByIntent(
                    context,
                    subject,
                    location,
                    begin,
                    end,
                    message,
                    packageName,
                    name,
                    receivers,
                    rrule
                )
                // The calendar report is sent before success is checked. After a failed add, the
                // fallback may then send an email or SMS report as well.
                handle(
                    Share_kActionDidFinishSharing,
                    buildReportParams(
                        context,
                        Share_kShareToCalendar,
                        packageName,
                        mFrom
                    )
                )
                if (!success) {
                    // 添加日历日程失败的话，降级为邮箱分享.
                    sendEmailOrSms(context, subject, message, receivers, packageName, name, attachment)
                }
            }
            else -> {}
        }
    }

    /**
     * Tries email first and reports it on success. If email fails, it tries a message. If both
     * fail, nothing is reported.
     */
    private fun sendEmailOrSms(
        context: Context,
        subject: String,
        message: String,
        receivers: Array<String>?,
        packageName: String,
        name: String,
        attachment: Uri? = null
    ) {
        if (EmailUtil.composeEmail(context, receivers, subject, message, packageName, name, attachment)) {
            // 发送邮箱成功，上报发送方式.
            handle(
                Share_kActionDidFinishSharing,
                buildReportParams(
                    context,
                    Share_kShareToEmail,
                    packageName,
                    mFrom
                )
            )
        } else {
            // 邮箱发送失败的话，降级为短信分享.
            if (MsgUtil.composeMsg(context, message, packageName, name, receivers)) {
                // 发送短信成功，上报发送方式.
                handle(
                    Share_kActionDidFinishSharing,
                    buildReportParams(
                        context,
                        Share_kShareToSMS,
                        packageName,
                        mFrom
                    )
                )
            }
        }
    }

    /**
     * Handles the share-info payload from the view model; which branch runs depends only on
     * whether a callback is pending.
     */
    private fun doSharing(context: Context, content: Variant.Map) {
        WeMeetLog.i(
            "Log",
            "doSharing: content = $content, type = $mShareType, callback = $mMeetingSharingCallback, context = $context"
        )
        mMeetingSharingCallback?.let {
            val subject = content.getString("subject")
            val thumb = Thumb("logo", R.mipmap.ic_logo)
            val summary = content.getString("summary")
            val appId = context.packageName
            val appName = context.getString(R.string.wm_app_name)
            val webpageUrl = content.getString("url")
            val miniProgramPath = content.getString("mp_url")
            // "message" is optional here and defaults to empty.
            val msg = if (content.has("message")) content.getString("message") else ""
            val params = WebpageSharingParams(
                subject,
                summary,
                webpageUrl,
                thumb,
                appId,
                appName,
                miniProgramPath,
                msg
            )

            // sub_type chooses what WebpageSharingFactory.create builds; the WeChat mini-program
            // subtype also swaps the logo thumb for the mini-program one.
            val subType = content["sub_type"].asInt()
            if (subType == Share_kShareSubTypeWeChatMiniProgram) {
                params.thumb = Thumb("logo", R.drawable.wm_mini_pro_tumb)
            }
            it.onSharingCreate(WebpageSharingFactory.create(subType, params))
            // Cleared so that a later share-info state without a new shareToApp call takes the
            // clipboard branch.
            mMeetingSharingCallback = null
        } ?: kotlin.run {
            // With no pending callback, an empty message leaves the clipboard untouched and shows
            // no toast.
            val msg = content["message"].asString()
            if (msg.isNotEmpty()) {
                ClipboardUtil.copyTextToClipboard(context, msg)
                WmToast.makeText(context, R.string.wm_dialog_toast_copy_meeting_info_success, WmToast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The share type and callback are stored before handle is called, so both are in place when
     * the resulting share-info state comes back.
     */
    fun shareToApp(shareType: Int, meetingItem: Variant.Map?, callback: MeetingSharingCallback) {
        mShareType = shareType
        mMeetingSharingCallback = callback
        handle(Share_kActionShare, buildParams(Share_kShareToApp, meetingItem))
    }

    /**
     * No callback is set here, so if shareToApp is not pending when the view model answers with
     * share info, the message ends up on the clipboard.
     */
    fun copyMeetingInvitation(meetingItem: Variant.Map?) {
        handle(
            Share_kActionShare,
            buildParams(Share_kCopyLink, meetingItem)
        )
    }

    fun dialMeetingInvitation(meetingItem: Variant.Map?) {
        handle(
            Share_kActionShare,
            buildParams(Share_kPstnInvite, meetingItem)
        )
    }

    /**
     * Example: a null item with type Share_kShareToSMS gives {type, sub_type}. An ordinary item
     * gives {type, meeting_item: item, sub_type}. A live share gives {type, live_item:
     * item["meeting_item"], sub_type}.
     */
    private fun buildParams(type: Int, meetingItem: Variant.Map?): Variant.Map {
        return if (meetingItem == null) {
            Variant.ofMap(
                "type" to type,
                "sub_type" to mShareType
            )
        } else {
            // For a live share, the nested meeting_item map is sent under live_item instead of
            // passing the outer item as meeting_item.
            if (meetingItem.has("is_live_share") && meetingItem.get("is_live_share").asBoolean()) {
                // 分享直播，需要改参数
                return Variant.ofMap(
                    "type" to type,
                    "live_item" to meetingItem["meeting_item"].asMap(),
                    "sub_type" to mShareType,
                )
            } else {
                Variant.ofMap(
                    "type" to type,
                    "meeting_item" to meetingItem,
                    "sub_type" to mShareType
                )
            }
        }
    }

    /**
     * Records the caller's origin for later reports, then asks the view model for SMS content. The
     * reply arrives through the SMS property handler, which needs item to be set.
     */
    fun handleShareToSms(meetingItem: Variant.Map?, from: String = FROM_SHARE_SHEET) {
        mFrom = from
        handle(
            Share_kActionShare,
            buildParams(Share_kShareToSMS, meetingItem)
        )
    }

    /**
     * Same flow as the SMS entry point, but the reply arrives through the email property handler,
     * which also reads mToReceivers.
     */
    fun handleShareToEmail(meetingItem: Variant.Map?, from: String = FROM_SHARE_SHEET) {
        mFrom = from
        handle(
            Share_kActionShare,
            buildParams(Share_kShareToEmail, meetingItem)
        )
    }

    /**
     * Same flow again; the reply arrives through the calendar property handler.
     */
    fun handleShareToCalendar(meetingItem: Variant.Map?, from: String = FROM_SHARE_SHEET) {
        mFrom = from
        handle(
            Share_kActionShare,
            buildParams(Share_kShareToCalendar, meetingItem)
        )
    }

    /**
     * Calendar and email reports add the target app's display name, looked up with packageName
     * passed as both arguments. Every other type reports only trigger_from.
     */
    private fun buildReportParams(context: Context, type: Int, packageName: String, from: String): Variant.Map {
        return when (type) {
            Share_kShareToCalendar -> {
                Variant.ofMap(
                    "calendar_app_name" to PackageUtil.getAppName(
                        context,
                        packageName,
                        packageName
                    ),
                    "trigger_from" to from
                )
            }
            Share_kShareToEmail -> {
                Variant.ofMap(
                    "mail_app_name" to PackageUtil.getAppName(context, packageName, packageName),
                    "trigger_from" to from
                )
            }
            else -> {
                // 其它的暂时不考虑
                Variant.ofMap("trigger_from" to from)
            }
        }
    }

    /**
     * FROM_SCHEDULE_SHEET and FROM_SHARE_SHEET are the values passed as from, stored in mFrom and
     * sent as trigger_from.
     */
    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "MeetingSharingViewModel"
        const val FROM_SCHEDULE_SHEET = "1"
        const val FROM_SHARE_SHEET = "2"
    }
}
