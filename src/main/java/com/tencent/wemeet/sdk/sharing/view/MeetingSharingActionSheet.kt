/*
 * Shows a meeting share sheet and sends each tapped item to a MeetingSharingViewModel created from
 * the hosting view's activity. Every constructor stores the meeting map and view, builds the view
 * model and sets mCenter before calling init. init makes the item list follow the dial-invite
 * property, registers this sheet as the item listener and ends the view model when the dialog is
 * dismissed. Actions 22 to 26 call view-model handlers directly. Other actions become a share
 * sub-type whose Sharing result is shown as a toast.
 */
package com.tencent.wemeet.sdk.sharing.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kDialInviteVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeMore
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeQQ
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeTIM
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeChat
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeWork
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWhatsApp
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.context
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet
import com.tencent.wemeet.sdk.meeting.inmeeting.PSTNDialInviteActivity
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingException
import com.tencent.wemeet.sdk.sharing.impl.QQWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.QZoneWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatMiniAppSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatTimelineWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WechatWebpageSharing
import com.tencent.wemeet.sdk.sharing.impl.WeworkWebpageSharing
import com.tencent.wemeet.sdk.sharing.viewmodel.MeetingSharingViewModel
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.CalendarUtil
import com.tencent.wemeet.sdk.util.CommonUtil

/**
 * 会议分享面板
 */
@WemeetModule(name = "app")
class MeetingSharingActionSheet : ShareActionSheet, AdapterView.OnItemClickListener {

    companion object {
        private val TAG = MeetingSharingActionSheet::class.java.simpleName
    }

    /**
     * Meeting data passed unchanged into every view-model call; it may be null.
     */
    private var meetingItem: Variant.Map? = null

    private val mViewModel: MeetingSharingViewModel

    /**
     * When true, a tap leaves the sheet open, and it closes only once a Sharing is created in
     * shareMeetingToOtherApp; only the five-argument constructor sets it.
     */
    private var mIsLive = false

    private var view: MVVMView<*>

    /**
     * Passes false for both center and land to the base sheet.
     */
    constructor(view: MVVMView<*>, meetingItem: Variant.Map?) : super(view, false, false) {
        this.meetingItem = meetingItem
        this.view = view
        mViewModel = MeetingSharingViewModel(view.activity)
        mCenter = false
        init()
    }

    constructor(
        view: MVVMView<*>,
        meetingItem: Variant.Map?,
        center: Boolean,
        land: Boolean
    ) : super(view, center, land) {
        this.meetingItem = meetingItem
        this.view = view
        mViewModel = MeetingSharingViewModel(view.activity)
        mCenter = center
        this.init()
    }

    constructor(
        view: MVVMView<*>,
        meetingItem: Variant.Map?,
        center: Boolean,
        land: Boolean,
        isLive: Boolean
    ) : super(view, center, land) {
        this.meetingItem = meetingItem
        this.view = view
        mViewModel = MeetingSharingViewModel(view.activity)
        mCenter = center
        this.mIsLive = isLive
        this.init()
    }

