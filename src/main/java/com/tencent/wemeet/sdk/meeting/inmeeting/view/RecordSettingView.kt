/*
 * Shows a list of recording modes and marks the selected one, driven by view model property
 * pushes. When a mode list arrives it is converted into RecordModeItem rows, and a fresh adapter
 * is attached to the RecyclerView. A selection-id push then re-marks which row is checked. Tapping
 * a row sends that mode's original map back to the view model with action 0. A back row reports to
 * an optional Callback, and a close button is shown only while a listener is set.
 */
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRecordMenu
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class RecordSettingView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel> {

    override val viewModelType: Int
        get() = kViewModelRecordMenu

    /**
     * Stays null until setCallBack is called, and until then tapping back does nothing.
     */
    private var mCallBack: Callback? = null

    /**
     * Keeps a copy of the last mode list pushed, so later edits to the pushed list cannot reach
     * this view.
     */
    private var mModeList = Variant.newList()

    /**
     * Reads "wording", "checked" and "selected_tab_id" once, at construction. After that only
     * isCheck changes, through checkUpdate, while info remains the map sent back on a click.
     */
    @WemeetModule(name = "app")
    data class RecordModeItem(
        val info: Variant.Map
    ) {
        // for view show
        var strTitle = ""
        var isCheck = false
        var selected_tab_id = 0

        init {
            strTitle = info.getString("wording")
            isCheck = info.getBoolean("checked")
            selected_tab_id = info.getInt("selected_tab_id")
        }
    }

    /**
     * Rebuilds mData from a copy of each entry, then attaches a new adapter and layout manager, so
     * this push must come before checkUpdate has rows to mark.
     */
    @VMProperty(name = 190010)
    fun userListMenu(value: Variant.List) {
        mModeList = value.copy()
        mData.clear()
        for (item in mModeList) {
            mData.add(RecordModeItem(item.asMap().copy()))
        }
        mAdapter = RecordSettingAdapter(mData)
        findViewById<RecyclerView>(R.id.rv_setting).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_setting).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter.notifyDataSetChanged()
    }

    @VMProperty(name = 190012)
    fun checkUpdate(updateId: Int) {
        // For example, if updateId is 2, the row whose selected_tab_id is 2 becomes checked and
        // all others are cleared. If no row matches, none is checked.
        for (item in mData) {
            item.isCheck = item.selected_tab_id == updateId
        }
        mAdapter = RecordSettingAdapter(mData)
        findViewById<RecyclerView>(R.id.rv_setting).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_setting).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter.notifyDataSetChanged()
    }


    @WemeetModule(name = "app")
    private inner class RecordSettingAdapter(
        private val data: List<RecordModeItem>
    ) : RecyclerView.Adapter<RecordModeHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordModeHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.wm_item_chat_mode,
                parent,
                false
            )
            return RecordModeHolder(v)
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: RecordModeHolder, position: Int) {
            val item = data[position]
            holder.title.text = item.strTitle
            if (item.isCheck) {
                holder.checkView.visibility = View.VISIBLE
            } else {
                holder.checkView.visibility = View.GONE
            }

            // Every row except the last shows a divider. With 3 rows, rows 0 and 1 show it and row
            // 2 does not. With 1 row, row 0 is also the last row and shows no divider.
            if (position == 0 && data.size > 1) {
                holder.line.visibility = View.VISIBLE
            } else {
                if (position == data.size - 1) {
                    holder.line.visibility = View.GONE
                } else {
                    holder.line.visibility = View.VISIBLE
                }
            }

            // The item is looked up in mData by the position captured at bind time, and its info
            // map is sent to the view model as action 0.
            holder.itemView.setOnClickListener {
                viewModel.handle(
                    0,
                    mData[position].info
                )
            }
        }

        override fun onBindViewHolder(
            holder: RecordModeHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A non-empty payload list updates only the row's selected state, and a payload that
            // is not a Boolean counts as false. With no payloads, the full bind runs.
            if (payloads.isNotEmpty()) {
                holder.itemView.isSelected = payloads[0] as? Boolean ?: false
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onViewRecycled(holder: RecordModeHolder) {
            super.onViewRecycled(holder)
            // The tag is cleared so a recycled row carries no value over into its next binding.
            holder.itemView.tag = null
        }
    }

    @WemeetModule(name = "app")
    private class RecordModeHolder(v: View) : RecyclerView.ViewHolder(v) {
        val checkView: ImageView = v.findViewById(R.id.item_checked)
        val title: TextView = v.findViewById(R.id.item_title)
        val line: View = v.findViewById(R.id.divider)
    }

    private lateinit var mAdapter: RecordSettingAdapter

    /**
     * The adapters keep a reference to this same list, so checkUpdate's changes to items in it are
     * seen when rows are bound.
     */
    private val mData = mutableListOf<RecordModeItem>()


    init {
        // The layout is inflated into this view before the back and close lookups, and those
        // lookups rely on its ids.
        LayoutInflater.from(context).inflate(R.layout.wm_layout_record_setting, this, true)
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            mCallBack?.onBack()
        }
    }

    fun setCallBack(callback: Callback) {
        this.mCallBack = callback
    }

    @WemeetModule(name = "app")
    interface Callback {
        fun onBack()
    }

    fun setCloseClickListener(l: OnClickListener?) {
        // Passing null hides the close button and clears its listener, and a non-null listener
        // makes it visible.
        findViewById<ImageView>(R.id.close).visibility =
            if (l != null) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.close).setOnClickListener(l)
    }
}
