/*
 * A dialog with up to four selectable rows, each a label and a check image, where the image marks
 * the chosen row and a tap on either part is forwarded to a caller-supplied
 * DialogInterface.OnClickListener. setContentView must run first, because every other method looks
 * up its views with !! and throws NullPointerException if they are missing. After that, the row
 * setters can be called in any order and again later. Each call rewrites that row's text, check
 * mark and click listeners, replacing the earlier ones.
 */
package com.tencent.wemeet.sdk.base.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class SpeakerSelectDialog(ctx: Context, themeResId: Int) :
    CustomDialog(ctx, themeResId) {
    /**
     * Supplies the blurred-background color resource that the base dialog asks for through this
     * hook.
     */
    override fun getBackgroundColorId() = R.color.wm_dialog_gaussian_blur_background

    /**
     * The inflated layout must contain both the title and description views, or the !! lookups
     * throw right after inflation.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        findViewById<TextView>(R.id.tvDialogTitle)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvFeatureDescription)!!.movementMethod = ScrollingMovementMethod.getInstance()
    }

    // Tapping the content root dismisses the dialog instead of the default outside-touch handling
    override fun setCanceledOnTouchOutside(bCancel: Boolean) {
        // Nullable because the lookup can come back empty before content is set. When bCancel is
        // false nothing changes, so a dismiss listener attached by an earlier true call stays
        // active.
        val outView: View? = findViewById<View>(android.R.id.content)

        if (bCancel && outView != null) {
            outView.setOnClickListener { dismiss() }
        }
    }

    /**
     * Hides the bottom bar and both of its buttons, leaving the rows as the only controls.
     */
    fun setNoBottomButton() {
        findViewById<LinearLayout>(R.id.llDialogBottom)!!.visibility = View.GONE
        findViewById<Button>(R.id.btnNegative)!!.visibility = View.GONE
        findViewById<Button>(R.id.btnPositive)!!.visibility = View.GONE
    }

    /**
     * Sets only three labels. It leaves the earphone row, the check marks and the listeners
     * untouched.
     */
    fun setDeviceText(blueToothText: String, headsetText: String, speakerText: String) {
        findViewById<TextView>(R.id.txtBlueTooth)!!.text = blueToothText
        findViewById<TextView>(R.id.txtHeadset)!!.text = headsetText
        findViewById<TextView>(R.id.txtSpeaker)!!.text = speakerText
    }

    /**
     * select=false uses INVISIBLE rather than GONE, so the image keeps its space and the label
     * does not shift when the selection moves. Both the label and the image report which=0, as
     * every row does, so callers tell rows apart by passing a different listener to each.
     */
    fun setBluetooth(text: String, select: Boolean, listener: DialogInterface.OnClickListener) {
        findViewById<TextView>(R.id.txtBlueTooth)!!.text = text
        if (select) {
            findViewById<ImageView>(R.id.imgBluetooth)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgBluetooth)!!.visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.txtBlueTooth)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
        findViewById<ImageView>(R.id.imgBluetooth)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
    }

    /**
     * An empty text hides the whole row and returns before any listener is set. For example,
     * setHeadset("", true, l) leaves the row GONE whatever select says. A later call with
     * non-empty text makes it visible again.
     */
    fun setHeadset(text: String, select: Boolean, listener: DialogInterface.OnClickListener) {
        if (text.isEmpty()) {
            findViewById<RelativeLayout>(R.id.headSet)!!.visibility = View.GONE
            findViewById<TextView>(R.id.txtHeadset)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.imgHeadset)!!.visibility = View.GONE
            return
        } else {
            // The check image is left out here, because the select branch below decides between
            // VISIBLE and INVISIBLE.
            findViewById<RelativeLayout>(R.id.headSet)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtHeadset)!!.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.txtHeadset)!!.text = text
        if (select) {
            findViewById<ImageView>(R.id.imgHeadset)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgHeadset)!!.visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.txtHeadset)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
        findViewById<ImageView>(R.id.imgHeadset)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
    }

    /**
     * Follows the same hide-on-empty rule as setHeadset, applied to the earphone row's container,
     * label and image.
     */
    fun setEarphone(text: String, select: Boolean, listener: DialogInterface.OnClickListener) {
        if (text.isEmpty()) {
            findViewById<RelativeLayout>(R.id.earPhone)!!.visibility = View.GONE
            findViewById<TextView>(R.id.txtEarPhone)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.imgEarPhone)!!.visibility = View.GONE
            return
        } else {
            findViewById<RelativeLayout>(R.id.earPhone)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtEarPhone)!!.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.txtEarPhone)!!.text = text
        if (select) {
            findViewById<ImageView>(R.id.imgEarPhone)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgEarPhone)!!.visibility = View.INVISIBLE
        }
        // Both views call the same listener, so tapping the label or the check image has the same
        // effect.
        findViewById<TextView>(R.id.txtEarPhone)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
        findViewById<ImageView>(R.id.imgEarPhone)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
    }

    /**
     * Unlike the headset and earphone rows, an empty text does not hide this row; the label is
     * simply set to an empty string.
     */
    fun setSpeaker(text: String, select: Boolean, listener: DialogInterface.OnClickListener) {
        findViewById<TextView>(R.id.txtSpeaker)!!.text = text
        if (select) {
            findViewById<ImageView>(R.id.imgSpeaker)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgSpeaker)!!.visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.txtSpeaker)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
        findViewById<ImageView>(R.id.imgSpeaker)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(this@SpeakerSelectDialog, 0)
            }
        })
    }
}