    /**
     * Runs only after mViewModel is assigned, because binding and attaching both use it; the cast
     * to BaseActivity throws if the view's activity is another type.
     */
    fun init() {
        val activity = view.activity
        if (BuildConfig.BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "meetingItem = $meetingItem")
        }
        bindPropData(activity)
        this.setItemClickListener(this)
        // Dismissal detaches and then destroys the view model, so its lifetime ends with the
        // dialog.
        this.setOnDialogDismissListener(object : ActionSheetInterface.OnDialogDismissListener {
            override fun onDismiss() {
                mViewModel.detached()
                mViewModel.destroy()
            }
        })
        BaseActivity.initViewModel(activity as BaseActivity, mViewModel)
        mViewModel.attached()
    }

    private fun bindPropData(activity: Activity) {
        // Each change of the dial-invite flag rebuilds the whole item list, with the new boolean
        // and mIsLive deciding which items CommonUtil creates.
        mViewModel.bindProp(ShareVm_kDialInviteVisible, object : StatefulViewModel.PrimitivePropChangedHandler {
            override fun handlePropChanged(newValue: Variant.Primitive, oldValue: Variant.Primitive) {
                setActionSheetItems(*CommonUtil.createShareActionSheetItems(activity, newValue.asBoolean(), mIsLive))
            }
        })
    }

    //region 处理分享
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Rows without a tag are ignored; a tag that is not an ActionSheetItemViewHolder makes the
        // cast below throw.
        val holder =  view?.tag ?: return
        // A non-live sheet closes before the action runs, so any activity started below opens with
        // the sheet already gone.
        if (!mIsLive && isShowing) {
            dismiss()
        }

        val sheetItem = (holder as ShareActionSheet.ActionSheetItemViewHolder).sheetItem
        val action = sheetItem.action
        if (action == 22) {
            mViewModel.copyMeetingInvitation(meetingItem)
        } else if (action == 23) {
            mViewModel.dialMeetingInvitation(meetingItem)
            view.context.startActivity(Intent(view.context, PSTNDialInviteActivity::class.java))
        } else if (action == 24) {
            // The calendar, email and SMS handlers are given the tapped item through
            // mViewModel.item, so it is set before each call.
            mViewModel.item = sheetItem
            mViewModel.handleShareToCalendar(meetingItem)
        } else if (action == 25) {
            mViewModel.item = sheetItem
            this.mViewModel.handleShareToEmail(meetingItem)
        } else if (action == 26) {
            mViewModel.item = sheetItem
            mViewModel.handleShareToSms(meetingItem)
        } else {
            // Every other action goes through the app-type mapping, for example action 3 becomes
            // Share_kShareSubTypeWeChat.
            WeMeetLog.i("Log", "will shareMeetingToOtherApp ${view.context} $action")
            shareMeetingToOtherApp(view.context, action)
        }
    }

    /**
     * Any action outside 1 to 6, such as 7, throws RuntimeException here before the view model is
     * reached.
     */
    fun shareMeetingToOtherApp(context: Context, action: Int) {
        // 将面板的 action 映射为分享目标 app 的类型
        val platform: Int = when (action) {
            1 -> Share_kShareSubTypeQQ
            2 -> Share_kShareSubTypeTIM
            3 -> Share_kShareSubTypeWeChat
            4 -> Share_kShareSubTypeWeWork
            5 -> Share_kShareSubTypeWhatsApp
            6 -> Share_kShareSubTypeMore
            else -> throw RuntimeException("never happen")
        }
        mViewModel.shareToApp(platform, meetingItem, object : MeetingSharingViewModel.MeetingSharingCallback {
            override fun onSharingCreate(sharing: Sharing) {
                // The BaseActivity resolved from context is preferred, then the context itself if
                // it is an Activity; if neither applies, nothing is sent and no toast appears.
                val activity = context.asActivity()
                var resultActivity: Activity? = null
                if (activity is BaseActivity) {
                    resultActivity = activity
                } else if (context is Activity) {
                    resultActivity = context
                }
                // Live sheets stayed open on tap, so they close here once the Sharing exists.
                if (mIsLive && this@MeetingSharingActionSheet.isShowing) {
                    this@MeetingSharingActionSheet.dismiss()
                }
                resultActivity?.also { targetActivity ->
                    sharing
                        .onComplete {
                            Toast.makeText(targetActivity, R.string.wm_meeting_sharing_success, Toast.LENGTH_SHORT).show()
                        }
                        .onError {
                            WeMeetLog.w("Log", it.errorMessage)
                            // 错误码 1 表示目标 app 未安装
                            if (it.errorCode == WebpageSharingException.CODE_APP_NOT_FOUND) {
                                // The message is picked by exact class name, so a subclass of a
                                // listed sharing type does not match and reaches the else branch,
                                // which throws IllegalArgumentException.
                                val resId = when (it.webpageSharing.javaClass.name) {
                                    QQWebpageSharing::class.java.name -> R.string.wm_qq_not_installed
                                    QZoneWebpageSharing::class.java.name -> R.string.wm_qq_not_installed
                                    WechatWebpageSharing::class.java.name -> R.string.wm_wechat_not_installed
                                    WechatTimelineWebpageSharing::class.java.name -> R.string.wm_wechat_not_installed
                                    WeworkWebpageSharing::class.java.name -> R.string.wm_wework_not_installed
                                    WechatMiniAppSharing::class.java.name -> R.string.wm_wechat_not_installed
                                    else -> throw IllegalArgumentException("unknown sharing type: ${it.webpageSharing}")
                                }

                                Toast.makeText(
                                    targetActivity,
                                    resId,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(targetActivity, R.string.wm_meeting_sharing_error, Toast.LENGTH_SHORT).show()
                            }
                        }
                        .send(targetActivity)
                }
            }
        })
    }

    //endregion

    //region 默认日历

    fun addDefaultSchedule(context: Context) {
        // Appends schedule items to the sheet's current actionSheetItems through CommonUtil; the
        // view model is not involved.
        CommonUtil.addScheduleActionSheetItems(context, actionSheetItems)
    }

    fun doClickCopyInviteInfo() {
        mViewModel.copyMeetingInvitation(meetingItem)
        // The success toast is shown right after the copy call, without checking any result, and
        // the following dismiss also ends the view model.
        WmToast.makeText(
            view.activity,
            R.string.wm_dialog_toast_copy_meeting_info_success,
            Toast.LENGTH_SHORT
        ).show()
        dismiss()
    }

    fun doClickPSTNDialInvite() {
        mViewModel.dialMeetingInvitation(meetingItem)
        // Same steps as action 23 in onItemClick, with the dismiss placed after the activity is
        // started.
        view.context.startActivity(Intent(view.context, PSTNDialInviteActivity::class.java))
        dismiss()
    }

    fun doWeChatPrivateMeetAddCalendar() {
        // 直接使用第一个日历，不弹出日历选择
        val calendars = CalendarUtil.getAllCalendars(view.context)
        // With no calendars found, nothing happens and the sheet stays open.
        if (!calendars.isEmpty()) {
            val defaultCalendar = calendars[0]
            // The item is built with action 24, the same action onItemClick routes to
            // handleShareToCalendar, so the view model sees it like a tapped calendar entry.
            val item = CommonUtil.transformToItem(
                view.context,
                defaultCalendar,
                R.drawable.wm_action_icon_addtocalendar_default, true, 24
            )
            item.label = view.context.getString(R.string.wm_add_meeting_to_calendar)
            mViewModel.item = item
            mViewModel.handleShareToCalendar(meetingItem)
            dismiss()
        }
    }

    //endregion
}
