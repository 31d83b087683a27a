/*
 * Builds the share sheet for a scheduled meeting, listing calendar, email or SMS apps depending on
 * what the device supports. A MeetingSharingViewModel is created, given the optional receivers,
 * bound to the calendar-enable property and then attached. The sheet fills itself and shows only
 * from that property's change handler. Tapping an entry dismisses the sheet and passes the chosen
 * item and the meeting map to the view model's calendar, email or SMS handler, picked by the
 * item's action code 24, 25 or 26. Dismissing the sheet detaches and destroys the view model.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appSettings
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kCalendarEnable
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet
import com.tencent.wemeet.sdk.sharing.viewmodel.MeetingSharingViewModel
import com.tencent.wemeet.sdk.util.CalendarUtil
import com.tencent.wemeet.sdk.util.CommonUtil
import com.tencent.wemeet.sdk.util.EmailUtil
import com.tencent.wemeet.sdk.util.MsgUtil

@WemeetModule(name = "app")
class ScheduleShareActionSheet(view: MVVMView<*>, meetingItem: Variant.Map, receivers: Array<String>? = null) : ShareActionSheet(view, false, false) {

    private val mViewModel: MeetingSharingViewModel = MeetingSharingViewModel(view.activity)
    /**
     * Action code of the kind of app being listed; it is replaced each time the calendar-enable
     * property changes.
     */
    private var type = 24

    init {
        val context = view.activity as BaseActivity
        BaseActivity.initViewModel(context, mViewModel)
        // Receivers are set before attached() is called at the end of init.
        mViewModel.mToReceivers = receivers
        this.itemClickListener = object : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A row without a holder tag carries no sheet item, so the click is ignored.
                if (view == null || view.tag == null) {
                    return
                }

                if (parent == null) {
                    return
                }

                // The sheet is closed before the share handler runs, whichever action was tapped.
                if (isShowing) {
                    dismiss()
                }

                val viewHolder = view.tag as ShareActionSheet.ActionSheetItemViewHolder
                val item = viewHolder.sheetItem
                val action = item.action
                // Codes other than 24, 25 or 26 do nothing beyond closing the sheet.
                when (action) {
                    24 -> {
                        mViewModel.item = item
                        mViewModel.handleShareToCalendar(meetingItem, "1")
                    }
                    25 -> {
                        mViewModel.item = item
                        mViewModel.handleShareToEmail(meetingItem, "1")
                    }
                    26 -> {
                        mViewModel.item = item
                        mViewModel.handleShareToSms(meetingItem, "1")
                    }
                }
            }
        }
        // Dismissing releases the view model that this sheet created, so the sheet owns that view
        // model's lifecycle.
        this.onDialogDismissListener = object : ActionSheetInterface.OnDialogDismissListener {
            override fun onDismiss() {
                mViewModel.detached()
                mViewModel.destroy()
            }
        }
        // The handler is bound before attached() is called at the end of init, and this handler is
        // the only place in this class that shows the sheet.
        mViewModel.bindProp(ShareVm_kCalendarEnable, object : StatefulViewModel.PrimitivePropChangedHandler{
            override fun handlePropChanged(newValue: Variant.Primitive, oldValue: Variant.Primitive) {
                // Example: if the calendar is enabled but no calendar can add events and email can
                // be sent, this gives 25, so the email title and email apps are shown and a tap
                // calls handleShareToEmail.
                type = getScheduleAction(context, newValue.asBoolean())
                when (type) {
                    24 -> {
                        this@ScheduleShareActionSheet.setActionSheetTitle(context.getString(R.string.wm_schedule_calendar_application))
                        val resolveInfos = CalendarUtil.getAllCalendars(context)
                        this@ScheduleShareActionSheet.setActionSheetItems(*CommonUtil.transformToItemArray(context, resolveInfos, 24))
                    }
                    25 -> {
                        this@ScheduleShareActionSheet.setActionSheetTitle(context.getString(R.string.wm_schedule_email_application))
                        val resolveInfos = EmailUtil.getAllEmails(context)
                        this@ScheduleShareActionSheet.setActionSheetItems(*CommonUtil.transformToItemArray(context, resolveInfos, 25))
                    }
                    else -> {
                        this@ScheduleShareActionSheet.setActionSheetTitle(context.getString(R.string.wm_schedule_sms_application))
                        val resolveInfos = MsgUtil.getAllMsgApp(context)
                        this@ScheduleShareActionSheet.setActionSheetItems(*CommonUtil.transformToItemArray(context, resolveInfos, 26))
                    }
                }
                // Runs on every property change, so a later change rebuilds the title and items
                // and shows the sheet again.
                this@ScheduleShareActionSheet.show()
            }
        })
        mViewModel.attached()
    }

    /**
     * Picks the first usable route in the order calendar, email, SMS, and tries calendar only when
     * openCalendar is true. It records under sp_need_calendar in the app settings whether the
     * calendar route was chosen.
     */
    private fun getScheduleAction(context: Context, openCalendar: Boolean): Int {
        if (openCalendar) {
            if (CalendarUtil.canAddEvent(context)) {
                context.appSettings.edit().putBoolean("sp_need_calendar", true).apply()
                return 24
            } else if (EmailUtil.canSendingEmail(context)) {
                context.appSettings.edit().putBoolean("sp_need_calendar", false).apply()
                return 25
            } else if (MsgUtil.canSendMsg(context)) {
                context.appSettings.edit().putBoolean("sp_need_calendar", false).apply()
                return 26
            } else {
                // Nothing can be sent on this path, and no settings flag is written; 0 matches no
                // case in the property handler and falls into its SMS branch.
                return 0
            }
        } else if (EmailUtil.canSendingEmail(context)) {
            context.appSettings.edit().putBoolean("sp_need_calendar", false).apply()
            return 25
        } else if (MsgUtil.canSendMsg(context)) {
            context.appSettings.edit().putBoolean("sp_need_calendar", false).apply()
            return 26
        } else {
            return 0
        }
    }
}
