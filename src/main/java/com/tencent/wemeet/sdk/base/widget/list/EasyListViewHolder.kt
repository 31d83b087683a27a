package com.tencent.wemeet.sdk.base.widget.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a group header that EasyListDecoration draws over the list.
 */
class EasyListViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    fun getView(id: Int): View? = rootView.findViewById(id)
}
