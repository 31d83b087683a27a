/*
 * A dialog with a title, a message and three text buttons: confirm record, go to buy and cancel.
 * Every button dismisses the dialog. The first two then call the matching ISelectListener method,
 * if one was set. The setters change the texts in place, so they work only after construction,
 * once the inflated layout is the content view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog

@WemeetModule(name = "app")
class CloudCapacityWarningDialog(ctx: Context) : WmDialog(ctx), View.OnClickListener {
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tvContent).text = content
    }

    fun setConfirmRecordText(text: String) {
        findViewById<TextView>(R.id.tvConfirmRecord).text = text
    }

    fun setBuyText(text: String) {
        findViewById<TextView>(R.id.tvGoToBuy).text = text
    }

    fun setCancelText(text: String) {
        findViewById<TextView>(R.id.tvCancel).text = text
    }

    /**
     * This is declared before init, so it is inflated before the init block passes it to
     * setContentView. If it were moved below init, it would still be unset at that point.
     */
    private val view: View = View.inflate(context, R.layout.wm_dialog_cloud_capacity_warning, null)
    private var listener: ISelectListener? = null

    init {
        setContentView(view)
        findViewById<TextView>(R.id.tvConfirmRecord).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGoToBuy).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
    }

    /**
     * Dismiss is called before the listener, so the callback runs after the dialog has been asked
     * to close. With no listener set, the click only dismisses.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvCancel -> {
                dismiss()
            }
            R.id.tvGoToBuy -> {
                dismiss()
                listener?.goToBuy()
            }
            R.id.tvConfirmRecord -> {
                dismiss()
                listener?.confirmRecord()
            }
        }
    }

    /**
     * This replaces any earlier listener, because only one is kept.
     */
    fun setOnSelectListener(listener: ISelectListener) {
        this.listener = listener
    }

}
