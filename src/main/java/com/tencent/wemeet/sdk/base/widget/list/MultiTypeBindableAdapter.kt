/*
 * Builds view holders per view type from layout IDs: createViewHolderInternal wraps the parent in
 * SimpleLayoutInflater and hands it to the abstract createViewHolder, so subclasses only choose a
 * layout and holder for each viewType.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Provides ViewHolder for multi-type RecyclerView
 */
@WemeetModule(name = "app")
abstract class MultiTypeBindableAdapter<T : Any>(data: MutableList<T> = ArrayList())
    : BaseBindableAdapter<T>(data) {

    @WemeetModule(name = "app")
    class SimpleLayoutInflater(private val viewParent: ViewGroup,
                               private val attachToParent: Boolean = false) {
        /**
         * Uses the parent for LayoutParams and leaves the view unattached unless asked, as
         * RecyclerView expects.
         */
        fun inflate(@LayoutRes layoutId: Int): View
                = LayoutInflater.from(viewParent.context).inflate(layoutId, viewParent, attachToParent)
    }

    override fun createViewHolderInternal(parent: ViewGroup, viewType: Int): BindableViewHolder<T> {
        return createViewHolder(SimpleLayoutInflater(parent), viewType)
    }

    protected abstract fun createViewHolder(inflater: SimpleLayoutInflater, viewType: Int): BindableViewHolder<T>
}
