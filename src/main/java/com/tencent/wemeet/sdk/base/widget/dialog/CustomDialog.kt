/*
 * An abstract dialog base that fills a bottom bar of positive, negative and cancel buttons and
 * paints its container with a blurred, tinted, round-cornered crop of the activity behind it. The
 * constructor requires an Activity and registers the dialog as its own show listener. When the
 * dialog shows, onShow calls setBackgroundDrawableGaussianBlur, which calls getBackground. That
 * method screenshots the activity, crops it to the container's on-screen rectangle, blurs it and
 * rounds it, and falls back to a flat color on any failure. The button and title setters return
 * this, so calls can be chained after setContentView has inflated the layout.
 */
package com.tencent.wemeet.sdk.base.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.locationOnScreen
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.postOnUiThreadAfterWindowAttached
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseDialog
import com.tencent.wemeet.sdk.util.ColorUtil
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.GaussianBlur
import com.tencent.wemeet.sdk.util.ImageUtil
import com.tencent.wemeet.sdk.util.Size

/**
 * Subclasses supply the layout and the background color resource. Every view id looked up with !!
 * below must exist in that layout, or the call throws.
 */
@WemeetModule(name = "app")
@Deprecated("CustomDialog is Deprecated", replaceWith = ReplaceWith("WmDialog", "com.tencent.wemeet.sdk.uikit.dialog.WmDialog"))
abstract class CustomDialog(ctx: Context, @StyleRes themeResId: Int) : BaseDialog(ctx, themeResId), DialogInterface.OnShowListener {

    companion object {
        const val TAG = "CustomDialog"
        /**
         * TYPE_TOAST uses the color resource directly as a drawable. TYPE_ALERT, the default,
         * takes the blurred screenshot path.
         */
        const val TYPE_TOAST = 0
        const val TYPE_ALERT = 1
        /**
         * These values are passed as the `which` argument to the click listeners, in place of the
         * DialogInterface.BUTTON_* constants.
         */
        const val WHICH_POSITIVE = 1
        const val WHICH_NEGATIVE = 0
        const val WHICH_CANCEL = 2
    }

    private var mType = TYPE_ALERT

    /**
     * The same resource is read both as a color (the fallback fill and the blur tint) and as a
     * drawable in toast mode, so it must resolve both ways.
     */
    protected abstract @ColorRes
    fun getBackgroundColorId(): Int

    // 点击确认是否关闭弹窗，默认为 true
    fun setClickPositiveDismiss(value: Boolean) {
        this.mClickPositiveDismiss = value
    }

    /**
     * Assigned once in init. It is the source of the screenshot, the host for deferred show, and
     * the gate in dismiss.
     */
    protected var mActivity: Activity
    protected var mClickPositiveDismiss: Boolean = true

