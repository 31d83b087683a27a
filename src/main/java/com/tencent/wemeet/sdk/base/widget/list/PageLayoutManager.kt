/*
 * Lays out RecyclerView items in pages of rows × columns cells, with the pages placed side by side
 * and scrolled horizontally by pixel offset. Each item takes up occupiedRowSpanSize ×
 * occupiedColumnSpanSize cells, read from the optional SpanSizeLookup. Items fill cells in order,
 * row by row within a page. mScrollOffsetX decides which span range is visible. onLayoutChildren
 * finds the first visible item from that range and caches it, and layoutChildren then places items
 * until the last visible span. The total span count is cached and reset by the adapter and
 * item-change callbacks. Subclasses can supply their own item rects through onChildLayout and are
 * notified after each pass.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.Size

/**
 * 按页横向滚动的布局，可以指定每页的行数和列数。

 * 支持：
 *
 *  * 对于每一个页面，子节点以最多rows行和columns列、根据列宽和行高来布局
 *  * 子元素可以占用超过一列或一行
 *
 */
@WemeetModule(name = "app")
open class PageLayoutManager(var rows: Int, var columns: Int) : RecyclerView.LayoutManager() {

    /**
     * The occupied sizes drive the running cell count and placement, and the content sizes set the
     * target size the view is measured to. The horizontal gap between occupied and content columns
     * is split to center the item.
     */
    @WemeetModule(name = "app")
    data class SpanSize(val occupiedColumnSpanSize: Int, val contentColumnSpanSize: Int, val occupiedRowSpanSize: Int, val contentRowSpanSize: Int) {
        /**
         * Sets all four sizes to one value, so SpanSize(1) is a plain one-cell item.
         */
        constructor(spanSize: Int) : this(spanSize, spanSize, spanSize, spanSize)
    }

    @WemeetModule(name = "app")
    interface SpanSizeLookup {
        /**
         * Called for every item on each span recount and each layout pass, including during
         * scrolling, so it should be cheap.
         */
        fun getSpanSize(position: Int): SpanSize
    }

    /** 当前页面.  */
    private var mCurrentPage: Int = 0

    /**
     * 缓存的总跨度数，小于0时需要重新计算。
     */
    private var mTotalSpanCount: Int = 0

    /**
     * Pixel offset from the start of page 0, where page N begins at N * usableWidth. It is kept
     * between 0 and computeHorizontalScrollRange.
     */
    var mScrollOffsetX: Int = 0

    /**
     * Width used by the previous layout; 0 means no layout has happened yet.
     */
    private var mLastUsableWidth: Int = 0

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Written by onLayoutChildren and read by layoutChildren, which starts placing items from
     * here.
     */
    private var mFirstVisibleItem: Int = 0

    private var mSpanCountUntilFirstVisibleItem: Int = 0

    private var mSpanSizeLookup: SpanSizeLookup? = null

    init {
        // A negative value tells totalSpanCount to recount.
        mTotalSpanCount = -1
        setMeasurementCacheEnabled(false)
    }

    /** 子类可以使用此值实现OnChildrenLayout.  */
    val recyclerView: RecyclerView
        get() = mRecyclerView

    /** @return rows * columns 每页.
     */
    protected val spanPerPage: Int
        get() = rows * columns

    private val usableWidth: Int
        get() = width - paddingLeft - paddingRight

    protected val usableHeight: Int
        get() = height - paddingTop - paddingBottom

    /**
     * Integer division, so leftover pixels stay unused; for example, a usable width of 300 with 3
     * columns gives 100.
     */
    protected val spanWidth: Int
        get() = usableWidth / columns

    protected val spanHeight: Int
        get() = usableHeight / rows

    /**
     * Example grid: 2 rows, 3 columns and a usable width of 300, so spanWidth is 100 and
     * spanPerPage is 6. An offset of 450 gives page 1 and delta 150, so the result is 6 + 1 = 7,
     * the top-row cell under the left edge.
     */
    private val firstVisibleSpan: Int
        get() {
            val page = mScrollOffsetX / usableWidth
            val delta = mScrollOffsetX - page * usableWidth
            return page * spanPerPage + delta / spanWidth
        }

    /**
     * Example with the same grid: offset 0 gives lastPixel 299 and page 0, so the result is 0 + 2
     * + 1*3 = 5.
     */
    private val lastVisibleSpan: Int
        get() {
            val lastPixel = mScrollOffsetX + usableWidth - 1
            val page = lastPixel / usableWidth
            val delta = lastPixel - page * usableWidth
            // Adding (rows - 1) * columns moves to the bottom row of the last visible column; for
            // example, offset 450 gives lastPixel 749, page 2 and delta 149, so the result is 12 +
            // 1 + 3 = 16.
            return page * spanPerPage + delta / spanWidth + (rows - 1) * columns
        }

