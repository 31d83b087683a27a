/*
 * Base view holder that records the bound item and offers hooks the adapter calls for binding,
 * taps and touch setup; data is lateinit and set only in bind, so reading it earlier throws.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlinx.android.extensions.LayoutContainer

@WemeetModule(name = "app")
abstract class BindableViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView),
    LayoutContainer {

    /**
     * Lets the Kotlin Android synthetic accessors find child views inside itemView.
     */
    override val containerView: View get() = itemView

    lateinit var data: T
        protected set

    /**
     * Called from the adapter's onBindViewHolder; data is set first so that onBind and later tap
     * hooks can rely on it.
     */
    fun bind(pos: Int, item: T) {
        data = item
        onBind(pos, item)
    }

    protected abstract fun onBind(pos: Int, item: T)

    open fun onSingleTap(pos: Int, item: T) {}

    open fun onDoubleTap(pos: Int, item: T) {}

    /**
     * Returning a listener replaces the adapter's gesture detector, and the adapter then calls
     * neither onSingleTap nor onDoubleTap.
     */
    open fun getTouchListener(): View.OnTouchListener? = null

    open fun getItemClickable(): Boolean = true
}
