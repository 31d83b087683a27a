/*
 * Builds a number-choosing bottom sheet. initVal stores the range and starting value, inflates the
 * picker layout into this view and wraps that same view in a Dialog, which showDialog then
 * displays. The two text buttons end the interaction by hiding this layout, reporting to the
 * listener and dismissing the dialog. initVal must run before showDialog, because the dialog and
 * the lateinit views exist only afterwards. The listener must be set before a button is tapped, or
 * the tap does nothing.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.picker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DisplayUtil

@WemeetModule(name = "app")
class NumPickerLayout : RelativeLayout {
    @WemeetModule(name = "app")
    interface ConfirmClickListener {
        fun onConfirm(num: Int)
        fun onCancel()
    }

    private lateinit var numberPicker: NumPickerView
    private lateinit var tvNumPickNegative: TextView
    private lateinit var tvNumPickPositive: TextView
    /**
     * Holds the last value reported by the picker's change listener; it stays -1 until the user
     * scrolls.
     */
    private var currentNum = -1
    /**
     * These defaults hold only until initVal, which overwrites all three before the picker is
     * configured.
     */
    private var minValue = 1
    private var maxValue = 50
    private var defaultValue = 1
    internal var confirmClickListener: ConfirmClickListener? = null
    /**
     * createDialog creates this once and keeps it; the private setter lets callers read the dialog
     * but not replace it.
     */
    var dialog: Dialog? = null
        private set

    constructor(ctx: Context) : super(ctx)

    /**
     * initView applies the values in the order min, max, then value, and NumberPicker clamps a
     * value outside the range, so defaultValue 0 with a range of 1..50 shows 1.
     */
    fun initVal(defaultValue: Int, minValue: Int, maxValue: Int) {
        this.defaultValue = defaultValue
        this.minValue = minValue
        this.maxValue = maxValue
        initUI(context)
    }

    private fun initUI(ctx: Context?) {
        // With attachToRoot set to true, the returned view is this layout itself, so the dialog's
        // content becomes this NumPickerLayout.
        val view = LayoutInflater.from(ctx).inflate(R.layout.wm_view_num_picker_layout, this, true)
        if (view != null) {
            initView()
            createDialog(view)
        }
    }

    private fun initView() {
        tvNumPickPositive = findViewById(R.id.tv_num_pick_positive)
        tvNumPickNegative = findViewById(R.id.tv_num_pick_negative)
        numberPicker = findViewById(R.id.bottom_num_picker_view)
        numberPicker.setMinValue(minValue)
        numberPicker.setMaxValue(maxValue)
        numberPicker.setValue(defaultValue)
        // With wrapping off, scrolling past maxValue stops instead of cycling back to minValue.
        numberPicker.setWrapSelectorWheel(false)
        // Blocking descendant focus keeps the picker's text field from taking focus, so the value
        // changes only by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        numberPicker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                currentNum = newVal
            }
        })
        tvNumPickPositive.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // While no listener is set, the tap does nothing and the dialog stays open. With a
                // listener, the layout is hidden, onConfirm receives the picker's current value,
                // and then the dialog closes.
                if (confirmClickListener != null) {
                    visibility = GONE
                    if (confirmClickListener != null) {
                        confirmClickListener!!.onConfirm(numberPicker.getValue())
                    }
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }
            }
        })
        tvNumPickNegative.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // This follows the same order as the positive button but reports onCancel instead
                // of a value.
                if (confirmClickListener != null) {
                    visibility = GONE
                    if (confirmClickListener != null) {
                        confirmClickListener!!.onCancel()
                    }
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }
            }
        })
    }

    fun setConfirmClickListener(confirmClickListener: ConfirmClickListener) {
        this.confirmClickListener = confirmClickListener
    }

    fun showDialog() {
        if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * Only the first call builds a dialog; later calls leave the existing dialog and its content
     * untouched.
     */
    fun createDialog(view: View) {
        if (dialog == null) {
            dialog = Dialog(getContext(), R.style.WMcustom_dialog2)
            if (dialog != null) {
                // A back press or an outside tap closes the dialog directly and never reaches the
                // listener's onCancel.
                dialog!!.setCancelable(true)
                dialog!!.setCanceledOnTouchOutside(true)
                dialog!!.setContentView(view)
                val window = dialog!!.getWindow()
                // These window settings are applied after setContentView: the scale animation
                // style, docking to the bottom, full width and a fixed height of
                // DisplayUtil.dip2px(180f).
                window?.setWindowAnimations(R.style.WMpicker_view_scale_anim)
                val window2 = dialog!!.getWindow()
                window2?.setGravity(Gravity.BOTTOM)
                val window3 = dialog!!.getWindow()
                window3?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(180f))
            }
        }
    }
}