    /**
     * The recount walks every item from the start, so it does not rely on the values the last
     * onLayoutChildren stored.
     */
    private val totalSpanCount: Int
        get() {
            if (mTotalSpanCount < 0) {
                var spanCount = 0

                for (i in 0 until itemCount) {
                    val spanSize = lookupItemSpanSize(i)
                    // Each item adds its full occupied area, so a 2×2 item counts as 4 cells.
                    spanCount += spanSize.occupiedRowSpanSize * spanSize.occupiedColumnSpanSize
                }

                mTotalSpanCount = spanCount
            }
            return mTotalSpanCount
        }

    /**
     * Rounds up; for example, 7 spans with 6 per page give 2 pages, and no items give 0.
     */
    val pageCount: Int
        get() = Math.ceil((totalSpanCount.toDouble() / spanPerPage)).toInt()

    val currentPage: Int
        get() {
            // Clamps a page left over from before items were removed; with 0 pages the result is
            // -1.
            if (mCurrentPage >= pageCount) {
                mCurrentPage = pageCount - 1
            }
            return mCurrentPage
        }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val oldOffset = mScrollOffsetX
        // Limits the offset so it cannot scroll before page 0 or past the start of the last page.
        mScrollOffsetX = Math.max(0, Math.min(computeHorizontalScrollRange(state), mScrollOffsetX + dx))

        // Layout the children based on scrollOffset.
        val actualDx = mScrollOffsetX - oldOffset
        // Every scroll step runs a full layout at the new offset rather than shifting the existing
        // views.
        onLayoutChildren(recycler, state)

        // Views left in scrap after layout were not reused for any visited position, so they are
        // returned to the pool here.
        for (view in recycler.scrapList.filterNotNull()) {
            recycler.recycleView(view.itemView)
        }

