/*
 * Draws group headers and dividers for a RecyclerView whose rows are Variant.Map items grouped by
 * their "tag" string. getItemOffsets reserves tagHeight above the first row of each group and
 * dividerHeight below rows. onDraw paints in-list headers and dividers into that space, and
 * onDrawOver paints a header pinned at the top, which the next group's header pushes upward. A
 * header is either text drawn with a Paint or, when a TagPresenter is set, an inflated off-screen
 * layout that is bound, measured and drawn straight onto the canvas. All settings and the data
 * list live in the Builder, and every position used here indexes builder.data, so it has to be
 * kept in step with the adapter through notifyDataSetChanged.
 */
package com.tencent.wemeet.sdk.base.widget.list

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.Lazy1
import com.tencent.wemeet.sdk.util.lazy1

/**
 * 自定义分组RecyclerView装饰
 */
@WemeetModule(name = "app")
class EasyListDecoration<T : Variant.VariantSubclass>
private constructor(private val builder: Builder<T>) : RecyclerView.ItemDecoration() {
    private val rect: Rect = Rect()
    /**
     * Chosen once from whether a presenter was set before build(); setting a presenter on the
     * builder afterwards does not switch modes.
     */
    private var type = if (builder.presenter != null) ShowType.XML else ShowType.TEXT
    /**
     * The holder is built from the parent passed to get(); createViewHolder also overwrites
     * builder.tagHeight with the inflated layout's measured height, so in XML mode the offsets and
     * header positions depend on this having run.
     */
    private val viewHolder: Lazy1<RecyclerView, EasyListViewHolder> = lazy1 { parent ->
        createViewHolder(parent)
    }
    private val paint: Paint = Paint().apply {
        textSize = builder.tagTextSize.toFloat()
        isAntiAlias = true
    }
    private val divider: Drawable = ColorDrawable(builder.dividerColor)
    /**
     * Header rects (only top and bottom filled) keyed by data position, written by dispatchDraw in
     * XML mode only; cleared at the start of onDraw, so after a frame it holds the in-list headers
     * plus the pinned one from onDrawOver.
     */
    var mHeaderRectMap: HashMap<Int, Rect> = HashMap()

    /**
     * Only replaces the builder's list; the decoration reads it on the next layout and draw pass.
     */
    fun notifyDataSetChanged(data: List<Variant.Map>) = builder.notifyDataSetChanged(data)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var params = view.layoutParams as RecyclerView.LayoutParams
        // Adapter rows map to data indices by subtracting headerCount; rows outside data get no
        // offsets.
        var pos = params.viewLayoutPosition - builder.headerCount
        if (pos > builder.data.size - 1 || pos < 0) {
            return
        }
        // Forces the XML holder to exist, so tagHeight below is the measured layout height rather
        // than the builder default.
        if (type == ShowType.XML) viewHolder.get(parent)
        //不是第一项并与上一项的tag不同
        if (pos != 0 && builder.data[pos].getString("tag") != builder.data[pos - 1].getString("tag")) {
            // The first item gets no top space; in onDraw it is only logged, so its header appears
            // only as the pinned header from onDrawOver.
            outRect.set(0, builder.tagHeight, 0, 0)
        }

        for (i in 0 until builder.data.size - 1) {
            //存在相邻项tag相同时加分割线
            if (builder.data[i].getString("tag") == builder.data[i + 1].getString("tag")) {
                outRect.set(0, outRect.top, 0, builder.dividerHeight)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        mHeaderRectMap.clear()
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val pos = params.viewLayoutPosition - builder.headerCount
            if (pos > builder.data.size - 1 || pos < 0) {
                if (BUILD_FLAVOR != "publish_release") WeMeetLog.d("Log", "onDraw: outOfBounds: pos = $pos, size = ${builder.data.size}")
                continue
            }
            val tag = builder.data[pos].getString("tag")
            //计算tag的上下边界
            val tagTop = view.top - params.topMargin - builder.tagHeight
            val tagBottom = view.top - params.topMargin
            // Headers that would cross the top edge are skipped, because the pinned header in
            // onDrawOver covers that area.
            if (tagTop >= 0) {
                //第一项只输出调试日志
                if (pos == 0) {
                    if (BUILD_FLAVOR != "publish_release") WeMeetLog.d("Log", "dispatchDraw: position = $pos")
                } else {
                    //不是第一项，需要判断当前项的tag与上一项的tag是否一样，一样就不绘制
                    if (tag != builder.data[pos - 1].getString("tag")) {
                        dispatchDraw(c, pos, parent, tagTop, tagBottom)
                    }
                }
            }
        }

        //绘制分割线
        for (i in 0 until childCount - 1) {
            val view = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(view)
            // Each row is compared with the next, so the last data index is excluded, and the loop
            // bound means the last child never gets a divider.
            if (pos >= builder.data.size - 1 || pos < 0) {
                WeMeetLog.w("Log", "onDraw: outOfBounds: pos = $pos, size = ${builder.data.size}")
                continue
            }
            //同一分组内的相邻项加分割线
            if (builder.data[pos].getString("tag") == builder.data[pos + 1].getString("tag")) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                // dividerLeftMargin is in dp and converted here; zero or negative values fall back
                // to the list's left padding.
                val dividerLeft: Int = if (builder.dividerLeftMargin > 0) DimenUtil.dp2px(builder.dividerLeftMargin) else parent.paddingLeft

                val dividerRight = parent.width - parent.paddingRight
                // Fills the dividerHeight bottom offset reserved in getItemOffsets.
                val dividerTop = view.bottom + params.bottomMargin
                val dividerBottom = dividerTop + builder.dividerHeight
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)

                divider.draw(c)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        //获取当前屏幕第一个可见位置，包含了头部占得位置，例如有2个headerView，那么这里的值就是2
        val firstPosition = (parent.getLayoutManager() as LinearLayoutManager)
                .findFirstVisibleItemPosition()
        // Example: firstPosition 5 gives position 4, and 0 stays 0. A -1 from the layout manager
        // makes findNextTagPosition throw, which the catch below handles.
        var position = if (firstPosition > 0) firstPosition - 1 else firstPosition
        try {
            val nextPosition = findNextTagPosition(position)
            //根据position获取该位置引导项的viewHolder
            val holder = if (nextPosition != -1) parent.findViewHolderForLayoutPosition(nextPosition) else null
            var restored = false
            if (holder != null) {
                //当引导线view的bounds.top在范围（0，titleHeight）间时，对Canvas进行偏移，
                //这样后面绘制的title就达到了引导线一样的效果
                val view = holder.itemView
                // A value in (-tagHeight, 0] means the next group's header overlaps the pinned
                // slot: with tagHeight 100 and that row's top at 150, bounds is -50 and the pinned
                // header is drawn from -50 to 50, so it looks pushed up.
                val bounds = view.top - 2 * builder.tagHeight
                if (bounds <= 0 && bounds > 0 - builder.tagHeight) {
                    c.save()
                    restored = true
                    c.translate(0F, bounds.toFloat())
                } else if (firstPosition != 0) {
                    // Not being pushed, so the pinned header shows the tag of the first visible
                    // row itself rather than the row before it.
                    position++
                }
            }

            // Always drawn at 0..tagHeight; any push-up comes only from the canvas translation
            // above.
            dispatchDraw(c, position, parent, 0, builder.tagHeight)

            //对Canvas的还原应该在绘制完title以后，
            //这样屏幕中始终只有一个title，达到了引导线的效果
            if (restored) {
                c.restore()
            }
        } catch (e: Exception) {
            // Any failure above falls back to an unshifted pinned header; a position outside data
            // (-1 for an empty list) draws none. An exception thrown here is not caught.
            if (position in builder.data.indices) dispatchDraw(c, position, parent, 0, builder.tagHeight)
        }
    }

    //创建缓存ViewHolder
    private fun createViewHolder(parent: RecyclerView): EasyListViewHolder {
        val inflater = LayoutInflater.from(builder.context)
        // Inflated with the parent only for its LayoutParams and left unattached, so the
        // RecyclerView never lays it out and it must be measured here.
        val view = inflater.inflate(builder.presenter!!.layoutId, parent, false)
        measureView(view, parent)
        val viewHolder = EasyListViewHolder(view)
        //以测量高度作为tag高度
        builder.tagHeight = view.measuredHeight
        return viewHolder
    }

    //计算绘制的View的大小，必须要做，否则会无法draw
    private fun measureView(view: View, parent: RecyclerView) {
        var lp: ViewGroup.LayoutParams? = view.layoutParams
        if (lp == null) {
            lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = lp
        }
        val width: Int
        val height: Int
        // MATCH_PARENT becomes an exact spec of the parent's inner size, WRAP_CONTENT an upper
        // bound of it, and a fixed size an exact spec: for a parent 1080 wide with 24 padding on
        // each side, MATCH_PARENT measures exactly 1032.
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY)
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.AT_MOST)
        } else {
            width = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
        }

        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = View.MeasureSpec.makeMeasureSpec(parent.height - parent.paddingTop - parent.paddingBottom, View.MeasureSpec.EXACTLY)
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = View.MeasureSpec.makeMeasureSpec(parent.height - parent.paddingTop - parent.paddingBottom, View.MeasureSpec.AT_MOST)
        } else {
            height = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        }
        view.measure(width, height)
        // Placed at the parent's padding origin; drawXML's canvas translation then moves it to the
        // header's top.
        view.layout(parent.paddingLeft, parent.paddingTop, parent.paddingLeft + view.measuredWidth, parent.paddingTop + view.measuredHeight)
    }

    //寻找position之后第一个tag与其不同的index，没有则返回-1
    private fun findNextTagPosition(position: Int): Int {
        // Throws for an index outside data, including -1; onDrawOver relies on its catch for that
        // case.
        val tag = builder.data[position].getString("tag")
        for (i in position + 1 until builder.data.size) {
            if (builder.data[i].getString("tag") != tag) {
                return i
            }
        }
        return -1
    }

    //根据类型绘制不同的分组
    private fun dispatchDraw(c: Canvas, position: Int, parent: RecyclerView, top: Int, bottom: Int) {
        if (type == ShowType.TEXT)
            drawText(c, position, parent, top, bottom)
        else {
            mHeaderRectMap.put(position, Rect(0, top, 0, bottom))
            drawXML(c, position, parent, top, bottom)
        }
    }

    //绘制xml视图
    private fun drawXML(c: Canvas, position: Int, parent: RecyclerView, top: Int, bottom: Int) {
        if (builder.data.isEmpty()) return
        if (position < 0 || builder.data.size <= position) {
            WeMeetLog.fault("Log", "position传值错误 $position ${builder.data.indices}")
            return
        }
        val viewHolder = viewHolder.get(parent)
        // Bound to this position's item on every draw, then measured again so that content changes
        // are reflected in its size.
        builder.presenter!!.showData(viewHolder, builder.data[position])
        // save/restore keeps the translation from affecting later drawing, such as the pinned
        // header drawn after the in-list ones.
        c.save()
        c.translate(0f, top.toFloat())
        measureView(viewHolder.rootView, parent)
        viewHolder.rootView.draw(c)
        c.restore()
    }

    //绘制自定义的文字
    private fun drawText(c: Canvas, position: Int, parent: RecyclerView, top: Int, bottom: Int) {
        //绘制tag bg
        paint.color = builder.tagBgColor
        // The background spans the list's inner width between the given top and bottom.
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), bottom.toFloat(), paint)

        //绘制tag文字
        val tag = builder.data[position].getString("tag")
        paint.color = builder.tagTextColor
        paint.getTextBounds(tag, 0, tag.length, rect)
        // The baseline centres the glyph bounds vertically: bottom 300, tagHeight 300 and a text
        // height of 40 give baseline 170, so the text spans 130 to 170.
        c.drawText(tag, (parent.paddingLeft + builder.tagTextLeftPadding).toFloat(), (bottom - (builder.tagHeight - rect.height()) / 2).toFloat(), paint)
    }

    /**
     * Holds settings and the data list. Setters that take a resource ID resolve it to a color or
     * pixel size at once through context, while the public vars take raw values. The decoration
     * reads these fields on every pass, so later changes show on the next draw; the presenter is
     * the exception, because it fixes the mode at build().
     */
    @WemeetModule(name = "app")
    class Builder<BT : Variant.VariantSubclass>(val context: Context) {
        var presenter: TagPresenter<*>? = null
        /**
         * Always 0, so adapter positions and data indices coincide.
         */
        val headerCount: Int = 0
        private val resources: Resources = context.resources

        var data: List<Variant.Map> = listOf()

        var tagBgColor: Int = -0x1433
        // 标签(tag)高度
        var tagHeight: Int = 300
        // 标签字体颜色
        var tagTextColor: Int = Color.BLACK
        // 标签字体大小
        var tagTextSize: Int = 42
        // 标签字体左内边距
        var tagTextLeftPadding: Int = 30

        // 分割线颜色
        var dividerColor: Int = -0xdf4d56
        // 分割线高度
        var dividerHeight: Int = 3

        // 分割线左外边距(dp)，不大于0时使用RecyclerView的左内边距
        var dividerLeftMargin: Int = -1


        fun notifyDataSetChanged(data: List<Variant.Map>) {
            this.data = data
        }

        // 标签背景色
        fun tagBgColor(@ColorRes tagBgColor: Int): Builder<BT> {
            this.tagBgColor = ContextCompat.getColor(context, tagBgColor)
            return this
        }

        // 标签高度
        fun tagHeight(@DimenRes tagHeight: Int): Builder<BT> {
            this.tagHeight = resources.getDimensionPixelSize(tagHeight)
            return this
        }

        // 标签字体颜色
        fun tagTextColor(@ColorRes tagTextColor: Int): Builder<BT> {
            this.tagTextColor = ContextCompat.getColor(context, tagTextColor)
            return this
        }

        // 标签字体大小
        fun tagTextSize(@DimenRes tagTextSize: Int): Builder<BT> {
            this.tagTextSize = resources.getDimensionPixelSize(tagTextSize)
            return this
        }

        // 标签字体左内边距
        fun tagTextLeftPadding(@DimenRes tagTextLeftPadding: Int): Builder<BT> {
            this.tagTextLeftPadding = resources.getDimensionPixelSize(tagTextLeftPadding)
            return this
        }

        // 分割线颜色
        fun dividerColor(@ColorRes dividerColor: Int): Builder<BT> {
            this.dividerColor = ContextCompat.getColor(context, dividerColor)
            return this
        }

        // 分割线高度
        fun dividerHeight(@DimenRes dividerHeight: Int): Builder<BT> {
            this.dividerHeight = resources.getDimensionPixelSize(dividerHeight)
            return this
        }

        /**
         * A zero height gives zero bottom offsets and zero-height divider bounds.
         */
        fun noDivider(): Builder<BT> {
            dividerHeight = 0
            return this
        }

        // 分割线左外边距
        fun dividerLeftMargin(dividerLeftMargin: Int): Builder<BT> {
            // Takes dp directly, not a resource ID, unlike the other dimension setters; onDraw
            // converts it.
            this.dividerLeftMargin = dividerLeftMargin
            return this
        }

        /**
         * Switches the decoration to XML mode only if called before build().
         */
        fun tagPresenter(presenter: TagPresenter<BT>): Builder<BT> {
            this.presenter = presenter
            return this
        }

        fun build(): EasyListDecoration<BT> {
            return EasyListDecoration(this)
        }
    }

    /**
     * Supplies the header layout that createViewHolder inflates off-screen, and fills that holder
     * from a data item before each XML header draw.
     */
    @WemeetModule(name = "app")
    abstract class TagPresenter<DT : Variant.VariantSubclass>(val layoutId: Int) {
        abstract fun showData(viewHolder: EasyListViewHolder, item: Variant.Map)
    }

    @WemeetModule(name = "app")
    enum class ShowType {
        TEXT, XML
    }

    companion object {
        private const val TAG = "EasyListDecoration"
        // 构建类型，非发布版时输出调试日志
        private const val BUILD_FLAVOR = "publish_release"
    }
}
