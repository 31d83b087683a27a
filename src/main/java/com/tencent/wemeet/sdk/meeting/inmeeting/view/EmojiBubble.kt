/*
 * Wraps an emoji list in a popup bubble with an arrow. For Gravity.BOTTOM the arrow is moved in
 * front of the list and flipped. The constructor reads the emoji count stored in
 * EmojiBubbleListView and picks a layout. Above 20 emojis it uses a paged 3×7 grid with a page
 * indicator and a snapping scroll helper. From 9 to 20 emojis it uses one page sized to the rows
 * needed. Otherwise it keeps the list's own layout. show opens the popup and may schedule an auto
 * dismiss, which dismiss cancels. Clicks from the list are passed on to onItemClickListener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.IndicatorData
import com.tencent.wemeet.sdk.base.widget.PageIndicatorDotView
import com.tencent.wemeet.sdk.base.widget.list.PageLayoutManager
import com.tencent.wemeet.sdk.base.widget.list.RecyclerViewPagingScrollHelper
import com.tencent.wemeet.sdk.util.DimenUtil

/**
 * 表情气泡
 */
@WemeetModule("app")
class EmojiBubble constructor(context: Context, private val gravity: Int = Gravity.TOP) :
    EmojiListView.OnItemClickListener {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the bubble, and it
     * runs the auto-dismiss runnable there.
     */
    private val handler = Handler()
    private val contentView =
        View.inflate(context, R.layout.wm_layout_emoji_bubble, null) as LinearLayout
    private val window = EmojiBubblePopupWindow(context)
    /**
     * show posts this single Runnable instance and dismiss removes it, so removeCallbacks can
     * match it.
     */
    private val autoDismiss = Runnable { dismiss() }
    private val mEmojiPageIndicator: PageIndicatorDotView =
        contentView.findViewById(R.id.emojiPageIndicator)

    /**
     * emoji总数
     */
    private var mEmojiCount = 0

    /**
     * 表情气泡自动消失时间(ms),0为不自动消失
     */
    var autoDismissTimeout: Long = NOT_AUTO_DISMISS

    /**
     * 表情点击监听
     */
    var onItemClickListener: EmojiListView.OnItemClickListener? = null

    companion object {
        /**
         * 定制可使用原始八个表情
         */
        private const val ORIGINAL_EMOJI_COUNT = 8
        /**
         * Above this many emojis the bubble switches to the paged layout with an indicator.
         */
        private const val REGULAR_PAGE_COUNT = 20
        private const val REGULAR_ITEM_HEIGHT = 44f    //dp
        private const val REGULAR_VIEW_WIDTH = 300f    //dp
        private const val NOT_AUTO_DISMISS = 0L
    }

    /**
     * Set only in the paged branch of the constructor. It stays null otherwise, so the scroll
     * calls in scrollLastClickPosition do nothing.
     */
    private var mScrollHelper: RecyclerViewPagingScrollHelper? = null
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    var emojiBubbleListView: EmojiBubbleListView? = null

    init {
        // Any other gravity throws IllegalArgumentException, so only TOP or BOTTOM reaches the
        // window.
        require(gravity in intArrayOf(Gravity.TOP, Gravity.BOTTOM))
        require(autoDismissTimeout >= NOT_AUTO_DISMISS)

        if (gravity == Gravity.BOTTOM) {
            // 气泡位置
            val arrowView = contentView.findViewById<ImageView>(R.id.emoji_arrow)
            // Adding the arrow back at index 0 moves it in front of the list, and the 180 degree
            // rotation turns it to face the other way.
            contentView.removeView(arrowView)
            contentView.addView(arrowView, 0)
            val newArrowView: ImageView = contentView.findViewById<ImageView>(R.id.emoji_arrow)
            newArrowView.rotation = 180f
        }
        window.setContentView(contentView, R.id.emoji_arrow)
        emojiBubbleListView = contentView.findViewById(R.id.emojiBubbleListView)
        // Reads the count last stored by setItemCount. If none has been stored it is 0, neither
        // branch below runs, and the list keeps its own layout manager.
        mEmojiCount = emojiBubbleListView!!.getItemCount()

        WeMeetLog.i("Log", "emoji count = $mEmojiCount")

        // 8个以内，支持原始表情定制
        // 超过8个，支持分页
        if (mEmojiCount > REGULAR_PAGE_COUNT) {
            // 大于20个，支持分页管理
            val layoutManager = emojiBubbleListView?.getRecyclerPageViewLayoutManager()!!
            emojiBubbleListView?.layoutManager = layoutManager
            emojiBubbleListView?.setPadding(0, 0, 0, DimenUtil.dp2px(5f))
            var params = emojiBubbleListView?.layoutParams
            params?.let {
                // Sizes the list to fit every row: rows × 44 dp, plus 22 dp, plus 1 dp between
                // rows. With 3 rows that is 132 + 22 + 2 = 156 dp.
                it.height =
                    layoutManager.rows * DimenUtil.dp2px(44f) + DimenUtil.dp2px(22f) + (layoutManager.rows - 1) * DimenUtil.dp2px(1f)
            }
            params?.let {
                it.width = DimenUtil.dp2px(300f)
            }
            emojiBubbleListView?.layoutParams = params

            // Binds the helper to the list so scrolling snaps to whole pages, starting from page
            // 0.
            mScrollHelper = emojiBubbleListView?.let { RecyclerViewPagingScrollHelper(it) }
            mScrollHelper?.scrollToPosition(0)

            mScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Once a drag or fling settles, snaps to the page the layout manager reports
                    // and moves the indicator to that page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val currentPage = layoutManager.currentPage
                        mScrollHelper?.scrollToPosition(currentPage)
                        freshIndicator(currentPage, layoutManager.pageCount)
                    }
                }
            }

            emojiBubbleListView?.layoutManager = layoutManager

            mEmojiPageIndicator.setCurrentPageDrawable(R.drawable.wm_indi_se)
            mEmojiPageIndicator.setOtherPageDrawable(R.drawable.wm_indi_unse)
            // The indicator starts on page 0 and is hidden if there is only one page.
            freshIndicator(0, layoutManager.pageCount)
            emojiBubbleListView?.addOnScrollListener(mScrollListener!!)
        } else if (mEmojiCount > ORIGINAL_EMOJI_COUNT) {
            // (8,20]
            val layoutManager = emojiBubbleListView?.getRecyclerPageViewLayoutManager()!!

            // Ceiling division gives just enough rows for every emoji: 15 emojis over 7 columns
            // gives 14 / 7 + 1 = 3 rows, and 9 emojis gives 2.
            layoutManager.rows = (mEmojiCount - 1) / layoutManager.columns + 1
            emojiBubbleListView?.layoutManager = layoutManager
            var params = emojiBubbleListView?.layoutParams
            params?.let {
                it.height =
                    layoutManager.rows * DimenUtil.dp2px(44f) + DimenUtil.dp2px(22f) + (layoutManager.rows - 1) * DimenUtil.dp2px(1f)
            }
            params?.let {
                it.width = DimenUtil.dp2px(300f)
            }
            emojiBubbleListView?.layoutParams = params
        }

        emojiBubbleListView?.setOnItemClickListener(this)

        val decorationData = hashMapOf(
            "top_space" to DimenUtil.dp2px(2.0f),
            "bottom_space" to 0,
            "left_space" to DimenUtil.dp2px(1.0f),
            "right_space" to DimenUtil.dp2px(1.0f)
        )
        // The decoration's column count follows the layout. It is 4 for a GridLayoutManager,
        // matching GRID_LAYOUT_SPAN_COUNT, and 7 otherwise, matching PAGE_LAYOUT_COLUMNS_COUNT.
        val spanCount = if (emojiBubbleListView?.layoutManager is GridLayoutManager) {
            4
        } else {
            7
        }
        emojiBubbleListView?.addItemDecoration(
            SpacesItemDecoration(
                spanCount,
                decorationData,
                false
            )
        )
    }

    /**
     * Page indices count from zero, as the constructor's first call with 0 shows.
     */
    private fun freshIndicator(currentPage: Int, pageCount: Int) {
        if (pageCount > 1) {
            //多页表情时，更新页面指示器
            val indicatorData = IndicatorData(pageCount, currentPage)
            mEmojiPageIndicator.update(indicatorData)
        } else {
            //单页表情时将页面指示器隐藏
            mEmojiPageIndicator.visibility = View.GONE
        }
    }

    /**
     * 显示表情气泡
     */
    fun show(anchor: View): EmojiBubble {
        // Before showing, returns a paged list to the last clicked position unless it is already
        // on the first page.
        scrollLastClickPosition()

        window.show(anchor, gravity)
        // A timeout of 0 means the bubble stays open until dismiss is called.
        if (autoDismissTimeout != NOT_AUTO_DISMISS) {
            handler.postDelayed(autoDismiss, autoDismissTimeout)
        }
        return this
    }

    private fun scrollLastClickPosition() {
        // The nullable cast gives null when the list is null, and the let below then skips
        // scrolling.
        val pagerLayoutManager = emojiBubbleListView?.layoutManager as PageLayoutManager?
        if (pagerLayoutManager?.currentPage == 0) {
            return
        }
        pagerLayoutManager?.let { mScrollHelper?.scrollToLastClickPosition() }
    }

    fun dismiss() {
        // Removing the pending callback first stops a timer from an earlier show from firing after
        // a manual dismiss.
        handler.removeCallbacks(autoDismiss)
        window.dismiss()
    }

    /**
     * Receives clicks from the list and passes the index unchanged to the caller's listener, if
     * one is set.
     */
    override fun onItemClick(index: Int) {
        onItemClickListener?.onItemClick(index)
    }
}
