/*
 * Shows a vertical list of dial-in numbers and reports taps on them. updateList turns each entry
 * of a Variant list into a PstnItem holding the displayed number and the switchboard, then hands
 * the list to the adapter. VH binds each row, and its click handler finds the tapped item by
 * adapter position and calls clickListener. clickListener is read at click time, so it can be set
 * before or after data arrives.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

@WemeetModule(name = "app")
class PstnRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    companion object {
        private const val TAG = "PstnRecyclerView"
    }

    @WemeetModule(name = "app")
    data class PstnItem(var pstnNumber: String, var switchboard: String) {
        /**
         * Only switchboard goes into the map; the displayed number never reaches click listeners.
         */
        fun toVariantMap(): Variant.Map {
            return Variant.CREATOR.ofMap(
                "switchboard" to switchboard
            )
        }
    }

    private val mAdapter: BindableAdapter<PstnItem> = BindableAdapter<PstnItem>(
        { view: View -> VH(view) },
        R.layout.wm_item_pstn_number
    )

    init {
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context)
    }

    @WemeetModule(name = "app")
    inner class VH(itemView: View) : BindableViewHolder<PstnItem>(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.pstnPhoneNumber).setOnClickListener {
                // Disabling first stops a second tap from firing before the posted EnableRunnable
                // runs on a later turn of the message queue.
                it.isEnabled = false
                val pos = adapterPosition
                // adapterPosition is -1 while the row is detached or waiting for layout; such taps
                // are dropped, though the view is still re-enabled below.
                if (pos >= 0 && pos < mAdapter.data.size) {
                    clickListener?.invoke(mAdapter.data[pos].toVariantMap().variant)
                }
                // re-enable the number once the click has been handled
                it.post(EnableRunnable(it))
            }
        }

        override fun onBind(pos: Int, item: PstnItem) {
            itemView.findViewById<TextView>(R.id.pstnPhoneNumber).apply {
                text = item.pstnNumber
            }
        }
    }


    /**
     * 更新拨号号码列表
     *
     * format
     *
     *     [
     *        { "phone_number_display": "...", "switchboard": "..."}
     *     ]
     *
     * @param data [Variant.List]
     */
    fun updateList(data: Variant.List) {
        val list = data.map { it: Variant -> it.asMap() }.map {
            PstnItem(it.getString("phone_number_display"), it.getString("switchboard"))
        }
        mAdapter.notifyDataSetChanged(list)
    }

    var clickListener: ((Variant) -> Unit)? = null
}
