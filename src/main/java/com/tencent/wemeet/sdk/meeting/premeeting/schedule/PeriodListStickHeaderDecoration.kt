/*
 * Draws grouped period-list section headers inside a RecyclerView and pins the current group's
 * header to the top while scrolling. getItemOffsets reserves space above each row: the header
 * height above a group's first row and a line height above every other row. onDraw paints into
 * that space: a filled band with the main title on the left, an optional right-aligned subtitle,
 * and separator lines. onDrawOver then paints the pinned header over the content, pushing it up as
 * the next group's header arrives. All three methods act only when the adapter is a
 * PeriodListAdapter, and they depend on its title lookups.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DisplayUtil
import kotlin.math.min

@WemeetModule(name = "app")
class PeriodListStickHeaderDecoration(context: Context): RecyclerView.ItemDecoration() {

    // 顶部标题高度
    private val mItemHeaderHeight = DisplayUtil.dip2px(50f).toFloat()
    // item高度
    private val mItemNormalHeight = DisplayUtil.dip2px(44f).toFloat()
    // 标题左侧padding值
    private val mTextPaddingLeft = DisplayUtil.dip2px(16f).toFloat()
    // 标题右侧padding值
    private val mTextPaddingRight = DisplayUtil.dip2px(16f).toFloat()
    // 标题差值
    private val mItemHeaderDifference = DisplayUtil.dip2px(6f).toFloat()
    //文字离底部的高度
    private val mTextBottomHeight = DisplayUtil.dip2px(12f).toFloat()
    //分割线高度
    private val mLineHeight = DisplayUtil.dip2px(0.5f).toFloat()
    // 绘制标题背景矩形
    private val mItemHeaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 绘制标题文字
    private val mMainTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 绘制分割线
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 绘制副标题文字
    private val mSubTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //绘制主副标题矩形
    private val mMainTitleRect = Rect()
    /**
     * Both rects are reused as scratch space by getTextBounds. Only the subtitle width is read, to
     * right-align the subtitle so it ends mTextPaddingRight from the right edge.
     */
    private val mSubTitleRect = Rect()

    /**
     * Colours and text sizes are resolved once from the constructor's context: the main title uses
     * 18dp faux-bold text and the subtitle uses 14dp text.
     */
    init{
        mItemHeaderPaint.color = ContextCompat.getColor(context, R.color.wm_period_list_normal)

        mMainTitlePaint.textSize = DisplayUtil.dip2px(18f).toFloat()
        mMainTitlePaint.color = ContextCompat.getColor(context, R.color.wm_period_list_title)
        mMainTitlePaint.isFakeBoldText = true

        mLinePaint.color = ContextCompat.getColor(context, R.color.wm_k3)

        mSubTextPaint.textSize = DisplayUtil.dip2px(14f).toFloat()
        mSubTextPaint.color = ContextCompat.getColor(context, R.color.wm_k6)
    }


    /**
     * Runs beneath the children, so each header is painted into the gap above its row that
     * getItemOffsets reserved. Only attached children are visited, and each is looked up by its
     * layout position.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter !is PeriodListAdapter) return
        val adapter:PeriodListAdapter= parent.adapter as PeriodListAdapter
        val count = parent.childCount
        for(position in 0 until count){
            val view = parent.getChildAt(position)
            val index = parent.getChildLayoutPosition(view)
            val isHeader = adapter.isItemHeader(index)
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // For a group's first row, the band spans from view.top minus 50dp down to view.top.
            // Both titles share a baseline 12dp above view.top, which is 38dp below the band's
            // top. Lines are drawn at the band's top and bottom edges. The row's bottom separator
            // is inset by the left padding, as it is for non-header rows.
            if (isHeader){
                //确定标题矩形位置
                c.drawRect(left.toFloat(), (view.top - mItemHeaderHeight), right.toFloat(), view.top.toFloat(), mItemHeaderPaint)
                //填入主标题数值
                mMainTitlePaint.getTextBounds(adapter.getMainTitle(index), 0, adapter.getMainTitle(index).length, mMainTitleRect)
                c.drawText(adapter.getMainTitle(index), (left + mTextPaddingLeft), (view.top - mTextBottomHeight), mMainTitlePaint)
                //填入副标题数值
                if(!TextUtils.isEmpty(adapter.getSubTitle(index))) {
                    mSubTextPaint.getTextBounds(adapter.getSubTitle(index), 0, adapter.getSubTitle(index).length, mSubTitleRect)
                    // The subtitle's x position is right minus the padding minus the text width.
                    // For example, with right at 1080px, padding 48px and text width 200px, the
                    // text starts at 832px.
                    c.drawText(
                        adapter.getSubTitle(index),
                        right - mTextPaddingRight - mSubTitleRect.width(),
                        view.top - mTextBottomHeight,
                        mSubTextPaint
                    )
                }
                //顶部分割线
                c.drawRect(
                    left.toFloat(), (view.top - mItemHeaderHeight - mLineHeight), right.toFloat(), (view.top - mItemHeaderHeight), mLinePaint
                )
                //标题下方分割线
                c.drawRect(left.toFloat(), (view.top - mLineHeight), right.toFloat(), view.top.toFloat(), mLinePaint)
                //下方item分割线
                c.drawRect((left + mTextPaddingLeft), (view.bottom - mLineHeight), right.toFloat(), view.bottom.toFloat(), mLinePaint)

            }else{
                //绘制非第一个item的分割线
                c.drawRect((left + mTextPaddingLeft), (view.bottom - mLineHeight), right.toFloat(), view.bottom.toFloat(), mLinePaint)
            }
        }
    }


    /**
     * Runs after the children are drawn, so the pinned header covers them. The first visible row
     * supplies the titles, because every row carries its own group's title. One of three layouts
     * is then chosen from what follows that row.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter !is PeriodListAdapter) return
        val adapter:PeriodListAdapter= parent.adapter as PeriodListAdapter
        // With no items, nothing is pinned.
        if (adapter.itemCount==0) return
        val manager = parent.layoutManager as LinearLayoutManager
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val childView = parent.findViewHolderForAdapterPosition(firstVisiblePosition)!!.itemView

        // nextHeader is true when the row right after the first visible row starts a new group.
        // The bounds check keeps isItemHeader from reading past the last item.
        var nextHeader = false
        //由于LinearLayoutManager真实加载的item数目仅在该布局范围项加一左右个item，最后一项非真实项，所以取位置超出范围则视为下一个不是头部，避免异常
        if(firstVisiblePosition+1<adapter.itemCount)nextHeader = adapter.isItemHeader(firstVisiblePosition + 1)
        val top = parent.paddingTop
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // The next group's header is about to arrive. The band's bottom is min(50dp,
        // childView.bottom), so as the first row scrolls away the pinned band is pushed up with
        // it. For example, if the child's bottom is at 30dp, the band and its line end at 30dp and
        // the title baseline sits at 18dp.
        if(nextHeader){
            //下个是头部部分（头部区域2部分）
            //绘制标题矩形
            val bottom = min(mItemHeaderHeight, childView.bottom.toFloat())
            c.drawRect(left.toFloat(), (top + childView.top - mItemHeaderHeight), right.toFloat(), (top + bottom), mItemHeaderPaint)
            //绘制分割线
            c.drawRect(left.toFloat(), (top + bottom-mLineHeight), right.toFloat(), (top + bottom), mLinePaint)
            //绘制主标题文字
            mMainTitlePaint.getTextBounds(adapter.getMainTitle(firstVisiblePosition), 0, adapter.getMainTitle(firstVisiblePosition).length, mMainTitleRect)
            c.drawText(adapter.getMainTitle(firstVisiblePosition), (left + mTextPaddingLeft), (top + bottom - mTextBottomHeight), mMainTitlePaint)
            //绘制副标题文字
            if (!TextUtils.isEmpty(adapter.getSubTitle(firstVisiblePosition))){
                mSubTextPaint.getTextBounds(adapter.getSubTitle(firstVisiblePosition), 0, adapter.getSubTitle(firstVisiblePosition).length, mSubTitleRect)
                c.drawText(adapter.getSubTitle(firstVisiblePosition), (right - mTextPaddingRight - mSubTitleRect.width()), (top + bottom - mTextBottomHeight), mSubTextPaint)
            }
        }else{
            //下个非头部部分（头部区域3部分）
            if (adapter.itemCount>firstVisiblePosition+2&&adapter.isItemHeader(firstVisiblePosition + 2)&&childView.bottom <= mItemHeaderDifference) {
                //绘制标题矩形
                c.drawRect(left.toFloat(), (top + childView.bottom+mItemNormalHeight-mItemHeaderHeight), right.toFloat(), (top + childView.bottom+mItemNormalHeight), mItemHeaderPaint)
                //绘制分割线
                c.drawRect(left.toFloat(), (top + childView.bottom+mItemNormalHeight-mLineHeight), right.toFloat(), (top + childView.bottom+mItemNormalHeight), mLinePaint)
                //绘制主标题文字
                mMainTitlePaint.getTextBounds(adapter.getMainTitle(firstVisiblePosition), 0, adapter.getMainTitle(firstVisiblePosition).length, mMainTitleRect)
                c.drawText(adapter.getMainTitle(firstVisiblePosition), (left + mTextPaddingLeft), (top + childView.bottom+mItemNormalHeight-mLineHeight - mTextBottomHeight), mMainTitlePaint)
                //绘制副标题文字
                if (!TextUtils.isEmpty(adapter.getSubTitle(firstVisiblePosition))){
                    mSubTextPaint.getTextBounds(adapter.getSubTitle(firstVisiblePosition), 0, adapter.getSubTitle(firstVisiblePosition).length, mSubTitleRect)
                    c.drawText(adapter.getSubTitle(firstVisiblePosition), (right - mTextPaddingRight - mSubTitleRect.width()), (top + childView.bottom+mItemNormalHeight - mLineHeight-mTextBottomHeight), mSubTextPaint)
                }
                // This layout is used when the group starting two rows ahead is near: the first
                // visible row's bottom is at most 6dp, and the band ends at childView.bottom plus
                // 44dp, the normal row height. Returning here stops the default pinned band below
                // from also being drawn.
                c.save()
                return
            }
            // 画原始标题栏
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), top + mItemHeaderHeight, mItemHeaderPaint)
            //绘制主标题文字
            mMainTitlePaint.getTextBounds(adapter.getMainTitle(firstVisiblePosition), 0, adapter.getMainTitle(firstVisiblePosition).length, mMainTitleRect)
            // This is the default layout: a full 50dp band fixed at the list's top padding, with
            // the same baseline rule as in onDraw.
            c.drawText(adapter.getMainTitle(firstVisiblePosition), (left + mTextPaddingLeft), (top + mItemHeaderHeight - mTextBottomHeight), mMainTitlePaint)
            //绘制副标题文字
            if (!TextUtils.isEmpty(adapter.getSubTitle(firstVisiblePosition))){
                mSubTextPaint.getTextBounds(adapter.getSubTitle(firstVisiblePosition), 0, adapter.getSubTitle(firstVisiblePosition).length, mSubTitleRect)
                c.drawText(adapter.getSubTitle(firstVisiblePosition), (right - mTextPaddingRight - mSubTitleRect.width()), (top + mItemHeaderHeight - mTextBottomHeight), mSubTextPaint)
            }
            //顶部分割线
            c.drawRect(left.toFloat(), (top).toFloat(), right.toFloat(), (top + mLineHeight), mLinePaint)
            // This separator runs along the band's bottom edge, mirroring the line drawn at its
            // top edge.
            c.drawRect(left.toFloat(), (top + mItemHeaderHeight-mLineHeight).toFloat(), right.toFloat(), (top + mItemHeaderHeight), mLinePaint)
        }

        c.save()
    }


    /**
     * Reserves the space that onDraw paints into: the header height above a group's first row and
     * the line height above every other row. Both heights are truncated by toInt.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter !is PeriodListAdapter) return
        val adapter:PeriodListAdapter= parent.adapter as PeriodListAdapter
        val pos = parent.getChildLayoutPosition(view)
        if(adapter.isItemHeader(pos)){
            //头部item下为标题高度空间
            outRect.top = mItemHeaderHeight.toInt()
        }else{
            //非头部item下为分割线高度空间
            outRect.top = mLineHeight.toInt()
        }
    }


}
