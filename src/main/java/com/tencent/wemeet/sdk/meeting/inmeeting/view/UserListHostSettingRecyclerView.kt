/*
 * Shows the host's meeting-setting rows bound to the meeting-control view model. When the
 * setting-list property arrives, onBindSetting turns each Variant map into a SettingItem and hands
 * the new list to the adapter with a diff keyed on id. VH then draws each row either as a switch
 * or as a tappable row with a description. The hidden property flips a ClickableListener shared by
 * every row's switch and container, so rows ignore taps until the view model reports the panel as
 * not hidden; it also closes any open chat-mode view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingControl
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.MeetingHostControlVm_kHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.MeetingHostControlVm_kSettingList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

@WemeetModule(name = "app")
class UserListHostSettingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs),
    MVVMView<StatefulViewModel> {

    companion object {
        private const val TAG = "UserListHostSettingRecyclerView"
    }

    @WemeetModule(name = "app")
    interface Callback {

        fun onBack(itemType: Int)
        fun next(itemType: Int)
    }

    /**
     * Stored by setCallBack and kept internal so module code can reach it; nothing in this class
     * calls it.
     */
    internal var mCallBack: Callback? = null
    private lateinit var mAdapter: BindableAdapter<SettingItem>
    /**
     * Nullable and set from outside; onHostHidden dismisses it when present.
     */
    internal var mSettingChatModeView: SettingChatModeView? = null
    /**
     * One instance is shared by every VH, so a single setEnabled call gates touches on all rows at
     * once, including rows created later.
     */
    private val mClickableListener = ClickableListener()

    @WemeetModule(name = "app")
    private class ClickableListener : OnTouchListener {
        // Starts false, so rows reject taps until onHostHidden receives false.
        private var mEnabled = false

        fun setEnabled(clickable: Boolean) {
            mEnabled = clickable
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // While disabled, only the down event is consumed, so the view never sees it and never
            // becomes pressed, and the up event that follows does not turn into a click. When
            // enabled, every event falls through to the view's normal handling.
            return !mEnabled && event != null && event.actionMasked == MotionEvent.ACTION_DOWN
        }
    }


    init {
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Each created holder gets the shared listener, so enabling or disabling applies to
        // existing and future rows alike.
        mAdapter = BindableAdapter({ VH(it, mClickableListener) }, R.layout.wm_item_meeting_setting)
        this.adapter = mAdapter
        layoutManager = LinearLayoutManager(context)
    }

    override val viewModelType: Int
        get() = kViewModelMeetingControl

    @WemeetModule(name = "app")
    data class SettingItem(
        var title: String = "",
        var checked: Boolean = false,
        var itemStyle: Int = 0,
        var id: Int = 0,
        var isSwitchLine: Boolean = true,  //是否是带开关的item
        var selectDesc: String = "",
        var itemType: Int = 0
    ) {
        /**
         * Writes only five fields: isSwitchLine and selectDesc are left out, and itemType goes out
         * under the key item_type.
         */
        fun toVariantMap(): Variant.Map {
            return Variant.ofMap(
                   "title" to title,
                   "checked" to checked,
                   "id" to id,
                   "item_type" to itemType,
                   "item_style" to itemStyle,
                   );
        }
    }

    @WemeetModule(name = "app")
    inner class VH(itemView: View, touchListener: OnTouchListener) : BindableViewHolder<SettingItem>(itemView) {

        init {
            // Listeners are attached once per holder here rather than in onBind, so recycled rows
            // keep them and only the row data changes.
            containerView.findViewById<CheckBox>(R.id.sw).setOnClickListener(SwitchClickListener<SettingItem>(this))
            containerView.findViewById<ConstraintLayout>(R.id.container)
                .setOnClickListener(ContainerClickListener<SettingItem>(this))
            // The same touch listener sits on both the switch and the container, so neither can be
            // clicked while the shared listener is disabled.
            containerView.findViewById<CheckBox>(R.id.sw).setOnTouchListener(touchListener)
            containerView.findViewById<ConstraintLayout>(R.id.container).setOnTouchListener(touchListener)
        }

        /**
         * A holder can be rebound from one row type to the other, so both branches set every
         * view's visibility instead of relying on the layout's defaults.
         */
        override fun onBind(pos: Int, item: SettingItem) {
            containerView.findViewById<TextView>(R.id.title).text = item.title
            //判断是否是点选项item
            if (item.isSwitchLine) {//switch checkbox
                containerView.findViewById<CheckBox>(R.id.sw).isChecked = item.checked
                containerView.findViewById<CheckBox>(R.id.sw).visibility = VISIBLE
                containerView.findViewById<TextView>(R.id.tvChatMode).visibility = GONE
                containerView.findViewById<TextView>(R.id.tvDesc).visibility = GONE
                // Registering a click listener makes the container clickable, so this resets it
                // for switch rows, where only the checkbox should react; the other branch turns it
                // back on.
                containerView.findViewById<ConstraintLayout>(R.id.container).isClickable = false
            } else { //点击选项
                containerView.findViewById<CheckBox>(R.id.sw).visibility = GONE
                containerView.findViewById<TextView>(R.id.tvChatMode).visibility = VISIBLE
                containerView.findViewById<TextView>(R.id.tvDesc).visibility = VISIBLE
                containerView.findViewById<TextView>(R.id.tvDesc).text = item.selectDesc
                containerView.findViewById<ConstraintLayout>(R.id.container).isClickable = true
            }
        }
    }

    internal val mIsRecordSetting = 0x0b;

    @VMProperty(name = MeetingHostControlVm_kSettingList)
    fun onBindSetting(newValue: Variant.List) {
        val list = mutableListOf<SettingItem>()
        val n = newValue.sizeDeprecated()
        for (i in 0 until n) {
            val item = newValue[i].asMap()
            if (!item.has("select_desc")) {
                val title = item.getString("title")
                val id = item.getInt("id")
                val checked = item.getBoolean("checked")
                val itemStyle = item.getInt("item_style")

                list.add(SettingItem(title = title, id = id, checked = checked, itemStyle = itemStyle))
            } else { //多点一个 select_desc 参数
                if (!item.has("item_type")){
                    val title = item.getString("title")
                    val id = item.getInt("id")
                    // In the select_desc branches, checked may be missing and then defaults to
                    // false; the first branch reads it unconditionally.
                    val checked = if (item.has("checked")) item.getBoolean("checked") else false
                    val itemStyle = item.getInt("item_style")
                    val selectDesc = item.getString("select_desc")
                    val selectDescEmpty = false

                    list.add(
                        SettingItem(title = title,id = id,checked = checked, itemStyle = itemStyle,
                            selectDesc = selectDesc, isSwitchLine = selectDescEmpty ))
                } else {
                    val title = item.getString("title")
                    val id = item.getInt("id")
                    val checked = if (item.has("checked")) item.getBoolean("checked") else false
                    val itemStyle = item.getInt("item_style")
                    val selectDesc = item.getString("select_desc")
                    val selectDescEmpty = false
                    val itemType = item.getInt("item_type")
                    list.add(
                        SettingItem(title = title,id = id,checked = checked, itemStyle = itemStyle,
                            selectDesc = selectDesc, isSwitchLine = selectDescEmpty, itemType = itemType ))
                }
            }
        }
        // The diff treats rows with the same id as one item and redraws that item only when any of
        // its seven data-class fields differ, such as a changed checked or selectDesc.
        mAdapter.notifyDataSetChanged(list,
            object : BaseBindableAdapter.DiffCallback<SettingItem> {
                override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
                    return oldItem.id == newItem.id
                }

                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
                    // Data-class equality compares all constructor fields; the SuppressLint
                    // silences lint's DiffUtil equals check.
                    return oldItem == newItem
                }
            })
    }

    @VMProperty(name = MeetingHostControlVm_kHidden)
    fun onHostHidden(newValue: Boolean) {
        // Hidden true disables taps on every row; hidden false enables them.
        mClickableListener.setEnabled(!newValue)
        // Does nothing when no chat-mode view has been set.
        mSettingChatModeView?.dismiss()
    }

    /**
     * Replaces any earlier callback; only one is held at a time.
     */
    fun setCallBack(callback: Callback) {
        mCallBack = callback
    }

}
