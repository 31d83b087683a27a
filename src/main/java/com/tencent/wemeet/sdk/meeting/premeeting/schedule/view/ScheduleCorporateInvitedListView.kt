/*
 * Shows a list of invited members with avatar, name and a checkbox, and hands taps to an
 * IUserItemListener. Callers fill it with notifyUserListSetChanged, switch checkbox visibility
 * with setEditMode and register the listener with setUserItemListener. UserViewHolder binds each
 * row from a Variant.Map, reading local_name and select_status, and taps on a row's content reach
 * onSingleTap through UserItemClickListener. The list never writes select_status itself, so a
 * row's checked state only changes when the caller supplies new data and the row is rebound.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class ScheduleCorporateInvitedListView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {

    companion object {
        private const val TAG = "ScheduleCorporateInvitedListView"

        const val NORMAL_MODE = 0
        /**
         * EDIT_MODE is 1; any other mode value hides the checkboxes.
         */
        const val EDIT_MODE = NORMAL_MODE + 1

        /**
         * Values of the select_status key, read in both onBind and onSingleTap.
         */
        const val STATUS_DISABLED = 0
        const val STATUS_UNCHECKED = 1
        const val STATUS_CHECKED = 2
    }

    private var mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Read on every onBind, so a change only shows after a full rebind, which setEditMode
     * triggers.
     */
    private var mMode: Int = 0

    @WemeetModule(name = "app")
    interface IUserItemListener {
        fun onUserItemSelected(item: Variant.Map)
        fun onUserItemUnSelected(item: Variant.Map)
    }

    private var mItemListener: IUserItemListener? = null

    val mAdapter: BindableAdapter<Variant.Map>
    //初始化View、Adapter等成员变量
    init {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(true)
        // With no item animator, rows redraw without change animations when setEditMode or new
        // data rebinds them.
        itemAnimator = null

        mAdapter = BindableAdapter<Variant.Map>(
            { view: View -> UserViewHolder(view) },
            R.layout.wm_schedule_invited_corporate_list_item
        )
        adapter = mAdapter
    }

    fun setUserItemListener(l: IUserItemListener) {
        mItemListener = l
    }


    /**
     * 设置列表模式
     */
    fun setEditMode(mode: Int) {
        mMode = mode
        mAdapter.notifyDataSetChanged()
    }

    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        // The adapter's own list is emptied and refilled in place, then every row is rebound.
        mAdapter.data.clear()
        mAdapter.data.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * viewholder
     * 一、设置头像
     * 二、设置用户昵称，
     * 三、根据编辑模式显示/隐藏checkbox
     * 四、有三种状态，用checkbox的状态来表示：不可选中、可选中、选中
     */
    @WemeetModule(name = "app")
    inner class UserViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {

        private val avatarView = itemView.findViewById<AvatarView>(R.id.ivAvatar)
        private val cbSelected: CheckBox = itemView.findViewById(R.id.cbSelected)
        /**
         * Kept from the freshly inflated checkbox so that a recycled row which last showed the
         * checked drawable can restore it.
         */
        private val defaultButtonDrawable = CompoundButtonCompat.getButtonDrawable(cbSelected)
        private val tv_contact_name: TextView = itemView.findViewById(R.id.tv_contact_name)
        val mSwipeMenuLayout: SwipeMenuLayout = itemView.findViewById(R.id.swipe_menu_layout)

        init {
            itemView.findViewById<View>(R.id.swipe_content).setOnClickListener(UserItemClickListener(this@ScheduleCorporateInvitedListView, this))
        }

        override fun onBind(pos: Int, item: Variant.Map) {

            // Reset on every bind so that no recycled row ever allows swiping.
            mSwipeMenuLayout.isSwipeEnable = false

            // 头像显示公共逻辑
            avatarView.load(item)
            // 不置灰
            avatarView.disableGrayScaleEffect()
            tv_contact_name.text = item.getString("local_name")

            // 根据模式隐藏/显示checkbox，处理checkbox选中状态
            cbSelected.apply {
                visibility = when (mMode) {
                    EDIT_MODE -> {
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }

                // Disabled and unchecked look the same here; any other value leaves the checkbox
                // as the recycled row last had it.
                when (item.getInt("select_status")) {
                    STATUS_DISABLED -> {
                        isChecked = false
                        setButtonDrawable(defaultButtonDrawable)
                    }
                    STATUS_UNCHECKED -> {
                        isChecked = false
                        setButtonDrawable(defaultButtonDrawable)
                    }
                    STATUS_CHECKED -> {
                        isChecked = true
                        setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.wm_scheme_meeting_choose))
                    }
                }
            }
        }

        override fun onSingleTap(pos: Int, item: Variant.Map) {
            when(item.getInt("select_status")) {
                // Disabled rows, and any other status, ignore taps; the mode is not checked, so
                // taps reach the listener even while checkboxes are hidden.
                STATUS_UNCHECKED -> mItemListener?.onUserItemSelected(mAdapter.data[pos])
                STATUS_CHECKED -> mItemListener?.onUserItemUnSelected(mAdapter.data[pos])
            }
        }
    }

}
