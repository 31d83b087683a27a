/*
 * Supplies a RecyclerView adapter base that keeps its items in a mutable list and sends taps on
 * item views either to a click listener or to the view holder. Subclasses build holders through
 * createViewHolderInternal. onCreateViewHolder then gives each holder a touch listener: the
 * holder's own, or a GestureDetector that maps single and double taps to the holder's current
 * position. Each notify* helper changes data in place first and then sends the matching
 * RecyclerView notification, so the list and the screen agree only when changes go through them.
 * The DiffUtil path compares the old list with a new one before replacing it.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * data is the caller's list itself, not a copy, so every notify* helper below also edits the list
 * the caller passed in.
 */
@WemeetModule(name = "app")
sealed class BaseBindableAdapter<T : Any>(var data: MutableList<T>) :
    RecyclerView.Adapter<BindableViewHolder<T>>() {

    /**
     * When set, this listener takes single taps in place of the holder's onSingleTap, and the
     * setter offers no way to clear it.
     */
    private var mOnItemClickListener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<T> {
        val holder = createViewHolderInternal(parent, viewType)
        // A holder that returns its own listener skips the detector below, so onSingleTap,
        // onDoubleTap and the item click listener are not called for it.
        val listener = holder.getTouchListener() ?: object : View.OnTouchListener {
            // One detector is made per holder and closes over that holder, so it reads the
            // holder's position at tap time, not at creation.
            val gd = GestureDetector(parent.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "onDown")
                    }
                    // Returning false leaves the down event to the view's own handling, and a
                    // clickable item view then keeps receiving the later events the detector
                    // needs.
                    return false
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "onDoubleTapEvent")
                    }

                    return false
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "onItemDoubleClick")
                    }

                    // adapterPosition is read at tap time, so it reflects moves or removals made
                    // since binding; NO_POSITION means an update is pending, and the tap is
                    // dropped.
                    val pos = holder.adapterPosition
                    if (RecyclerView.NO_POSITION == pos) {
                        WeMeetLog.e("Log", "pos is RecyclerView.NO_POSITION")
                        return false
                    }
                    // Guards against a position that data no longer covers, such as 5 after the
                    // list shrank to 5 items, since getItem would throw on it.
                    if (pos < 0 || itemCount <= pos) {
                        return false
                    }
                    holder.onDoubleTap(pos, getItem(pos))
                    return false
                }

                // This fires when the first tap is released, without waiting for a possible second
                // tap, so a double tap also passes through here before onDoubleTap.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "onSingleTapUp")
                    }

                    val pos = holder.adapterPosition
                    if (RecyclerView.NO_POSITION == pos) {
                        WeMeetLog.e("Log", "pos is RecyclerView.NO_POSITION")
                        return false
                    }
                    if (pos < 0 || itemCount <= pos) {
                        return false
                    }

                    // The adapter-level listener takes priority: while one is set, the holder's
                    // onSingleTap is never called from here.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener?.onItemClick(pos, getItem(pos))
                    } else {
                        holder.onSingleTap(pos, getItem(pos))
                    }
                    return false
                }
            })

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return gd.onTouchEvent(event)
            }
        }

        // Clickability comes from the holder; as noted at onDown, the default detector depends on
        // the item view staying clickable.
        return holder.apply {
            itemView.setOnTouchListener(listener)
            itemView.isClickable = getItemClickable()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until itemCount; subclasses may
     * map positions differently.
     */
    open fun getItem(position: Int): T {
        return data[position]
    }

    override fun onBindViewHolder(holder: BindableViewHolder<T>, position: Int) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "holder = $holder, position = $position")
        }
        // bind stores the item in the holder before calling its onBind.
        holder.bind(position, getItem(position))
    }

    /**
     * replace data with all items of list
     */
    fun notifyDataSetChanged(list: List<T>) {
        // The contents are replaced in place, so the adapter keeps the same list object, and every
        // row is redrawn.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun notifyDataSetCleared() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Example: data [a, b] and list [x, y] give [x, y, a, b] with an insert at (0, 2) when front
     * is true, or [a, b, x, y] with (2, 2) otherwise; start is read before addAll so that it is 2.
     */
    fun notifyItemRangeInserted(list: List<T>, front: Boolean) {
        if (front) {
            data.addAll(0, list)
            notifyItemRangeInserted(0, list.size)
        } else {
            val start = data.size
            data.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }
    }

    /**
     * item is passed as the change payload; this adapter does not override the payload overload of
     * onBindViewHolder, which by default rebinds the whole row.
     */
    fun notifyDataSetItemReplaced(postion: Int, item: T) {
        data.removeAt(postion)
        data.add(postion, item)
        notifyItemChanged(postion, item)
    }

    /**
     * Throws for an out-of-range position; unlike the insert helper, it refreshes every row
     * instead of sending one removal.
     */
    fun notifyDataSetItemDeleted(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * removeAll drops every element equal to one in list, duplicates included, and ignores items
     * that are not present.
     */
    fun notifyItemRangeDeleted(list: List<T>) {
        data.removeAll(list)
        notifyDataSetChanged()
    }

    /**
     * The diff must be worked out before data is replaced, because the callback reads data as the
     * old list; detectMoves is false, so a reordering shows up as removals and inserts.
     */
    fun notifyDataSetChanged(newList: List<T>, diffCallback: DiffCallback<T>) {
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return diffCallback.areItemsTheSame(data[oldItemPosition], newList[newItemPosition])
            }

            override fun getOldListSize(): Int {
                return data.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return diffCallback.areContentsTheSame(data[oldItemPosition], newList[newItemPosition])
            }
        }, false)

        // data is swapped before dispatching, so when RecyclerView rebinds in response it reads
        // the new items.
        data.clear()
        data.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    @WemeetModule(name = "app")
    interface OnItemClickListener<T> {
        fun onItemClick(pos: Int, item: T) {}
    }

    /**
     * areItemsTheSame decides whether two entries are the same row, and areContentsTheSame whether
     * that row must be redrawn; DiffUtil asks the second only for pairs the first matched.
     */
    @WemeetModule(name = "app")
    interface DiffCallback<T> {
        fun areItemsTheSame(oldItem: T, newItem: T): Boolean
        fun areContentsTheSame(oldItem: T, newItem: T): Boolean
    }

    /**
     * Called once for each new holder from onCreateViewHolder, which then attaches the touch
     * listener and sets the clickable flag on its itemView.
     */
    abstract fun createViewHolderInternal(parent: ViewGroup, viewType: Int): BindableViewHolder<T>

    @WemeetModule(name = "app")
    companion object {
        const val TAG = "BindableAdapter"
    }
}
