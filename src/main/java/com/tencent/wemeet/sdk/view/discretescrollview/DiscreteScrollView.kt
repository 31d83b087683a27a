/*
 * Snapping is left to a PagerSnapHelper over a LinearLayoutManager. The view itself tracks
 * mCurrentPosition: the adapter position of the child whose centre is nearest its own. Each scroll
 * step re-applies the transformer and reports a fraction for the current item. When scrolling goes
 * idle, settle() adopts the centred child and notifies listeners. The first layout with children
 * sets the initial current item, and scrollToPosition posts a settle for after its layout.
 */
package com.tencent.wemeet.sdk.view.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.view.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs

/**
 * A gallery: one item at a time snaps to the centre, the others are styled by an
 * [DiscreteScrollItemTransformer] by their distance from it. Listeners hear the scroll (with the
 * fraction moved, 1 / -1 once settled), its start and end, and the change of the centred item.
 */
class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface ScrollListener<T : RecyclerView.ViewHolder> {
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    interface ScrollStateChangeListener<T : RecyclerView.ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)
        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    fun interface OnItemChangedListener<T : RecyclerView.ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    private val mLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    private var mTransformer: DiscreteScrollItemTransformer? = null
    /**
     * Listeners are stored cast to the base holder type, so a listener's T must match the
     * adapter's holder type.
     */
    private val mScrollListeners = ArrayList<ScrollListener<RecyclerView.ViewHolder>>()
    private val mStateListeners = ArrayList<ScrollStateChangeListener<RecyclerView.ViewHolder>>()
    private val mItemChangedListeners = ArrayList<OnItemChangedListener<RecyclerView.ViewHolder>>()
    /**
     * Stays NO_POSITION until a layout finds a laid-out child.
     */
    private var mCurrentPosition = NO_POSITION
    var itemTransitionTimeMillis = 150
        private set

    init {
        layoutManager = mLayoutManager
        // Snaps the nearest item to the centre after a drag or fling ends.
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyItemTransformations()
                notifyScroll(false)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    // Reported only when the current item's holder is attached; iterating a copy
                    // lets listeners remove themselves during the callback.
                    holderAt(mCurrentPosition)?.let { h -> mStateListeners.toList().forEach { it.onScrollStart(h, mCurrentPosition) } }
                } else if (newState == SCROLL_STATE_IDLE) {
                    settle()
                }
            }
        })
    }

    val currentItem: Int get() = mCurrentPosition

    fun setOrientation(orientation: DSVOrientation) {
        mLayoutManager.orientation = orientation.recyclerOrientation
    }

    fun setItemTransitionTimeMillis(millis: Int) {
        itemTransitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        mTransformer = transformer
        applyItemTransformations()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RecyclerView.ViewHolder> addScrollListener(listener: ScrollListener<T>) {
        mScrollListeners.add(listener as ScrollListener<RecyclerView.ViewHolder>)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RecyclerView.ViewHolder> addScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        mStateListeners.add(listener as ScrollStateChangeListener<RecyclerView.ViewHolder>)
    }

    fun <T : RecyclerView.ViewHolder> removeScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        mStateListeners.removeAll { it === listener }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RecyclerView.ViewHolder> addOnItemChangedListener(listener: OnItemChangedListener<T>) {
        mItemChangedListeners.add(listener as OnItemChangedListener<RecyclerView.ViewHolder>)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyItemTransformations()
        // Set only once; later layouts leave the current item to settle().
        if (mCurrentPosition == NO_POSITION && centredPosition() != NO_POSITION) {
            mCurrentPosition = centredPosition()
            notifyItemChanged(mCurrentPosition)
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        // Posted so settle() runs after the layout that scrollToPosition requests, when the target
        // child exists.
        post { settle() }
    }

    private fun horizontal() = mLayoutManager.orientation == HORIZONTAL

    /**
     * Offset of a child's centre from the view's centre, measured in child sizes. With a width of
     * 1000 and a child at 600..800: (700 − 500) / 200 = 1. Zero-size children give 0, the same as
     * a centred one.
     */
    private fun childOffset(child: android.view.View): Float {
        val size = if (horizontal()) child.width else child.height
        if (size == 0) return 0f
        val centre = if (horizontal()) (child.left + child.right) / 2f else (child.top + child.bottom) / 2f
        val parentCentre = if (horizontal()) width / 2f else height / 2f
        return (centre - parentCentre) / size
    }

    private fun applyItemTransformations() {
        val transformer = mTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            transformer.transformItem(child, childOffset(child))
        }
    }

    private fun centredPosition(): Int {
        var best: android.view.View? = null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // On equal offsets the earlier child is kept.
            if (best == null || abs(childOffset(child)) < abs(childOffset(best))) best = child
        }
        return best?.let { getChildAdapterPosition(it) } ?: NO_POSITION
    }

    private fun holderAt(position: Int): RecyclerView.ViewHolder? =
        if (position == NO_POSITION) null else findViewHolderForAdapterPosition(position)

    private fun notifyScroll(settled: Boolean) {
        val current = holderAt(mCurrentPosition)?.itemView ?: return
        val offset = childOffset(current)
        // A positive offset means the current item has moved toward the end, so the item before it
        // is coming in.
        val newPosition = if (offset > 0) mCurrentPosition - 1 else mCurrentPosition + 1
        // With offset 0.3 the fraction is −0.3 toward the previous position. An item exactly
        // centred gives 0 and no callbacks.
        val fraction = if (settled) 1f else (-offset).coerceIn(-1f, 1f)
        if (fraction == 0f) return
        val holder = holderAt(mCurrentPosition)
        val newHolder = holderAt(newPosition)
        mScrollListeners.toList().forEach { it.onScroll(fraction, mCurrentPosition, newPosition, holder, newHolder) }
        mStateListeners.toList().forEach { it.onScroll(fraction, mCurrentPosition, newPosition, holder, newHolder) }
    }

    private fun settle() {
        val centred = centredPosition()
        if (centred == NO_POSITION) return
        val previous = mCurrentPosition
        mCurrentPosition = centred
        // Only a changed centre sends scroll listeners a final 1 and notifies item-change
        // listeners. State listeners get onScrollEnd on every idle whose centred holder is
        // attached.
        if (previous != centred) {
            val prevHolder = holderAt(previous)
            val holder = holderAt(centred)
            mScrollListeners.toList().forEach { it.onScroll(1f, previous, centred, prevHolder, holder) }
            notifyItemChanged(centred)
        }
        holderAt(centred)?.let { h -> mStateListeners.toList().forEach { it.onScrollEnd(h, centred) } }
    }

    private fun notifyItemChanged(position: Int) {
        val holder = holderAt(position)
        // The holder may be null when that position is not laid out.
        mItemChangedListeners.toList().forEach { it.onCurrentItemChanged(holder, position) }
    }
}
