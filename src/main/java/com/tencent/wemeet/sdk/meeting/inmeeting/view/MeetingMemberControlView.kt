/*
 * Shows a row of buttons bound to the member-control view model and turns its property updates
 * into views. Each UI data update clears the row and rebuilds it from two lists. Every control
 * entry becomes a button that sends its own map back to viewModel.handle with the entry's action
 * id. The first entry of the more list becomes one extra button whose action sheet lists the
 * remaining entries. Other properties change the row's visibility, open a sharing sheet for
 * invitations, or forward meeting details as a ShareEvent on the default EventBus.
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingMemberControl
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberControlVm_kHandsupButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberControlVm_kHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberControlVm_kInviteCommand
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberControlVm_kShareToCallBack
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberControlVm_kUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.event.ShareEvent
import com.tencent.wemeet.sdk.ktextensions.dp
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class MeetingMemberControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    companion object {
        private const val TAG = "MeetingMemberControlView"
        const val PARTITIAL_HEIGHT = 44 // 竖屏控制栏按钮高度
        const val LAND_HEIGNG = 32 // 横屏控制栏按钮高度
    }

    /**
     * Holds the last invite sheet; each invite command replaces it with a new instance.
     */
    private var mDialog: MeetingSharingActionSheet? = null

    /**
     * Reads both button lists from the map by key and passes copies to bindBtns, which throws away
     * the current row and rebuilds it.
     */
    @VMProperty(name = MeetingMemberControlVm_kUiData)
    fun onUiDataUpdate(variant: Variant.Map) {
        // debug logging, skipped in the publish_release build
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "ui_data $variant")
        }
        bindBtns(
            variant.get("more_button_list").asList().copy(),
            variant.get("control_button_list").asList().copy()
        )
    }

    @VMProperty(name = MeetingMemberControlVm_kHandsupButton)
    fun onHandsButtonUpdate(variant: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "handsup_button = $variant")
        }
        updateHandsupButton(variant.getBoolean("hidden"), variant.getString("text"), variant.getBoolean("loading"))
    }

    @VMProperty(name = MeetingMemberControlVm_kHidden)
    fun onHiddenChanged(hidden: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "MeetingMemberControlView hidden $hidden")
        }
        // INVISIBLE rather than GONE, so the row keeps its layout space while hidden.
        visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 展示邀请弹出面板
     */
    @VMProperty(name = MeetingMemberControlVm_kInviteCommand)
    fun showInviteDialog(param: Variant) {
        // The command's param is not used; only the current orientation is read, and it is passed
        // as the sheet's last constructor argument.
        val isLand = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        mDialog = MeetingSharingActionSheet(this, null, false, isLand)

        mDialog?.run {
            addDefaultSchedule(this@MeetingMemberControlView.context)
            setActionSheetTitle(this@MeetingMemberControlView.resources.getString(R.string.wm_invite_member_share_to))
            show()
        }
    }

    /**
     * 分享会议信息回调
     */
    @VMProperty(name = MeetingMemberControlVm_kShareToCallBack)
    fun onMeetingShareCallBack(param: Variant.Map) {
        // Builds the event from six keys of the map: begin_time and end_time are read with
        // getInteger and create_type with getInt, then the event is posted for any subscriber on
        // the default bus.
        EventBus.getDefault().post(
            ShareEvent(
                param.getString("meeting_code"),
                param.getString("subject"),
                param.getInteger("begin_time"),
                param.getInteger("end_time"),
                param.getString("meeting_url"),
                param.getInt("create_type")
            )
        )
    }

    /**
     * Forces the row visible and removes every child first, so repeated updates never stack
     * buttons. Control buttons come first, in list order, and the single more button comes last;
     * for example, two control entries and a three-entry more list give three buttons, and the
     * sheet then holds two items.
     */
    private fun bindBtns(moreButtonList: Variant.List, controlButtonList: Variant.List) {
        visibility = View.VISIBLE
        removeAllViews()
        for (i in 0 until controlButtonList.sizeDeprecated()) {
            // The copied map is the run receiver, captured as this@run, so a click hands the view
            // model the same map the button was built from.
            controlButtonList.get(i).asMap().copy().run {
                val style = get("type").asInt()
                val text = get("title").asString()
                val hasLoading = has("loading") && get("loading").asBoolean()
                val view = createBtn(text, style, hasLoading)
                addView(view)
                // The action id is stored in the tag after addView, and the click handler reads it
                // back from the tag as an Int rather than from the map.
                view.tag = get("action").asInt()
                view.setOnClickListener(object : OnClickListener {

                    override fun onClick(v: View?) {
                        val action = v!!.tag as Int
                        viewModel.handle(action, this@run)
                    }
                })
            }
        }

        // Only index 0 describes the more button itself; entries from index 1 on become sheet
        // items, so an empty list adds no more button.
        if (moreButtonList.isNotEmpty()) {
            val data = moreButtonList.get(0).asMap()
            val style = data.get("type").asInt()
            val title = data.get("title").asString()
            val hasLoading = data.has("loading") && data.get("loading").asBoolean()
            val moreButton = createBtn(title, style, hasLoading)
            addView(moreButton)
            moreButton.setOnClickListener(object : OnClickListener {

                override fun onClick(v: View?) {
                    createMoreSheet(moreButtonList)
                }
            })
        }
    }

    /**
     * Does nothing if ActionSheetHolder.get returns null. One sheet button is added for each
     * more-list entry from index 1 on, followed by a cancel button, and then the sheet is shown
     * with animation.
     */
    private fun createMoreSheet(moreButtonList: Variant.List) {
        ActionSheetHolder.get(this)?.let {
            it.apply {
                for (i in 1 until moreButtonList.sizeDeprecated()) {
                    val data = moreButtonList.get(i).asMap()
                    val title = data.get("title").asString()
                    addButton(title, 0, object : ActionSheetInterface.OnButtonClickListener {

                        override fun onClick(v: View?, which: Int, item: ActionSheetInterface.Item?) {
                            // Sheet indexes are shifted by one against the list because index 0
                            // was the more button: which = 0 maps to list entry 1.
                            moreButtonList.get(which + 1).asMap().run {
                                viewModel.handle(get("action").asInt(), this)
                            }
                        }
                    })
                }
                // A general listener that dismisses the sheet after any button is pressed,
                // alongside the per-item handlers.
                setOnButtonClickListener {
                        v, which, item ->
                    it.dismissAnimated()
                }
                addCancelButton(R.string.wm_cancel)
                showAnimated()
            }
        }
    }

    /**
     * Inflated with no parent, so layout params are set by hand below. Style 0 gives white text on
     * the positive background. Styles 1 and 2 give identical styling. Styles 3 and 4 use the gray
     * background with other text colors. Any other value keeps the layout's own defaults.
     */
    private fun createBtn(text: String?, style: Int, hasLoading: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.wm_block_btn_control, null)
        view.findViewById<TextView>(R.id.text).let {
            it.text = text
            when (style) {
                0 -> {
                    view.setBackgroundResource(R.drawable.wm_selector_positive_btn)
                    it.setTextColor(Color.WHITE)
                }
                1 -> {
                    view.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                    it.setTextColor(resources.getColor(R.color.wm_tips_background_prompt))
                }
                3 -> {
                    view.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                    it.setTextColor(resources.getColor(R.color.wm_k9))
                }
                4 -> {
                    view.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                    it.setTextColor(resources.getColor(R.color.wm_waitingRoomButtonPureBlue))
                }
                2 -> {
                    view.setBackgroundResource(R.drawable.wm_selector_gray_positive_btn)
                    it.setTextColor(resources.getColor(R.color.wm_tips_background_prompt))
                }
            }
        }

        // The height is PARTITIAL_HEIGHT dp only in portrait; any other orientation value,
        // including undefined, gives LAND_HEIGNG dp.
        var height = PARTITIAL_HEIGHT.dp
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            height = LAND_HEIGNG.dp
        }
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height)
        // Sides get 7dp and the bottom gets 28dp; weight 1 with WRAP_CONTENT width makes the
        // buttons share the row's leftover width equally.
        layoutParams.setMargins(7.dp, 0, 7.dp, 28.dp)
        layoutParams.weight = 1f

        // Widens this row to MATCH_PARENT each time a button is built, which needs the row to
        // already have layout params from its parent.
        val lp = this.layoutParams
        lp.width = LayoutParams.MATCH_PARENT
        this.layoutParams = lp

        view.layoutParams = layoutParams

        // The spinner inside the inflated layout is shown only for entries whose map has loading
        // set to true.
        if (hasLoading) {
            view.findViewById<View>(R.id.loading).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.loading).visibility = View.GONE
        }
        return view
    }

    // 控制按钮需要随着屏幕旋转而变换尺寸
    fun onScreenOrientationChange(flag: Boolean) {
        // A flag of true selects the landscape height; widths, margins and weights stay as
        // createBtn set them.
        val height = if (flag) {
            LAND_HEIGNG.dp
        } else {
            PARTITIAL_HEIGHT.dp
        }
        // Changes the height of every child, the more button included, in place on each child's
        // existing params.
        children.forEach {
            it.layoutParams.height = height
        }
    }

    /**
     * 举手按钮更新
     */
    private fun updateHandsupButton(hidden: Boolean, text: String?, loading: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "$hidden, $text, $loading")
        }
    }

    /**
     * Reports the constant that selects which view model this view is bound to.
     */
    override val viewModelType: Int get() {
        return kViewModelMeetingMemberControl
    }
}