    /**
     * Positive and negative must exist in the layout, while cancel and the dividers are optional.
     * Each divider shows only when both of its neighbours show, so (true, false, true) hides both
     * dividers.
     */
    fun setBottomButtonShow(
        needPositiveButton: Boolean,
        needNegativeButton: Boolean,
        needCancelButton: Boolean
    ) {
        this.findViewById<Button>(R.id.btnPositive)!!.visibility =
            if (needPositiveButton) View.VISIBLE else View.GONE
        this.findViewById<Button>(R.id.btnNegative)!!.visibility =
            if (needNegativeButton) View.VISIBLE else View.GONE
        this.findViewById<Button>(R.id.btnCancel)?.visibility =
            if (needCancelButton) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.vBottomTagDivLine)?.visibility =
            if (needPositiveButton && needNegativeButton) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.vBottomTagDivLine1)?.visibility =
            if (needNegativeButton && needCancelButton) View.VISIBLE else View.GONE
    }

    /**
     * Centers the container inside its parent after inflation. The cast requires rlDialogCustom to
     * sit directly in a FrameLayout.
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        (findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.layoutParams as FrameLayout.LayoutParams).gravity =
            Gravity.CENTER
    }

    /**
     * This runs only once the window is shown, so the container already has a measured size and
     * screen position. Before that its width and height would be 0 and the blur check would reject
     * them.
     */
    override fun onShow(dialog: DialogInterface?) {
        setBackgroundDrawableGaussianBlur()
    }

    /**
     * The dialog is not yet visible when this returns, so code after show() cannot rely on it.
     */
    override fun show() {
        // Show only once the activity window is attached
        mActivity.postOnUiThreadAfterWindowAttached { super.show() }
    }

    /**
     * This must be called before show, because the background is chosen in onShow.
     */
    fun setType(type: Int) {
        this.mType = type
    }

    protected fun setBackgroundDrawableGaussianBlur() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log",
                "onShow width " + findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.width
            )
        }

        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log",
                "onShow height " + findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.height
            )
        }

        this.findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.background =
            getBackground(getBackgroundColorId())
    }

    // Alert dialogs get a blurred, tinted copy of the screen area behind them; falls back to a plain color
    private fun getBackground(resId: Int): Drawable? {
        // Toast mode takes no screenshot.
        if (mType == TYPE_TOAST) {
            return ContextCompat.getDrawable(context, resId)
        }
        return run gaussianBlurDrawable@{
            val color = ContextCompat.getColor(context, resId)
            // This color drawable is returned by every early exit below.
            var resultDrawable: Drawable = ColorDrawable(color)

            // Screen coordinates are used directly as pixel offsets into the activity screenshot.
            val location = findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.locationOnScreen.let { Point(it[0], it[1]) }
            val size = Size(
                findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.width,
                findViewById<RelativeLayout>(R.id.rlDialogCustom)!!.height
            )
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onShow: location = $location, size = $size")
            }
            // If no screenshot is available, the flat color is used.
            val screenBmp: Bitmap = DeviceUtil.shotActivity(mActivity)
                ?: return@gaussianBlurDrawable resultDrawable

            if (!checkSubBitmapParams(screenBmp, location, size)) {
                screenBmp.recycle()
                return@gaussianBlurDrawable resultDrawable
            }

            // With the container at (40, 300), size 1000×600, and a 1080×2340 screenshot, the crop
            // is columns 40–1039 and rows 300–899.
            val bitmap: Bitmap = Bitmap.createBitmap(
                screenBmp,
                location.x,
                location.y,
                size.width,
                size.height
            )
            val tintColor = ColorUtil.getColorString(context, resId)
            // The blur radius comes from an integer resource. A null result keeps the flat color.
            val blurBitmap = GaussianBlur.blurBitmap(
                bitmap,
                context.resources.getInteger(R.integer.wm_dialog_custom_gaussian_blur_radius),
                tintColor
            ) ?: return@gaussianBlurDrawable resultDrawable
            val roundCornerBitmap =
                ImageUtil.getRoundedCornerBitmap(
                    blurBitmap,
                    DimenUtil.dp2px(R.dimen.wm_custom_dialog_corner)
                )

            // The source and the crop are released only after the rounded blurred copy exists.
            screenBmp.recycle()
            bitmap.recycle()
            resultDrawable = BitmapDrawable(context.resources, roundCornerBitmap)
            return@gaussianBlurDrawable resultDrawable
        }
    }

    /**
     * Accepts the crop only when the screenshot exists, both sizes are positive, x and y are
     * strictly positive, and the rectangle fits inside the bitmap. A container starting at x = 0,
     * or with 40 + 1100 > 1080, falls back to the flat color.
     */
    private fun checkSubBitmapParams(screenBmp: Bitmap?, location: Point, size: Size): Boolean {
        if (screenBmp == null) {
            WeMeetLog.w("Log", "screenBmp == null")
            return false
        }
        size.width.apply {
            if (this <= 0 || size.height <= 0) {
                WeMeetLog.w("Log", "size.width <= 0 || size.height <= 0")
                return false
            }
        }
        location.apply {
            if (x <= 0 || y <= 0) {
                WeMeetLog.w("Log", "outArray[0] == 0 || outArray[1] == 0")
                return false
            }
        }
        location.apply {
            if (x + size.width > screenBmp.width) {
                WeMeetLog.w("Log", "x + width must be <= bitmap.width()")
                return false
            }
        }
        location.apply {
            if (y + size.height > screenBmp.height) {
                WeMeetLog.w("Log", "y + height must be <= bitmap.height()")
                screenBmp.recycle()
                return false
            }
        }
        return true
    }

    /**
     * If the layout has no btnCancel, this does nothing and still returns this. The handler only
     * forwards WHICH_CANCEL, so the listener must dismiss the dialog itself.
     */
    fun setCancelButton(textStr: String, listener: DialogInterface.OnClickListener): CustomDialog {
        findViewById<Button>(R.id.btnCancel)?.apply {
            this.text = textStr
            setOnClickListener {
                listener.onClick(this@CustomDialog, WHICH_CANCEL)
            }
        }
        return this
    }

    /**
     * The click only calls the listener with WHICH_NEGATIVE. Nothing here dismisses the dialog.
     */
    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener): CustomDialog {
        findViewById<Button>(R.id.btnNegative)!!.text = text
        findViewById<Button>(R.id.btnNegative)!!.setOnClickListener {
            listener.onClick(
                this,
                WHICH_NEGATIVE
            )
        }
        return this
    }

    open fun setNegativeButton(stringId: Int, listener: DialogInterface.OnClickListener): CustomDialog {
        return setNegativeButton(context.getString(stringId), listener)
    }

    /**
     * Changes only the label and keeps any listener already attached.
     */
    fun setNegativeButtonText(text: String): CustomDialog {
        findViewById<Button>(R.id.btnNegative)!!.text = text
        return this
    }

    fun setPositiveButtonText(text: String): CustomDialog {
        findViewById<Button>(R.id.btnPositive)!!.text = text
        return this
    }

    /**
     * Forwards WHICH_POSITIVE to the listener. This method does not consult mClickPositiveDismiss.
     */
    open fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener): CustomDialog {
        findViewById<Button>(R.id.btnPositive)!!.text = text
        findViewById<Button>(R.id.btnPositive)!!.setOnClickListener {
            listener.onClick(
                this,
                WHICH_POSITIVE
            )
        }
        return this
    }

    /**
     * Resolves the string resource, then reuses the text overload, so overriding the text overload
     * also affects this one.
     */
    open fun setPositiveButton(stringId: Int, listener: DialogInterface.OnClickListener): CustomDialog {
        return setPositiveButton(context.getString(stringId), listener)
    }

    fun setDialogTitle(text: String): CustomDialog {
        findViewById<TextView>(R.id.tvDialogTitle)!!.text = text
        return this
    }

    fun setDialogTitle(text: SpannableString): CustomDialog {
        findViewById<TextView>(R.id.tvDialogTitle)!!.text = text
        return this
    }

    fun setDialogTitle(id: Int): CustomDialog {
        return setDialogTitle(context.getString(id))
    }

    /**
     * Hides the body and moves the bottom bar up. The cast requires llDialogBottom to sit directly
     * in a RelativeLayout.
     */
    fun setOnlyShowTitle() {
        findViewById<RelativeLayout>(R.id.rlDialogBody)!!.visibility = View.GONE
        (findViewById<LinearLayout>(R.id.llDialogBottom)!!.layoutParams as RelativeLayout.LayoutParams).also {
            it.topMargin =
                DimenUtil.dp2px(R.dimen.wm_dialog_content_plain_text_bottom_margin_top_no_body)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", this.toString())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", this.toString())
        }
    }

    /**
     * The state is always logged. Only isFinishing blocks the dismiss, so a destroyed activity
     * that is not finishing still reaches super.dismiss.
     */
    override fun dismiss() {
        WeMeetLog.i(
            "Log",
            "call dismiss(): activity $mActivity: isDestroyed = ${mActivity.isDestroyed}, isFinishing = ${mActivity.isFinishing} "
        )
        if (mActivity.isFinishing) return
        super.dismiss()
    }

    /**
     * Only the "positive" key is read. An empty value leaves the current positive label unchanged.
     */
    fun onUpdate(param: Variant.Map) {
        val positiveString = param.getString("positive")
        if (!TextUtils.isEmpty(positiveString)) {
            setPositiveButtonText(positiveString)
        }
    }

    /**
     * A non-Activity context makes the cast throw ClassCastException. Registering this as the show
     * listener is what triggers the blurred background.
     */
    init {
        this.mActivity = ctx as Activity
        setOnShowListener(this)
    }
}
