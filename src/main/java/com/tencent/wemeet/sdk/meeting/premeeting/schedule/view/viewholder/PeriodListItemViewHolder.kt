/*
 * Binds one row of a period list from a Variant.Map. It sets the date, week and time texts, a
 * state label with an optional color, and styling that depends on the item's highlight flag and on
 * the next item. The holder keeps the callback and month-type flag given at construction. Taps go
 * to PeriodItemCallBack.onClick, and getNextOne lets onBind look at the following item to choose
 * the bottom divider's indent. Month-type rows shift the week and time columns further right than
 * normal rows.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.util.DisplayUtil

@WemeetModule(name = "app")
internal class PeriodListItemViewHolder constructor(ctx: Context?, itemView: View, callBack: PeriodItemCallBack, monthType: Boolean) :
    BindableViewHolder<Variant.Map>(
        itemView
    ) {
    @WemeetModule(name = "app")
    internal interface PeriodItemCallBack {
        /**
         * Receives the tapped position together with the map bound to it.
         */
        fun onClick(pos: Int, item: Variant.Map)
        /**
         * Returns the item after position current, or null when there is none; a null result gives
         * the indented divider.
         */
        fun getNextOne(current: Int): Variant.Map?
    }

    private val tvData: TextView
    private val tvWeek: TextView
    private val tvTime: TextView
    private val tvState: TextView
    private val ivMore: ImageView
    private val ivLine: View
    private val context: Context?
    private var callBack: PeriodItemCallBack
    /**
     * This is fixed per holder at construction and chooses between the MONTH_* and NORMAL_* column
     * margins in onBind.
     */
    private var isMonthType: Boolean = false

    override fun onSingleTap(pos: Int, item: Variant.Map) {
        callBack.onClick(pos, item)
    }

    override fun onBind(pos: Int, item: Variant.Map) {
        // Colors change only when a context was supplied. With a null context the texts are still
        // set, but they keep their previous colors.
        if (context != null) {
            // Highlighted rows hide the more arrow and draw all three texts in wm_b3. Other rows
            // show the arrow, draw the date in wm_k8 and draw the week and time in wm_k6.
            if (item.getBoolean("is_highlighted")) {
                ivMore.visibility = View.GONE
                tvData.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.tencent.wemeet.sdk.util.R.color.wm_b3
                    )
                )
                tvWeek.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.tencent.wemeet.sdk.util.R.color.wm_b3
                    )
                )
                tvTime.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.tencent.wemeet.sdk.util.R.color.wm_b3
                    )
                )
            } else {
                ivMore.visibility = View.VISIBLE
                tvData.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.tencent.wemeet.sdk.util.R.color.wm_k8
                    )
                )
                tvWeek.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.tencent.wemeet.sdk.util.R.color.wm_k6
                    )
                )
                tvTime.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.tencent.wemeet.sdk.util.R.color.wm_k6
                    )
                )
            }
        }
        tvData.text = item.getString("date_text")
        tvWeek.text = item.getString("week_date_text")
        tvTime.text = item.getString("time_text")
        // The color arrives without a leading '#', so one is prepended before parsing; "FF0000"
        // becomes "#FF0000". An empty value leaves tvState's previous color in place.
        if (!TextUtils.isEmpty(item.getString("state_text_color"))) {
            tvState.setTextColor(("#" + item.getString("state_text_color")).toColorOrDefault())
        }
        tvState.text = item.getString("state_text")

        // Margins are rewritten on every bind: month rows use 115 and 178, normal rows use 80 and
        // 150, and each value passes through DisplayUtil.dip2px.
        if (isMonthType) {
            (tvWeek.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                DisplayUtil.dip2px(
                    MONTH_WEEK_MARGIN
                )
            (tvTime.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                DisplayUtil.dip2px(
                    MONTH_TIME_MARGIN
                )
        } else {
            (tvWeek.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                DisplayUtil.dip2px(
                    NORMAL_WEEK_MARGIN
                )
            (tvTime.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                DisplayUtil.dip2px(
                    NORMAL_TIME_MARGIN
                )
        }

        // The divider spans the full width before a new group title, otherwise it is indented
        val next = callBack.getNextOne(pos)
        // A row titled A followed by one titled B gets margin 0. A row followed by another A gets
        // 16, and so does the last row, because next is null there.
        if (next != null && !item.getString("title")
                .equals(next.getString("title"))
        ) {
            (ivLine.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                DisplayUtil.dip2px(
                    LINE_DATA_HEADER
                )
        } else {
            (ivLine.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                DisplayUtil.dip2px(
                    LINE_DATA_DATA
                )
        }
    }

    @WemeetModule(name = "app")
    companion object {
        /**
         * These are column offsets passed to DisplayUtil.dip2px, and the month pair is larger than
         * the normal pair.
         */
        private const val MONTH_WEEK_MARGIN = 115f
        private const val MONTH_TIME_MARGIN = 178f
        private const val NORMAL_WEEK_MARGIN = 80f
        private const val NORMAL_TIME_MARGIN = 150f
        /**
         * These are divider left margins: 0 before a title change and 16 between rows that share a
         * title.
         */
        private const val LINE_DATA_HEADER = 0f
        private const val LINE_DATA_DATA = 16f
    }

    /**
     * The views are looked up once here and reused for every bind of this holder.
     */
    init {
        tvData = itemView.findViewById(R.id.tvDate)
        tvWeek = itemView.findViewById(R.id.tvWeek)
        tvTime = itemView.findViewById(R.id.tvTime)
        tvState = itemView.findViewById(R.id.tvState)
        ivMore = itemView.findViewById(R.id.ivMore)
        ivLine = itemView.findViewById(R.id.ivLine)
        this.context = ctx
        this.callBack = callBack
        this.isMonthType = monthType
    }
}