        // Returning the clamped delta lets RecyclerView detect that the edge was reached.
        return actualDx
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        // 每当适配器改变时，我们需要重新扫描子代。
        mTotalSpanCount = -1

    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        // 当项目改变时重新扫描子项。
        mTotalSpanCount = -1
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount)
        // 当项目被删除，重新扫描子代。
        mTotalSpanCount = -1
    }

    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsAdded(recyclerView, positionStart, itemCount)
        //  当添加个项目重新扫描子项。
        mTotalSpanCount = -1
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Clearing and returning here also avoids the page and offset arithmetic on an empty list.
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }

        val currUsableWidth = usableWidth

        // 跳过预布局和宽度为0的情况
        if (state.isPreLayout || currUsableWidth == 0) {
            return
        }

        var currentPage: Int
        if (mLastUsableWidth == 0 || mLastUsableWidth == currUsableWidth) {
            // 宽度未变化，根据滚动偏移计算当前页面
            currentPage = mScrollOffsetX / currUsableWidth
        } else {
            // 宽度变化后，回到当前页面的起点
            currentPage = Math.max(mCurrentPage, 0)
            // Example: if the width changes from 300 to 400 while on page 2, the offset becomes
            // 800.
            this.mScrollOffsetX = currentPage * currUsableWidth
        }

        // 更新当前页面
        mCurrentPage = currentPage
        // Handles a list that shrank: an offset on page 3 with only 2 pages moves to page 1 at
        // offset 1 * width.
        if (mCurrentPage >= pageCount) {
            mCurrentPage = pageCount - 1
            mScrollOffsetX = mCurrentPage * currUsableWidth
        }
        mLastUsableWidth = currUsableWidth

        val firstVisibleSpan = firstVisibleSpan
        var maxSpanCount = 0

        for (i in 0 until itemCount) {
            val spanSize = lookupItemSpanSize(i)

            // Stops at the first item whose starting cell is at or beyond firstVisibleSpan; with
            // one-cell items and firstVisibleSpan 7 this is item 7. If the sum never gets there,
            // mFirstVisibleItem keeps its previous value.
            if (maxSpanCount >= firstVisibleSpan) {
                this.mFirstVisibleItem = i
                break
            }

            maxSpanCount += spanSize.occupiedRowSpanSize * spanSize.occupiedColumnSpanSize
        }

        // The span count before the first visible item is cached, so layout can skip the earlier
        // items.
        this.mSpanCountUntilFirstVisibleItem = maxSpanCount

        layoutChildren(recycler)
    }

    private fun layoutChildren(recycler: RecyclerView.Recycler) {
        // Detaching all views first means each pass re-adds only the items that intersect the
        // viewport.
        detachAndScrapAttachedViews(recycler)

        // The viewport is expressed in content coordinates, shifted right by the scroll offset.
        val visibleRect = Rect(
                paddingLeft + mScrollOffsetX,
                paddingTop,
                width - paddingLeft - paddingRight + mScrollOffsetX,
                height - paddingTop - paddingBottom)

        var spanCount = this.mSpanCountUntilFirstVisibleItem
        val lastVisibleSpan = lastVisibleSpan

        var firstVisibleItem = this.mFirstVisibleItem
        val rect = Rect()

        val measuredSize = Size(0, 0)
        val targetSize = Size(0, 0)
        var realSize: Size
        for (i in mFirstVisibleItem until itemCount) {
            val spanSize = lookupItemSpanSize(i)
            // The cell comes from the running span count; for example, 7 with 6 per page and 3
            // columns gives page 1, row 0, column 1.
            val page = spanCount / spanPerPage
            val page_inner_y = spanCount % spanPerPage / columns
            val page_inner_x = spanCount % spanPerPage % columns
            val visual = recycler.getViewForPosition(i)

            targetSize.width = spanSize.contentColumnSpanSize * spanWidth
            targetSize.height = spanSize.contentRowSpanSize * spanHeight
            // realSize refers to the same object as targetSize, so any changes onChildLayout makes
            // to itemSize are used when centering.
            realSize = targetSize

            // If the subclass fills rect in page-local coordinates and returns true, the rect is
            // only shifted by the page offset.
            val touched = onChildLayout(i, targetSize, rect)
            // The used space is set so that only the target size is left available to the child.
            measureChildWithMargins(visual, usableWidth - targetSize.width, usableHeight - targetSize.height)
            measuredSize.width = getDecoratedMeasuredWidth(visual)
            measuredSize.height = getDecoratedMeasuredHeight(visual)
            if (touched) {
                rect.offset(this.getItemPageOffsetX(page), 0)
            } else {
                // 使用occupied*SpanSize计算放置位置，使视图居中
                val ix = this.computeItemX(page, spanWidth, page_inner_x, spanSize)
                val iy = this.computeItemY(page, spanHeight, page_inner_y, spanSize)
                rect.set(ix, iy, ix + measuredSize.width, iy + measuredSize.height)
            }

            // 将测量后的视图在目标区域内居中
            val deltaX = (realSize.width - measuredSize.width) / 2
            val deltaY = (realSize.height - measuredSize.height) / 2

            firstVisibleItem = i
            // Items outside the viewport are recycled at once; visible ones are laid out with the
            // scroll offset subtracted to get on-screen positions.
            if (Rect.intersects(visibleRect, rect)) {
                addView(visual)
                layoutDecorated(visual,
                        rect.left + deltaX - mScrollOffsetX,
                        rect.top + deltaY,
                        rect.right + deltaX - mScrollOffsetX,
                        rect.bottom + deltaY)
            } else {
                removeAndRecycleView(visual, recycler)
            }

            spanCount += spanSize.occupiedRowSpanSize * spanSize.occupiedColumnSpanSize
            // Stops once the running count passes the bottom-right visible cell, so later items
            // are never fetched.
            if (spanCount > lastVisibleSpan) {
                break
            }

        }
        // Callback
        onChildrenLayout(mCurrentPage, this.mFirstVisibleItem, firstVisibleItem)
    }

    fun setSpanSizeLookup(spanSizeLookup: SpanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup
    }

    /**
     * Default false, so the grid position from computeItemX and computeItemY is used.
     */
    protected open fun onChildLayout(position: Int, itemSize: Size, rect: Rect): Boolean {
        return false
    }

    /**
     * 在布局完成后调用:
     * Be carful!! 这个方法会在滑动的过程中调用，不要把耗费计算的操作放在此处。
     */
    protected open fun onChildrenLayout(page: Int, firstVisibleItem: Int, lastVisibleItem: Int) {}

    private fun lookupItemSpanSize(i: Int): SpanSize {
        // Items count as one cell each when no lookup is set.
        return this.mSpanSizeLookup?.getSpanSize(i) ?: SPAN_SIZE_DEFAULT
    }

    private fun getItemPageOffsetX(page: Int): Int {
        return page * usableWidth
    }

    private fun computeItemX(page: Int, itemWidth: Int, column: Int, spanSize: SpanSize): Int {
        // Centers content that is narrower than its occupied columns; for example, 3 occupied
        // columns, 1 content column and a width of 100 give an offset of 100.
        val xOffset = (spanSize.occupiedColumnSpanSize - spanSize.contentColumnSpanSize) * itemWidth / 2
        return column * itemWidth + xOffset + this.getItemPageOffsetX(page)
    }

    private fun computeItemY(page: Int, itemHeight: Int, row: Int, spanSize: SpanSize): Int {
        // Only the row sets the vertical position, because pages are offset horizontally only.
        return row * itemHeight
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        this.mRecyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        // After reattaching, a layout at the same width derives page 0 from this offset.
        mScrollOffsetX = 0
    }

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int {
        // The range ends at the start of the last page; for example, 2 pages with a usable width
        // of 300 give 300.
        return (pageCount - 1) * usableWidth
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        return mScrollOffsetX
    }

    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int {
        return width
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams? {
        return null
    }

    @WemeetModule(name = "app")
    companion object {

        private val TAG = "PageLayoutManager"

        val SPAN_SIZE_DEFAULT = SpanSize(1)
    }
}
