/*
 * Restyles the platform NumberPicker by intercepting each addView overload. Whenever the child
 * being added is an EditText, its text color and size are changed. On API level 28 or lower, the
 * selection divider's drawable and height are also set by reflection. Each divider helper searches
 * NumberPicker's declared fields for one name and stops at the first match.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.picker

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DisplayUtil

@WemeetModule(name = "app")
class NumPickerView : NumberPicker {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Each overload routes the new child to updateView, so the styling applies whichever addView
     * variant adds it.
     */
    override fun addView(child: View) {
        super.addView(child)
        updateView(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        updateView(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        updateView(child)
    }

    private fun updateView(view: View?) {
        if (view is EditText) {
            val pickerInput = view
            pickerInput.setTextColor(ContextCompat.getColor(getContext(), R.color.wm_pick_color))
            pickerInput.textSize = 16f
            // Text styling applies on every version; only the divider changes are limited to
            // SDK_INT up to P.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Restyle the selection divider through NumberPicker's private fields
                setNumberPickerDividerColor(this)
                setDividerHight(this)
            }
        }
    }

    private fun setNumberPickerDividerColor(picker: NumberPicker) {
        // If no declared field has this name, the loop ends without any change and the default
        // divider drawable stays.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    // This replaces the divider drawable with a solid ColorDrawable; an
                    // IllegalAccessException is only printed, which leaves the default drawable.
                    pf[picker] = ColorDrawable(
                        ContextCompat.getColor(
                            context,
                            R.color.wm_pick_divider_color
                        )
                    )
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                break
            }
        }
    }

    private fun setDividerHight(picker: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try {
                    // The height field receives a pixel value from DisplayUtil.dip2px(1f). Any
                    // exception is caught and printed, so a failure leaves the default height.
                    pf[picker] = DisplayUtil.dip2px(1f)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
        }
    }
}
