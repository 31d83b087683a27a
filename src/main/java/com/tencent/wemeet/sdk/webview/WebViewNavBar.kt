/*
 * Builds a web view header bar from an inflated layout and lets two kinds of click handler share
 * each of its three buttons. Each button is keyed by a widget id string ("0" right, "1" close, "2"
 * refresh). The first native or JS registration for an id creates a HeaderViewBtnClickCallback,
 * later ones update that same callback, and every registration reinstalls it on the button. On
 * click the callback runs the native listener unless forced off, then the JS listener with its id.
 * The other setters change title, subtitle, icons, text and visibility directly on the child
 * views.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.webview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class WebViewNavBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface HeaderViewBtnClickedListener {
        /**
         * Receives the widget id of the clicked button, so one JS listener can serve several
         * buttons.
         */
        fun onHeaderViewBtnClicked(jsWidgetId: String = "")
    }

    @WemeetModule(name = "app")
    class HeaderViewBtnClickCallback (
        var nativeListener: OnClickListener? = null,
        var jsWidgetId: String = "",
        var jsListener: HeaderViewBtnClickedListener? = null
        ) :OnClickListener
    {
        // Set from the force argument of setClickListenerByJsWidgetId and reset by
        // clearListenerByJsWidgetId; while true a stored native listener is skipped, e.g. the
        // close button with both listeners and force true calls only the JS listener, with "1".
        var forceUsingJsListener: Boolean = false

        override fun onClick(v: View?) {
            nativeListener?.let { it ->
                if (!forceUsingJsListener) {
                    it.onClick(v)
                }
            }

            // An empty id means no JS registration, which is the state after doRemoveJsListener,
            // so the JS listener is called only while an id is set.
            if (jsWidgetId.isNotEmpty()) {
                jsListener?.onHeaderViewBtnClicked(jsWidgetId)
            }
        }
    }

    /**
     * One callback per widget id, so adding a JS listener keeps the native one on the same button
     * instead of replacing it.
     */
    private val headerViewBtnClickListners:MutableMap<String, HeaderViewBtnClickCallback> = HashMap()
    companion object {
        const val WIDGET_RIGHT_BTN = "0"
        const val WIDGET_CLOSE_BTN = "1"
        const val WIDGET_REFRESH_BTN = "2"

        val WIDGET_LIST = arrayListOf(WIDGET_RIGHT_BTN, WIDGET_CLOSE_BTN, WIDGET_REFRESH_BTN)

    }

    init {
        // Inflates into this view, so every findViewById below searches the children of
        // wm_webview_header_view.
        inflate(context, R.layout.wm_webview_header_view, this)
    }

    fun setCloseBtnClickListener(listener: OnClickListener) {
        val btnClose = findViewById<ImageView>(R.id.btnClose)
        doAddNativeListener(WIDGET_CLOSE_BTN, btnClose, listener)
    }

    fun setRightBtnClickLister(listener: OnClickListener) {
        val btnRight = findViewById<RelativeLayout>(R.id.btnRight)
        doAddNativeListener(WIDGET_RIGHT_BTN, btnRight, listener)
    }

    fun setRefreshBtnClickListener(listener: OnClickListener) {
        val btnRefresh = findViewById<ImageView>(R.id.btnRefresh)
        doAddNativeListener(WIDGET_REFRESH_BTN, btnRefresh, listener)
    }

    fun setClickListenerByJsWidgetId(widgetId: String, force: Boolean, jsListener: HeaderViewBtnClickedListener) {
        // Ids outside the three constants, such as "3", resolve to null and register nothing.
        val btn = when (widgetId) {
            WIDGET_RIGHT_BTN -> findViewById<RelativeLayout>(R.id.btnRight)
            WIDGET_CLOSE_BTN -> findViewById<ImageView>(R.id.btnClose)
            WIDGET_REFRESH_BTN -> findViewById<ImageView>(R.id.btnRefresh)
            else -> null
        }

        btn?.let {
            doAddJsListener(widgetId, force, it, jsListener)
        }
    }

    fun clearListenerByJsWidgetId(widgetId: String) {
        doRemoveJsListener(widgetId)
    }

    fun setTitleText(title: String) {
        // title
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
    }

    fun setSubTitleText(subTitle: String) {
        findViewById<TextView>(R.id.tvSubTitle).text = subTitle
        findViewById<TextView>(R.id.tvSubTitle).visibility = View.VISIBLE
    }

    fun setRightBtnImageRes(ivRes: Int) {
        findViewById<ImageView>(R.id.imgBtnRight).setImageResource(ivRes)
        setRightBtnMode(BTN_MODE_IMAGE)
    }

    fun setRightBtnText(text: String) {
        findViewById<TextView>(R.id.textBtnRight).text = text
        setRightBtnMode(BTN_MODE_TEXT)
    }

    fun setTitleTextSize(size: Float) {
        // The size is taken in raw pixels, not sp.
        findViewById<TextView>(R.id.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

    }

    fun setCloseBtnImageRes(ivRes: Int) {
        findViewById<ImageView>(R.id.btnClose).setImageResource(ivRes)
        findViewById<ImageView>(R.id.btnClose).visibility = View.VISIBLE
    }

    fun setRefreshBtnImageRes(ivRes: Int) {
        findViewById<ImageView>(R.id.btnRefresh).setImageResource(ivRes)
        findViewById<ImageView>(R.id.btnRefresh).visibility = View.VISIBLE
    }

    /**
     * Mode 2 shows only the image, mode 1 only the text; any other value hides both.
     */
    fun setRightBtnMode(@BtnMode mode: Int) {
        findViewById<ImageView>(R.id.imgBtnRight).visibility = if (mode == BTN_MODE_IMAGE) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.textBtnRight).visibility = if (mode == BTN_MODE_TEXT) View.VISIBLE else View.GONE
    }

    fun setRefreshBtnVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.btnRefresh).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightBtnVisible(visible: Boolean) {
        findViewById<RelativeLayout>(R.id.btnRight).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun doAddNativeListener(widgetId: String, btn: View, nativeListener: OnClickListener) {
        // Reuses an existing callback so a JS listener already attached to this id survives; only
        // the native slot is replaced.
        var callback = if (headerViewBtnClickListners.containsKey(widgetId)) {
            headerViewBtnClickListners[widgetId]!!.also {
                it.nativeListener = nativeListener
            }
        }
        else {
            HeaderViewBtnClickCallback(nativeListener).also {
                headerViewBtnClickListners[widgetId] = it
            }
        }

        btn.setOnClickListener(callback)
    }

    private fun doAddJsListener(widgetId: String, force: Boolean, btn: View, jsListener: HeaderViewBtnClickedListener) {
        val callback = if (headerViewBtnClickListners.containsKey(widgetId)) {
            headerViewBtnClickListners[widgetId]!!.also {
                it.jsListener = jsListener
                it.jsWidgetId = widgetId
            }
        }
        else {
            HeaderViewBtnClickCallback(jsWidgetId = widgetId, jsListener = jsListener).also {

                headerViewBtnClickListners[widgetId] = it
            }
        }

        // Force is written on every call, so registering again with false re-enables the native
        // listener.
        callback.forceUsingJsListener = force
        btn.setOnClickListener(callback)
    }
    private fun doRemoveJsListener(widgetId: String) {
        // The callback stays installed on the button and in the map with its native listener, so
        // after clearing, a click runs only the native listener, if one was set.
        if (headerViewBtnClickListners.containsKey(widgetId)) {
            headerViewBtnClickListners[widgetId].also {
                it?.jsListener = null
                it?.jsWidgetId = ""
                it?.forceUsingJsListener = false
            }
        }
    }
}

/**
 * Top-level values for setRightBtnMode; setRightBtnImageRes passes 2 and setRightBtnText passes 1.
 */
const val BTN_MODE_IMAGE = 2
const val BTN_MODE_TEXT = 1
