package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatAuthority
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatAuthorityVm_kAllowChatList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatAuthority_kActionSelect_AllowChat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/**
 * The chat-permission panel: the view model (PrivateChatAuthority) lists the modes
 * (PrivateChatAuthorityVm_kAllowChatList), a tap selects one (PrivateChatAuthority_kActionSelect_AllowChat).
 */
@WemeetModule(name = "app")
open class ChatSettingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel> {

    @WemeetModule(name = "app")
    interface Callback {
        fun onBack()
    }

    override val viewModelType: Int
        get() = kViewModelPrivateChatAuthority

    private var mCallBack: Callback? = null
    private val mModes = ArrayList<Variant.Map>()

    init {
        LayoutInflater.from(context).inflate(R.layout.wm_layout_chat_setting, this, true)
        findViewById<LinearLayout>(R.id.back).setOnClickListener { mCallBack?.onBack() }
        findViewById<RecyclerView>(R.id.rv_setting).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ModeAdapter()
        }
    }

    @VMProperty(name = PrivateChatAuthorityVm_kAllowChatList)
    fun onAllowChatList(list: Variant.List) {
        mModes.clear()
        list.forEach { mModes.add(it.asMap().copy()) }
        findViewById<RecyclerView>(R.id.rv_setting).adapter?.notifyDataSetChanged()
    }

    fun setCallBack(callback: Callback) {
        mCallBack = callback
    }

    fun setCloseClickListener(l: OnClickListener?) {
        findViewById<ImageView>(R.id.close).visibility = if (l != null) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.close).setOnClickListener(l)
    }

    private class ModeHolder(v: View) : RecyclerView.ViewHolder(v) {
        val checkView: ImageView = v.findViewById(R.id.item_checked)
        val title: TextView = v.findViewById(R.id.item_title)
        val line: View = v.findViewById(R.id.divider)
    }

    private inner class ModeAdapter : RecyclerView.Adapter<ModeHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ModeHolder(LayoutInflater.from(parent.context).inflate(R.layout.wm_item_chat_mode, parent, false))

        override fun getItemCount() = mModes.size

        override fun onBindViewHolder(holder: ModeHolder, position: Int) {
            val item = mModes[position]
            holder.title.text = item.getString("wording")
            holder.checkView.visibility = if (item.getBoolean("checked")) View.VISIBLE else View.GONE
            holder.line.visibility = if (position == mModes.size - 1) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { viewModel.handle(PrivateChatAuthority_kActionSelect_AllowChat, mModes[position]) }
        }
    }
}
