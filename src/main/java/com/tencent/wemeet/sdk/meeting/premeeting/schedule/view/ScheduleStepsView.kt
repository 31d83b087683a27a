/*
 * Shows a two-step progress indicator. Init inflates a layout holding an icon and a description
 * TextView for each step, and each pair is wrapped in a ScheduleStepView that applies a
 * ScheduleStepState to both views. The view starts with step one activated and step two in NONE.
 * goToNextStep and actionCompleted move both steps forward together, while setStepDesc changes
 * only a step's description text.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wemeet.ktextensions.getColor
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ScheduleStepsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The lookup is lazy so findViewById runs only after init has inflated the layout, when the
     * child views exist.
     */
    private val stepFirstView: ScheduleStepView
            by lazy {
                ScheduleStepView(
                    ScheduleStep.FIRST,
                    findViewById(R.id.iconStepOne),
                    findViewById(R.id.descStepOne)
                )
            }

    private val stepSecondView: ScheduleStepView
            by lazy {
                ScheduleStepView(
                    ScheduleStep.SECOND,
                    findViewById(R.id.iconStepTwo),
                    findViewById(R.id.descStepTwo)
                )
            }

    init {
        // Inflation must come before the setState calls below, which trigger the lazy lookups.
        View.inflate(context, R.layout.wm_schedule_steps_view, this)
        stepFirstView.setState(ScheduleStepState.ACTIVATED)
        stepSecondView.setState(ScheduleStepState.NONE)
    }

    fun setStepDesc(step: ScheduleStep, desc: String) {
        getView(step).desc.text = desc
    }

    // 第一步完成后切换第二步高亮显示
    fun goToNextStep() {
        stepFirstView.setState(ScheduleStepState.COMPLETED)
        stepSecondView.setState(ScheduleStepState.ACTIVATED)
    }

    // 第二步完成后
    fun actionCompleted() {
        stepFirstView.setState(ScheduleStepState.COMPLETED)
        stepSecondView.setState(ScheduleStepState.COMPLETED)
    }

    /**
     * The when covers FIRST and SECOND and returns the matching holder.
     */
    private fun getView(step: ScheduleStep): ScheduleStepView =
        when (step) {
            ScheduleStep.FIRST -> stepFirstView
            ScheduleStep.SECOND -> stepSecondView
        }

    @WemeetModule(name = "app")
    private enum class ScheduleStepState(val textColor: Int) {

        NONE(
            R.color.wm_schedule_meeting_type_disabled
        ),

        ACTIVATED(
            R.color.wm_schedule_meeting_type_selected
        ) {
            // Keeps the step number from the base method, then marks the icon activated.
            override fun setUpIcon(view: TextView, step: ScheduleStep) {
                super.setUpIcon(view, step)
                view.isActivated = true
            }
        },

        COMPLETED(
            R.color.wm_schedule_meeting_type_selected
        ) {
            // Replaces the number with empty text and marks the icon selected instead of
            // activated.
            override fun setUpIcon(view: TextView, step: ScheduleStep) {
                view.isActivated = false
                view.isSelected = true
                view.text = ""
            }
        };

        open fun setUpIcon(view: TextView, step: ScheduleStep) {
            // Shows the step's one-based position, e.g. SECOND has ordinal 1 and shows "2".
            view.text = (step.ordinal + 1).toString()
        }

        fun setUpDesc(view: TextView) {
            // textColor is a color resource id, resolved to a color through the view.
            view.setTextColor(view.getColor(textColor))
        }

    }

    @WemeetModule(name = "app")
    private class ScheduleStepView(
        val step: ScheduleStep,
        val icon: TextView,
        val desc: TextView
    ) {
        private var state: ScheduleStepState = ScheduleStepState.NONE

        fun getState(): ScheduleStepState = state

        /**
         * Stores the state first, then styles the icon and description to match it.
         */
        fun setState(value: ScheduleStepState) {
            this.state = value

            value.setUpIcon(icon, step)
            state.setUpDesc(desc)
        }
    }


}
