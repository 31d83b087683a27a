/*
 * Builds a row of meeting host control buttons from view-model data and sends taps back to the
 * view model. Each ui_data update clears the row and rebuilds it. Control buttons call the view
 * model's handle method with their own action code. A final "more" button opens an action sheet
 * with the remaining entries. Separate properties toggle the row's visibility, open an invite
 * sharing sheet and post a ShareEvent on the EventBus. onScreenOrientationChange resizes the
 * buttons and, if the invite sheet is showing, rebuilds it for the new orientation.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.wemeet.ktextensions.children
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingControl
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.MeetingHostControlVm_kHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.MeetingHostControlVm_kInviteCommand
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.MeetingHostControlVm_kShareToCallBack
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.MeetingHostControlVm_kUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.event.ShareEvent
import com.tencent.wemeet.sdk.ktextensions.dp
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class MeetingHostControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    companion object {
        /**
         * Button heights in dp: LAND_HEIGNG is used for landscape and PARTITIAL_HEIGHT for
         * portrait. onScreenOrientationChange repeats these values as the literals 32 and 44.
         */
        const val LAND_HEIGNG = 32
        const val PARTITIAL_HEIGHT = 44
        private const val TAG = "MeetingMemberControlView"
    }


    @VMProperty(name = MeetingHostControlVm_kUiData)
    fun updateUiData(params: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "ui_data $params")
        }
        // The "more_button_list" and "control_button_list" entries feed the two groups of buttons
        // that bindBtns builds.
        bindBtns(
            params["more_button_list"].asList().copy(),
            params["control_button_list"].asList().copy()
        )
    }

    @VMProperty(name = MeetingHostControlVm_kHidden)
    fun onHiddenChanged(hidden: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "MeetingMemberControlView hidden $hidden")
        }
        // INVISIBLE hides the row but keeps its space in the parent layout, unlike GONE.
        visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    override val viewModelType: Int get() {
        return kViewModelMeetingControl
    }

    /**
     * Forces the row visible, even after a hidden update, and then builds the control buttons in
     * list order. The "more" button, if there is one, goes last.
     */
    private fun bindBtns(moreButtonList: Variant.List, controlButtonList: Variant.List) {
        visibility = View.VISIBLE
        // Without this, each ui_data update would append to the buttons from the previous update
        // instead of replacing them.
        removeAllViews()
        for (i in 0 until controlButtonList.sizeDeprecated()) {
            val item = controlButtonList[i].asMap().copy()
            val type = item["type"].asInt()
            val title = item["title"].asString()
            // "loading" is optional; a missing key counts as false.
            val showLoading = item.has("loading") && item["loading"].asBoolean()
            val newBtn = createBtn(title, type, showLoading)
            addView(newBtn)
            // The tag stores the entry's action code, and the click listener reads it back to pass
            // to the view model together with the whole entry.
            newBtn.tag = item["action"].asInt()
            newBtn.setOnClickListener { v ->
                with(
                    v.tag as Int
                ) {
                    viewModel.handle(this, item)
                }
            }
        }
        // Only the first "more" entry becomes a visible button; its title, type and loading flag
        // style it like a control button.
        if (moreButtonList.isNotEmpty()) {
            val moreBtnItem = moreButtonList[0].asMap()
            val type = moreBtnItem["type"].asInt()
            val newBtn = createBtn(
                moreBtnItem["title"].asString(), type,
                moreBtnItem.has("loading") && moreBtnItem["loading"].asBoolean()
            )
            addView(newBtn)
            newBtn.setOnClickListener {
                // Passes the whole list, including entry 0. createMoreSheet skips that entry when
                // it adds buttons.
                createMoreSheet(moreButtonList)
            }
        }
    }

    private fun createMoreSheet(moreButtonList: Variant.List) {
        // If no action sheet can be obtained for this view, the tap does nothing.
        val actionSheet = ActionSheetHolder.get(this)
        if (actionSheet != null) {
            // the first entry is shown as the "more" button itself, the rest go into the sheet
            for (i in 1 until moreButtonList.sizeDeprecated()) {
                actionSheet.addButton(
                    moreButtonList[i].asMap()["title"].asString(),
                    0,
                    ActionSheetInterface.OnButtonClickListener { _, which, _ ->
                        val item = moreButtonList[which + 1].asMap()
                        viewModel.handle(item["action"].asInt(), item)
                    })
            }
            // Any sheet button tap also dismisses the sheet.
            actionSheet.setOnButtonClickListener(ActionSheetInterface.OnButtonClickListener { _, _, _ ->
                actionSheet.dismissAnimated()
            })
            actionSheet.addCancelButton(R.string.wm_cancel)
            actionSheet.showAnimated()
        }
    }

    /**
     * Inflates one control button, sets its title, style, height and loading indicator, and
     * returns it for the caller to add to the row.
     */
    private fun createBtn(title: String, type: Int, showLoading: Boolean): View {
        val newBtn = LayoutInflater.from(context).inflate(R.layout.wm_block_btn_control, null)
        val btnText = newBtn!!.findViewById<TextView>(R.id.text)
        val loadingView = newBtn.findViewById<View>(R.id.loading)

        btnText.text = title
        val orientation = context.resources.configuration.orientation
        // Any orientation other than portrait, including undefined, gets the 32 dp landscape
        // height.
        val margin = if (orientation == Configuration.ORIENTATION_PORTRAIT) PARTITIAL_HEIGHT else LAND_HEIGNG
        val props = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, margin.dp)
        props.bottomMargin = 28.dp
        props.rightMargin = 4.dp
        props.leftMargin = 4.dp
        props.weight = 1f
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams = layoutParams
        // Style by type: 0 uses the positive background with white text. Types 1 to 4 use the gray
        // background with a type-specific text color. Any other value keeps the background from
        // the inflated layout.
        when (type) {
            0 -> {
                newBtn.setBackgroundResource(R.drawable.wm_selector_positive_btn)
                btnText.setTextColor(Color.WHITE)
            }

            1 -> {
                newBtn.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                btnText.setTextColor(context.resources.getColor(R.color.wm_tips_background_prompt))
            }

            // Type 2 is styled the same as type 1.
            2 -> {
                newBtn.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                btnText.setTextColor(context.resources.getColor(R.color.wm_tips_background_prompt))
            }

            3 -> {
                newBtn.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                btnText.setTextColor(context.resources.getColor(R.color.wm_k9))
            }

            4 -> {
                newBtn.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                btnText.setTextColor(context.resources.getColor(R.color.wm_waitingRoomButtonPureBlue))
            }

        }
        newBtn.layoutParams = props
        // GONE removes the loading indicator from the button's layout instead of only hiding it.
        if (showLoading) {
            loadingView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.GONE
        }
        return newBtn
    }

    /**
     * Invite sheet; dismissed and recreated when the screen orientation changes.
     */
    private var mDialog: MeetingSharingActionSheet? = null

    @VMProperty(name = MeetingHostControlVm_kInviteCommand)
    fun showInviteDialog(data: Variant) {
        // The data argument is not read. The sheet is built with the current landscape flag and
        // then shown, and a new sheet replaces mDialog on every invite command.
        mDialog = MeetingSharingActionSheet(
            this@MeetingHostControlView, null, false,
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ).apply {
            addDefaultSchedule(this@MeetingHostControlView.context)
            setActionSheetTitle(getResources().getString(R.string.wm_invite_member_share_to_select))
            show()
        }
    }


    /**
     * Reads the meeting code, subject, begin and end times, URL and create type from the map and
     * posts them as one ShareEvent to the default EventBus.
     */
    @VMProperty(name = MeetingHostControlVm_kShareToCallBack)
    fun onMeetingShareCallBack(data: Variant.Map) {
        // post the share event via EventBus
        EventBus.getDefault().post(
            ShareEvent(
                data.getString("meeting_code"), data.getString("subject"),
                data.getInteger("begin_time"), data.getInteger("end_time"),
                data.getString("meeting_url"), data.getInt("create_type")
            )
        )
    }


    /**
     * Resizes existing buttons to 32 dp in landscape or 44 dp in portrait. This matches the
     * heights createBtn gives newly built buttons.
     */
    fun onScreenOrientationChange(landscape: Boolean) {
        val margin = if (landscape) 32.dp else 44.dp
        for (c in children) {
            c.layoutParams.height = margin
        }
        // The sheet takes the landscape flag only when it is constructed. A showing sheet is
        // therefore dismissed and rebuilt with the new flag, while a hidden one is left as it is.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog = MeetingSharingActionSheet(this@MeetingHostControlView, null, false, landscape).apply {
                addDefaultSchedule(this@MeetingHostControlView.context)
                setActionSheetTitle(getResources().getString(R.string.wm_invite_member_share_to_select))
                show()
            }
        }
    }
}
