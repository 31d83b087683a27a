/*
 * Builds the rows of items for a share action sheet, where each item holds a label, an icon given
 * as a resource id or a drawable, an action code, and args that for app entries read
 * "package,activityName" from a ResolveInfo. createShareActionSheetItems returns an empty first
 * row plus a second row of copy and phone-invite items. addScheduleActionSheetItems then appends a
 * more item to row one, and message, email and calendar app items to row two. The transformToItem
 * overloads turn resolved activities into items, and transformToItems and transformToItemArray map
 * whole lists into a single row.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet.ActionSheetItem

@WemeetModule(name = "app")
object CommonUtil {

    /**
     * 创建分享的ActionSheet
     */
    fun createShareActionSheetItems(
        context: Context,
        isHostOrCoHost: Boolean = false,
        isLive: Boolean = false
    ): Array<MutableList<ShareActionSheet.ActionSheetItem>> {
        // The first row starts empty and stays mutable because addScheduleActionSheetItems appends
        // to it later.
        val msgApps = ArrayList<ShareActionSheet.ActionSheetItem>()
        val secondRow = if (isLive) {
            mutableListOf(
                // 复制直播信息
                createShareActionSheetItem(
                    context.getString(R.string.wm_invite_member_second_row_copy_live_info),
                    R.drawable.wm_action_icon_copyinvitation_default,
                    true,
                    22
                )
            )
        } else {
            mutableListOf(
                // 复制会议信息
                createShareActionSheetItem(
                    context.getString(R.string.wm_invite_member_second_row_copy_info),
                    R.drawable.wm_action_icon_copyinvitation_default,
                    true,
                    22
                )
            )
        }
        // Phone invite is inserted at index 0, so for hosts the row reads phone invite first, then
        // copy info.
        if (isHostOrCoHost) {
            // 电话邀请
            secondRow.add(
                0, createShareActionSheetItem(
                    context.getString(R.string.wm_invite_member_second_row_phone_invite),
                    R.drawable.wm_action_icon_phoneinvitation_default,
                    true,
                    23
                )
            )
        }

        // Index 0 is the first row and index 1 the second, and addScheduleActionSheetItems relies
        // on this order.
        return arrayOf(
            msgApps,
            secondRow
        )
    }

    /**
     * 用于日程安排
     * 日程安排三个按钮 添加日历 消息 邮件
     */
    fun addScheduleActionSheetItems(
        context: Context,
        origin: Array<MutableList<ActionSheetItem>>?
    ): Array<MutableList<ActionSheetItem>>? {
        // A null or zero-length array is returned unchanged, so callers get back exactly what they
        // passed.
        if (origin.isNullOrEmpty()) {
            return origin
        }
        // The rows are changed in place: the returned array is the same object as origin, with the
        // more item appended at the end of row one.
        val firstRow = origin[0]

        EmailUtil.getAllEmails(context).size
        // 更多
        firstRow.add(
            createShareActionSheetItem(
                context.getString(R.string.wm_invite_member_first_row_more),
                R.drawable.wm_share_icon_more,
                true,
                6
            )
        )

        // Second-row additions need at least two rows; with a single row only the more item is
        // added.
        if (origin.size > 1) {
            val secondRow = origin[1]

            // Only the first message app found is offered, and its label is replaced by the fixed
            // invite-by-message text, while args still name that app's package and activity.
            val allMsgApps = MsgUtil.getAllMsgApp(context)
            if (allMsgApps.isNotEmpty()) {
                // 消息
                secondRow.add(
                    transformToItem(
                        context,
                        allMsgApps[0],
                        R.drawable.wm_action_icon_sendmessages_default,
                        true,
                        26
                    ).apply {
                        label = context.getString(R.string.wm_invite_member_to_meeting_by_msg)
                    }
                )
            }

            val allEmailApps = EmailUtil.getAllEmails(context)
            if (allEmailApps.isNotEmpty()) {
                // 邮件
                secondRow.add(
                    transformToItem(
                        context,
                        allEmailApps[0],
                        R.drawable.wm_action_icon_sendemail_defualt,
                        true,
                        25
                    ).apply {
                        label = context.getString(R.string.wm_invite_member_to_meeting_by_email)
                    }
                )
            }

            // Each app kind is skipped on its own when its list is empty, so row two gains zero to
            // three items, appended in the order message, email, calendar.
            val allCalendars = CalendarUtil.getAllCalendars(context)
            if (allCalendars.isNotEmpty()) {
                // 日历
                secondRow.add(
                    transformToItem(
                        context,
                        allCalendars[0],
                        R.drawable.wm_action_icon_addtocalendar_default,
                        true,
                        24
                    ).apply {
                        label = context.getString(R.string.wm_add_meeting_to_calendar)
                    }
                )
            }
        }
        return origin
    }

    /**
     * 创建actionSheet的子项
     * @param label 文字描述
     * @param icon 资源id
     * @param iconNeedBg 是否需要背景
     * @param action 行为 详见：ActionSheet
     */
    fun createShareActionSheetItem(label: String, icon: Int, iconNeedBg: Boolean, action: Int) =
        ShareActionSheet.ActionSheetItem().apply {
            this.label = label
            this.icon = icon
            this.iconNeedBg = iconNeedBg
            this.action = action
            // Items made here carry empty args, unlike app items whose args name a package and
            // activity.
            this.args = ""
        }

    /**
     * Returns null when packageName is null or when no installed package has that name.
     */
    fun getAppDrawable(context: Context, packageName: String?) =
        try {
            packageName?.let {
                context.packageManager.getApplicationIcon(it)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    fun transformToItem(
        context: Context,
        resolveInfos: ResolveInfo?,
        action: Int
    ): ActionSheetItem {
        // A null ResolveInfo yields a default-constructed item rather than null, so the result can
        // be added to a row either way.
        resolveInfos ?: return ShareActionSheet.ActionSheetItem()
        val label = resolveInfos.loadLabel(context.packageManager).toString()
        val icon = getAppDrawable(
            context,
            resolveInfos.activityInfo?.packageName
        )
        // If activityInfo is null, both parts are interpolated as the text "null", giving
        // "null,null".
        val args = "${resolveInfos.activityInfo?.packageName},${resolveInfos.activityInfo?.name}"
        return createItem(
            label,
            icon,
            args,
            action
        )
    }

    fun transformToItem(
        context: Context,
        resolveInfos: ResolveInfo?,
        icon: Drawable?,
        action: Int
    ): ActionSheetItem {
        resolveInfos ?: return ShareActionSheet.ActionSheetItem()
        val label = resolveInfos.loadLabel(context.packageManager).toString()
        val args = "${resolveInfos.activityInfo?.packageName},${resolveInfos.activityInfo?.name}"
        return createItem(
            label,
            icon,
            args,
            action
        )
    }

    fun transformToItem(
        context: Context,
        resolveInfos: ResolveInfo?,
        icon: Int,
        iconNeedBg: Boolean,
        action: Int
    ): ActionSheetItem {
        resolveInfos ?: return ShareActionSheet.ActionSheetItem()
        val label = resolveInfos.loadLabel(context.packageManager).toString()
        val args = "${resolveInfos.activityInfo?.packageName},${resolveInfos.activityInfo?.name}"
        return createItem(
            label,
            icon,
            iconNeedBg,
            args,
            action
        )
    }


    fun transformToItems(
        context: Context,
        resolveInfos: List<ResolveInfo>?,
        action: Int
    ): MutableList<ActionSheetItem> {
        // A null list yields an empty row; otherwise each ResolveInfo maps to one item in the same
        // order, all sharing the given action.
        resolveInfos ?: return ArrayList<ActionSheetItem>()

        val invitation = ArrayList<ActionSheetItem>()
        for (resolveInfo in resolveInfos) {
            invitation.add(transformToItem(context, resolveInfo, action))
        }
        return invitation
    }

    fun transformToItemArray(
        context: Context,
        resolveInfos: List<ResolveInfo>?,
        action: Int
    ): Array<MutableList<ActionSheetItem>> {
        val items = transformToItems(context, resolveInfos, action)
        // Wraps the items as the only row of a one-row array.
        return arrayOf(items)
    }

    /**
     * Sets iconDrawable rather than the resource icon, and leaves iconNeedBg at its default.
     */
    private fun createItem(
        label: String, icon: Drawable?,
        args: String, action: Int
    ) =
        ShareActionSheet.ActionSheetItem().apply {
            this.label = label
            this.iconDrawable = icon
            this.args = args
            this.action = action
        }

    private fun createItem(
        label: String, icon: Int,
        iconNeedBg: Boolean, args: String, action: Int
    ) =
        ShareActionSheet.ActionSheetItem().apply {
            this.label = label
            this.icon = icon
            this.iconNeedBg = iconNeedBg
            this.args = args
            this.action = action
        }
}
