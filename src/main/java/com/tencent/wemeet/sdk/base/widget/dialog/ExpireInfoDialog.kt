/*
 * Shows a dialog listing expiry entries, each with a title, a date and an optional pay-monthly
 * action. Construction inflates the layout through the overridden setContentView, which creates
 * the adapter and attaches it to the RecyclerView, so the adapter exists before onBindExpireList
 * runs. onBindExpireList turns each map in a Variant list into an ExpireInfoItem and hands the
 * rebuilt list to the adapter. The positive button only dismisses; an item's pay-monthly text runs
 * tvExpireItemPayMonthlyClickListener first and then dismisses.
 */
package com.tencent.wemeet.sdk.base.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog

/**
 * <p>
 * 到期信息弹窗
 * <p>
 */
@WemeetModule(name = "app")
class ExpireInfoDialog(ctx: Context) : WmDialog(ctx) {

    companion object {
        const val ITEM_TYPE_NORMAL = 1
    }

    private var mDialogContentType: Int = 0
    /**
     * Assigned inside setContentView, so each call to setContentView replaces the adapter and
     * reattaches it to the list.
     */
    private lateinit var mAdapter: BindableAdapter<ExpireInfoItem>
    /**
     * Cleared at the start of each bind, so binding a second list replaces the entries instead of
     * appending to them.
     */
    private val mData = mutableListOf<ExpireInfoItem>()

    var tvExpireItemPayMonthlyClickListener: (() -> Unit)? = null

    init {
        // This call dispatches to the override below, which looks up views in the layout it has
        // just inflated.
        setContentView(R.layout.wm_dialog_expire_info)
        findViewById<TextView>(R.id.btn_positive).setOnClickListener { dismiss() }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        findViewById<ConstraintLayout>(R.id.dialogExpireInfo).visibility = View.VISIBLE
        mAdapter = BindableAdapter(
            {
                ExpireInfoViewHolder(it)
            }, R.layout.wm_item_expira_info
        )
        findViewById<RecyclerView>(R.id.rvExpireInfoList).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvExpireInfoList).layoutManager =
            LinearLayoutManager(context)
    }

    /**
     * 设置弹窗左侧文本
     */
    fun setLeftTitle(title: String) {
        findViewById<TextView>(R.id.tvExpireDialogTitle).text = title
    }

    fun setContentType(contentType: Int) {
        mDialogContentType = contentType
    }

    fun onBindExpireList(src: Variant.List) {
        src.copy().apply {
            mData.clear()
            forEach {
                it.asMap().apply {
                    mData.add(
                        ExpireInfoItem(ITEM_TYPE_NORMAL).apply {
                            expireItemTitle = getString("title")
                            // Each colour comes from a string in the map and is converted by
                            // toColorOrDefault, so a missing or unparsable value still produces an
                            // Int.
                            expireItemTitleColor = (getString("title_color")).toColorOrDefault()
                            payMonthlyTipsText = getString("btn_title")
                            payMonthlyTipsTextColor =
                                getString("btn_title_color").toColorOrDefault()
                            expireTipsText = getString("date")
                        },
                    )
                }
            }
            // Passes the whole rebuilt list in one call, after every map has been converted.
            mAdapter.notifyDataSetChanged(mData)
        }
    }

    @WemeetModule(name = "app")
    inner class ExpireInfoViewHolder(itemView: View) :
        BindableViewHolder<ExpireInfoItem>(itemView) {

        init {
            containerView.findViewById<TextView>(R.id.tvExpireItemPayMonthly)
                .setOnClickListener {
                    // The listener runs before dismiss; when it is null, the tap just closes the
                    // dialog.
                    tvExpireItemPayMonthlyClickListener?.invoke()
                    dismiss()
                }
        }

        override fun onBind(pos: Int, item: ExpireInfoItem) {
            with(containerView) {
                findViewById<TextView>(R.id.tvExpireItemTitle).text = item.expireItemTitle
                findViewById<TextView>(R.id.tvExpireItemPayMonthly).text =
                    item.payMonthlyTipsText
                findViewById<TextView>(R.id.tvExpireItemPayMonthly).visibility =
                    if (item.payMonthlyTipsText.isBlank() || item.payMonthlyTipsText.isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                findViewById<TextView>(R.id.tvExpireItemDate).text = item.expireTipsText
                findViewById<TextView>(R.id.tvExpireItemTitle).setTextColor(item.expireItemTitleColor)
                findViewById<TextView>(R.id.tvExpireItemPayMonthly).setTextColor(item.payMonthlyTipsTextColor)
            }
        }
    }

    @WemeetModule(name = "app")
    data class ExpireInfoItem(val itemType: Int = ITEM_TYPE_NORMAL) {
        var expireItemTitle: String = ""
        var payMonthlyTipsText: String = ""
        /**
         * Both colour fields stay 0 until onBindExpireList sets them.
         */
        var payMonthlyTipsTextColor: Int = 0
        var expireTipsText: String = ""
        var expireItemTitleColor: Int = 0
    }
}
