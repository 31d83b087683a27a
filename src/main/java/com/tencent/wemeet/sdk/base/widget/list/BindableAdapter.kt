/*
 * Builds view holders for the base adapter through a ViewHolderCreator, and its two secondary
 * constructors wrap a plain (View) -> holder function in one. The layout constructor inflates
 * layoutId for each new holder, while the view constructor passes one fixed view each time.
 * createViewHolderInternal uses the chosen creator whenever RecyclerView needs a holder.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * data defaults to a fresh empty list; a list passed in is kept and edited in place by the base
 * adapter.
 */
@WemeetModule(name = "app")
open class BindableAdapter<T : Any>(
    private val mViewHolderCreator: ViewHolderCreator<T>,
    data: MutableList<T> = mutableListOf()
) : BaseBindableAdapter<T>(data) {

    constructor(
        viewHolderCreator: (View) -> BindableViewHolder<T>,
        layoutId: Int,
        data: MutableList<T> = mutableListOf()
    ) : this(
        object : ViewHolderCreator<T> {
            override fun create(parent: ViewGroup, viewType: Int): BindableViewHolder<T> {
                // attachToRoot is false so that RecyclerView can attach the view itself; parent is
                // still passed so the layout's params are resolved against it.
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return viewHolderCreator(view)
            }
        }, data
    )

    constructor(
        viewHolderCreator: (View) -> BindableViewHolder<T>,
        view: View,
        data: MutableList<T> = mutableListOf()
    ) : this(
        object : ViewHolderCreator<T> {
            // parent and viewType are ignored, and the same view instance is handed to
            // viewHolderCreator on every call.
            override fun create(parent: ViewGroup, viewType: Int): BindableViewHolder<T> {
                return viewHolderCreator(view)
            }
        }, data
    )

    override fun createViewHolderInternal(parent: ViewGroup, viewType: Int): BindableViewHolder<T> {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "viewHolderCreator = $mViewHolderCreator, parent = $parent")
        }
        // viewType is passed on unchanged; this class does not override getItemViewType, so it is
        // the same for every row unless a subclass overrides it.
        return mViewHolderCreator.create(parent, viewType)
    }

    @WemeetModule(name = "app")
    interface ViewHolderCreator<T : Any> {
        fun create(parent: ViewGroup, viewType: Int): BindableViewHolder<T>
    }
}
