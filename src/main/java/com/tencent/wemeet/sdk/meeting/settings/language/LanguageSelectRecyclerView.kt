/*
 * Shows the languages published by the view model as a single-choice list and turns a selection
 * into a language switch. Data arrives through the kUiData property and is copied into the
 * adapter, and the item marked checked is selected through a SelectionTracker whose keys are
 * adapter positions. The tracker's observer is registered when the view model attaches; it
 * switches the locale through LocaleManager and forwards the chosen item map to the view model.
 * The kill-process property then ends all app processes through ProcessUtil.
 */
package com.tencent.wemeet.sdk.meeting.settings.language

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.RProp.LanguageSelectVm_kKillProcess
import com.tencent.wemeet.sdk.appcommon.define.RProp.LanguageSelectVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelLanguageSelect
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.LanguageSelect_kLanguageItemClick
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.LocaleManager
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.util.ProcessUtil

@WemeetModule(name = "app")
class LanguageSelectRecyclerView : RecyclerView, MVVMView<StatefulViewModel> {

    private lateinit var mAdapter: LanguageAdapter<Variant.Map>
    /**
     * Keys are item ids, which the adapter makes equal to positions, so a key turns back into a
     * list index with toInt().
     */
    internal lateinit var tracker: SelectionTracker<Long>

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        // Every row inflates wm_item_language and is bound by VH.
        mAdapter = LanguageAdapter({ itemView ->
            VH(itemView)
        }, R.layout.wm_item_language)
        this.adapter = mAdapter
        this.layoutManager = LinearLayoutManager(this.context)
        //建立tracker
        tracker = SelectionTracker.Builder<Long>(
                "LanguageTracker",
                this,
                LanguageItemKeyProvider(ItemKeyProvider.SCOPE_CACHED, this),
                LanguageDetailsLookUp(this),
                StorageStrategy.createLongStorage()
        ).withSelectionPredicate(
                SelectionPredicates.createSelectSingleAnything()
        ).build()
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Registered on attach rather than in the constructor because the handler calls
        // viewModel.handle.
        tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onItemStateChanged(key: Long, selected: Boolean) {
                super.onItemStateChanged(key, selected);
                // Only the newly selected key acts, and the deselection callback for the old row
                // is ignored. The select call in updateList also lands here when it changes the
                // selection, so a checked item from the view model is applied as well. For
                // example, key 2 reads adapter item 2, whose type string goes to LocaleManager
                // before the click is reported.
                if (selected) {
                    LocaleManager.switchLanguage(context,
                            mAdapter.getItem(key.toInt())!!.getString("type")
                    )

                    this@LanguageSelectRecyclerView.viewModel.handle(
                            LanguageSelect_kLanguageItemClick,
                            mAdapter.getItem(key.toInt()) as Variant.Map
                    )
                }
            }
        })
    }

    override val viewModelType: Int = kViewModelLanguageSelect;

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    private fun updateList(data: Variant.List) {
        // With no item marked checked, selectedIndex stays 0 and the first row is selected.
        var selectedIndex = 0
        var index = 0
        // Each map is copied before it is stored. onEach visits the copies once, in order, and
        // keeps the index of the last checked item; for example, checked flags [false, true,
        // false] give selectedIndex 1.
        mAdapter.notifyDataSetChanged(data.map { it: Variant -> it.asMap().copy() }
                .onEach { item ->
                    if (isChecked(item)) selectedIndex = index
                    index++
                })

        // Skipped for an empty list, where key 0 has no row.
        if (mAdapter.itemCount > 0) tracker.select(selectedIndex.toLong())
    }

    @VMProperty(name = LanguageSelectVm_kUiData)
    fun onGetLanguageList(data: Variant.List) {
        updateList(data)
    }

    @VMProperty(name = LanguageSelectVm_kKillProcess)
    fun onKillProcess() {
        ProcessUtil.killAllProcess(context)
    }

    fun getDescription(data: Variant.Map): String {
        // A missing title shows as an empty string.
        return if (data.has("title")) data.getString("title") else ""
    }

    fun isChecked(data: Variant.Map): Boolean {
        // A missing checked entry counts as unchecked.
        return if (data.has("checked")) data.getBoolean("checked") else false

    }

    @WemeetModule(name = "app")
    inner class VH(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {

        override fun onBind(pos: Int, item: Variant.Map) {
            // selected is captured at bind time, and the click listener uses this snapshot, so a
            // row that was selected when bound ignores clicks.
            var selected = tracker.isSelected(pos.toLong())
            var description = getDescription(item)
            containerView.findViewById<TextView>(R.id.tvLanguage).apply {
                // The TextView's selected state mirrors the tracker, which lets the row layout
                // style the chosen language.
                this.isSelected = selected
            }
            containerView.findViewById<TextView>(R.id.tvLanguage).apply {
                this.text = description
            }
            itemView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (!selected) {
                        tracker.select(pos.toLong())
                    }
                }
            })
        }

        /**
         * Used by LanguageDetailsLookUp for touch events. The key is itemId, which equals the
         * position because ids are stable positions, and the position is the holder's current
         * adapterPosition.
         */
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long>? {
            return object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getSelectionKey(): Long? {
                    return itemId
                }

                override fun getPosition(): Int {
                    return adapterPosition
                }
            }
        }

    }

    @WemeetModule(name = "app")
    private inner class LanguageItemKeyProvider(scope: Int, rv: RecyclerView) : ItemKeyProvider<Long>(scope) {

        private var recyclerView: RecyclerView? = null

        init {
            this.recyclerView = rv
        }

        override fun getKey(position: Int): Long? {
            // Delegates to the adapter, so the key for position 3 is 3L.
            return recyclerView!!.adapter?.getItemId(position)
        }

        override fun getPosition(key: Long): Int {
            // Only rows the RecyclerView can find by id resolve to a position; others give
            // NO_POSITION, which SCOPE_CACHED permits.
            val viewHolder = recyclerView!!.findViewHolderForItemId(key)
            return viewHolder?.layoutPosition ?: RecyclerView.NO_POSITION
        }

    }

    @WemeetModule(name = "app")
    private inner class LanguageDetailsLookUp(rv: RecyclerView) : ItemDetailsLookup<Long>() {

        private var recyclerView: RecyclerView? = null

        init {
            this.recyclerView = rv
        }

        override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
            // Returns null when the touch falls outside every row. A row's holder is always a VH,
            // because the adapter is built only with the VH creator.
            var view = recyclerView?.findChildViewUnder(e.x, e.y)
            if (view != null) {
                var viewHolder = recyclerView?.getChildViewHolder(view)
                return (viewHolder as VH).getItemDetails()
            }
            return null
        }
    }

    /**
     * Adapter for language items, using the position as stable id
     */
    @WemeetModule(name = "app")
    private inner class LanguageAdapter<T : Any>(viewHolderCreator: ((View) -> BindableViewHolder<T>),
                                           @LayoutRes layoutId: Int

    ) : BindableAdapter<T>(viewHolderCreator, layoutId) {
        init {
            // Stable ids are needed for findViewHolderForItemId in the key provider to find
            // holders.
            setHasStableIds(true)
        }

        override fun getItemId(position: Int): Long {
            // The id equals the position, so after the list is replaced the same id names whatever
            // row now sits at that position.
            return position.toLong()
        }
    }

}
