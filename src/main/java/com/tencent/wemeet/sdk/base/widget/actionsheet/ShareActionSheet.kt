package com.tencent.wemeet.sdk.base.widget.actionsheet

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.util.DimenUtil

/**
 * 分享面板: a title over rows of icon items (apps first, then actions) and a cancel button.
 * Tapping an item hands its view, tagged with an [ActionSheetItemViewHolder], to the item click
 * listener; closing the sheet is left to that listener.
 */
@WemeetModule(name = "app")
open class ShareActionSheet(context: Context, center: Boolean, land: Boolean) :
    Dialog(context, R.style.WMMenuDialogStyle) {

    constructor(view: MVVMView<*>, center: Boolean, land: Boolean) : this(view.activity, center, land)

    constructor(activity: Activity) : this(activity, false, false)

    class ActionSheetItem {
        var label: String = ""
        var icon: Int = 0
        var iconDrawable: Drawable? = null
        var iconNeedBg: Boolean = false
        var action: Int = 0
        /** For items built from an installed app: "package,activity". */
        var args: String = ""
    }

    class ActionSheetItemViewHolder(val sheetItem: ActionSheetItem)

    var itemClickListener: AdapterView.OnItemClickListener? = null

    var onDialogDismissListener: ActionSheetInterface.OnDialogDismissListener? = null

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(0, DimenUtil.dp2px(16f), 0, DimenUtil.dp2px(8f))
        visibility = View.GONE
    }

    private val rowsContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    var actionSheetTitle: CharSequence? = null
        set(value) {
            field = value
            titleView.text = value
            titleView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /** One row per list, laid out when the sheet shows (empty rows are left out). */
    var actionSheetItems: Array<MutableList<ActionSheetItem>> = arrayOf()

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.wm_action_sheet_bg)
            addView(titleView)
            addView(rowsContainer)
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setPadding(0, DimenUtil.dp2px(14f), 0, DimenUtil.dp2px(14f))
                setText(R.string.wm_cancel)
                setOnClickListener { dismiss() }
            })
        }
        setContentView(root)
        window?.apply {
            setGravity(if (center) Gravity.CENTER else if (land) Gravity.BOTTOM or Gravity.END else Gravity.BOTTOM)
            setLayout(
                if (land) DimenUtil.dp2px(375f) else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        setOnDismissListener { onDialogDismissListener?.onDismiss() }
    }

    override fun onStart() {
        super.onStart()
        rowsContainer.removeAllViews()
        actionSheetItems.filter { it.isNotEmpty() }.forEach { rowsContainer.addView(createRow(it)) }
    }

    @JvmName("setActionSheetTitleText")
    fun setActionSheetTitle(title: CharSequence?) {
        actionSheetTitle = title
    }

    @JvmName("setActionSheetItemRows")
    fun setActionSheetItems(vararg items: List<ActionSheetItem>) {
        actionSheetItems = Array(items.size) { items[it].toMutableList() }
    }

    @JvmName("setActionSheetItemArray")
    fun setActionSheetItems(items: Array<out List<ActionSheetItem>>) = setActionSheetItems(*items)

    @JvmName("setItemClickListenerFn")
    fun setItemClickListener(listener: AdapterView.OnItemClickListener?) {
        itemClickListener = listener
    }

    @JvmName("setOnDialogDismissListenerFn")
    fun setOnDialogDismissListener(listener: ActionSheetInterface.OnDialogDismissListener?) {
        onDialogDismissListener = listener
    }

    private fun createRow(items: List<ActionSheetItem>) = GridView(context).apply {
        numColumns = COLUMNS
        stretchMode = GridView.STRETCH_COLUMN_WIDTH
        verticalSpacing = DimenUtil.dp2px(12f)
        setPadding(0, DimenUtil.dp2px(12f), 0, DimenUtil.dp2px(12f))
        adapter = ItemAdapter(items)
        setOnItemClickListener { parent, view, position, id ->
            itemClickListener?.onItemClick(parent, view, position, id)
        }
    }

    private inner class ItemAdapter(private val items: List<ActionSheetItem>) : BaseAdapter() {
        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = items[position]
            val icon = ImageView(context).apply {
                if (item.iconDrawable != null) setImageDrawable(item.iconDrawable) else if (item.icon != 0) setImageResource(item.icon)
                if (item.iconNeedBg) setBackgroundColor(ContextCompat.getColor(context, R.color.wm_k7))
            }
            val size = DimenUtil.dp2px(48f)
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(icon, LinearLayout.LayoutParams(size, size))
                addView(TextView(context).apply {
                    text = item.label
                    gravity = Gravity.CENTER
                })
                tag = ActionSheetItemViewHolder(item)
            }
        }
    }

    companion object {
        private const val COLUMNS = 5
    }
}
