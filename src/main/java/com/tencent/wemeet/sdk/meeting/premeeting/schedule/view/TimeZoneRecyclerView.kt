/*
 * Shows a single-choice list of time-zone rows fed by the schedule view model and reports the row
 * the user picks. The view model pushes a map whose "list" entry is copied into the adapter, and
 * each row's "desc" text is bound into a TextView whose selected state mirrors the
 * SelectionTracker. Item ids equal positions, so selection keys, adapter positions and list
 * indices are the same numbers throughout. scrollToTop preselects a row and attaches the observer
 * that, on a later pick, sends that row to the view model, posts an event and finishes the
 * activity.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSchedule
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowTimeZoneList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.Schedule_kActionSetTimeZoneInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.event.SelectTimeZoneEvent

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class TimeZoneRecyclerView @JvmOverloads constructor(
    context: Context, attr: AttributeSet?
) : RecyclerView(context, attr), MVVMView<StatefulViewModel> {

    /**
     * Both the adapter and the tracker are assigned in init, so they are set before any other
     * member can run.
     */
    private lateinit var mAdapter: TimeZoneAdapter<Variant.Map>
    private lateinit var tracker: SelectionTracker<Long>

    override val viewModelType: Int
        get() = kViewModelSchedule

    init {
        mAdapter = TimeZoneAdapter({ VH(it) }, R.layout.wm_item_timezone)
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context)
        // The single-select predicate makes a new pick replace the previous key rather than add to
        // it; keys are Long item ids kept with the long storage strategy.
        tracker = SelectionTracker.Builder<Long>(
            "timeZoneTracker",
            this,
            TimeZoneItemKeyProvider(ItemKeyProvider.SCOPE_CACHED, this),
            TimeZoneDetailsLookUp(this),
            StorageStrategy.createLongStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectSingleAnything()).build()
    }

    @VMProperty(name = ScheduleVm_kShowTimeZoneList)
    fun onGetTimeZoneList(data: Variant.Map) {
        // Only the "list" entry of the pushed property map is used.
        updateList(data.get("list").asList())
    }

    private fun updateList(data: Variant.List) {
        // Each element is copied into its own map before the adapter receives the list, and the
        // whole list is then rebound.
        mAdapter.notifyDataSetChanged(data.map { it: Variant -> it.asMap().copy() })
    }

    fun scrollToTop(index: Int) {
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        // The row is selected before the observer is added, so this preselection does not reach
        // the observer and close the activity straight away.
        tracker.select(index.toLong())
        tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            // A later selection of a row forwards that row's map to the view model, broadcasts its
            // index and closes the activity.
            override fun onItemStateChanged(key: Long, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                if (!selected) return
                // Because keys equal positions, key 3 fetches the fourth row's map.
                viewModel.handle(
                    Schedule_kActionSetTimeZoneInfo, mAdapter.getItem(key.toInt())
                )
                EventBus.getDefault().post(SelectTimeZoneEvent(key.toInt()))
                activity.finish()
            }
        })
    }

    fun getDescription(data: Variant.Map): String {
        // Rows without a "desc" entry get an empty label.
        return if (data.has("desc")) data.getString("desc") else ""
    }

    @WemeetModule(name = "app")
    inner class VH(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {

        override fun onBind(pos: Int, item: Variant.Map) {
            val description = getDescription(item)
            // The selected state drives the row's highlight; pos can serve as the selection key
            // because ids are positions.
            containerView.findViewById<TextView>(R.id.tvZoneTime).isSelected =
                tracker.isSelected(pos.toLong())
            containerView.findViewById<TextView>(R.id.tvZoneTime).text = description
        }

        /**
         * The tracker reads the key from the holder's itemId, which TimeZoneAdapter sets to the
         * row position.
         */
        fun getItemDetails() = object : ItemDetailsLookup.ItemDetails<Long>() {
            override fun getSelectionKey(): Long? = itemId

            override fun getPosition(): Int = adapterPosition
        }
    }

    @WemeetModule(name = "app")
    private class TimeZoneDetailsLookUp(rv: RecyclerView) : ItemDetailsLookup<Long>() {
        private var recyclerView: RecyclerView? = null

        init {
            recyclerView = rv
        }

        /**
         * Returns null when the touch falls on no row, so the tracker ignores that touch.
         */
        override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
            return recyclerView?.run {
                findChildViewUnder(e.x, e.y)?.let {
                    val holder = getChildViewHolder(it) as TimeZoneRecyclerView.VH
                    return holder.getItemDetails()
                }
            }
        }
    }

    @WemeetModule(name = "app")
    private class TimeZoneItemKeyProvider(scope: Int, rv: RecyclerView) :
        ItemKeyProvider<Long>(scope) {

        private var recyclerView: RecyclerView? = null

        init {
            recyclerView = rv
        }

        /**
         * Keys come straight from the adapter's ids, so position 5 gives key 5.
         */
        override fun getKey(position: Int): Long? {
            return recyclerView?.run {
                adapter?.getItemId(position)
            }
        }

        /**
         * Only keys whose holder is currently laid out resolve; for any other key the result is
         * NO_POSITION.
         */
        override fun getPosition(key: Long): Int {
            return recyclerView?.run {
                findViewHolderForItemId(key)?.layoutPosition
            } ?: RecyclerView.NO_POSITION
        }
    }

    @WemeetModule(name = "app")
    private class TimeZoneAdapter<T : Any>(
        viewHolderCreator: (View) -> BindableViewHolder<T>, @LayoutRes layoutId: Int
    ) : BindableAdapter<T>(viewHolderCreator, layoutId) {
        init {
            // With stable ids, RecyclerView stores each row's id on its holder, and the lookup and
            // key provider read it back as the selection key.
            setHasStableIds(true)
        }

        /**
         * Row 0 gets id 0 and row 5 gets id 5, so an id names a position, not a particular time
         * zone.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
