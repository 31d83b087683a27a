/*
 * A settings screen for the screen-share watermark, bound to a stateful view model that owns the
 * real settings. Extras from the hosting activity's intent are turned into a Variant map and
 * forwarded to the model once it is attached, or again on a new intent. The model answers through
 * the annotated property callback, which fills the texts, greys out or enables the row choices and
 * records the current row type. Taps are turned back into model actions. One bubble-tip helper is
 * shared by the help icon, touch handling, layout and back navigation.
 */
package com.tencent.wemeet.sdk.meeting.settings.view

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.tencent.wemeet.ktextensions.setRightCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatermark
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_WaterMark_kBooleanOnOpenWaterMark
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_WaterMark_kIntegerOnChoiceWatermarkType
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_WaterMark_kMapOnUpdateWatermarkInfo
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_WaterMark_kPtrOnCancelWaterMark
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_WaterMark_kPtrOnClickUpgradeButton
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kBooleanIsKeepMultiRowsDisable
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kBooleanIsOpenWatermark
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowUpgradeView
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowVersionInfo
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kIntegerWatermarkType
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringMultiText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringMultipleRowPreviewText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringOpenWatermarkTitleText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringSingleRowPreviewText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringSingleText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringUpgradeBtnText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringUpgradePromptText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringVersionInfo
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkDescText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkTypeText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WaterMark_kMapWaterMarkInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share.ViewModelDefine.Watermark_kWatermarkTypeMultipleRows
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share.ViewModelDefine.Watermark_kWatermarkTypeSingleRow
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.TopBubbleView
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class ScreenShareWaterMarkView constructor(context: Context, attrs: AttributeSet) :
		ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {
	/**
	 * Mirrors the last row type the model reported, so onClick can skip a choice that is already
	 * selected; it stays single-row until the first update names another type.
	 */
	private var mWaterMarkType = Watermark_kWatermarkTypeSingleRow
	/**
	 * Extras of the latest intent that converted to a map; forwarded to the model on attach and on
	 * new intents, and kept as-is when a later intent has no usable extras.
	 */
	private var params = Variant.newMap()

	/**
	 * Preview captions cached from the latest update; the type branch in onUiDataUpdate picks
	 * which one is shown under the style image.
	 */
	private var mSingleRowPreviewText = ""
	private var mMultipleRowPreviewText = ""

	override val viewModelType: Int = kViewModelWatermark

	override fun onFinishInflate() {
		super.onFinishInflate()
		// Needs the view to sit in an activity; the extras stored here are only sent once
		// onViewModelAttached runs.
		updateInfoFromIntent(this.activity.intent)

		findViewById<HeaderView>(R.id.waterMarkSettingHeader).let {
			it.setMiddleTextSize(DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat())
			it.setLeftClickListener {
				activity.finish()
			}
			it.setRightImage(false)
			// Sends the header's left button through onBackPressed, so an open bubble tip is
			// closed before the screen is cancelled.
			it.setLeftClickListener {
				onBackPressed()
			}
		}

		// All four clickable views share one listener, and onClick tells them apart by id.
		findViewById<CheckBox>(R.id.waterMarkSettingCheckbox).setOnClickListener(this)
		findViewById<ConstraintLayout>(R.id.waterMarkSettingSingleLayout)
				.setOnClickListener(this)
		findViewById<ConstraintLayout>(R.id.waterMarkSettingMultiLayout).setOnClickListener(this)
		findViewById<TextView>(R.id.waterMarkSettingBusinessText).setOnClickListener(this)
	}

	@VMProperty(name = Prop_WaterMark_kMapWaterMarkInfo)
	fun onUiDataUpdate(data: Variant.Map) {
		// An empty map is ignored, so every widget keeps the state from the previous update.
		if (!data.isNotEmpty()) return
		findViewById<HeaderView>(R.id.waterMarkSettingHeader).setMiddleText(data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringTitle))
		findViewById<TextView>(R.id.waterMarkSettingTitle)
				.text = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringOpenWatermarkTitleText)
		findViewById<TextView>(R.id.waterMarkSettingDesText)
				.text = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkDescText)
		findViewById<TextView>(R.id.waterMarkSettingStyleText)
				.text = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkTypeText)
		findViewById<TextView>(R.id.waterMarkSettingSingleTitle)
				.text = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringSingleText)
		findViewById<TextView>(R.id.waterMarkSettingMultiTitle)
				.text = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringMultiText)
		mSingleRowPreviewText = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringSingleRowPreviewText)
		mMultipleRowPreviewText = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringMultipleRowPreviewText)
		val tipText = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringVersionInfo)
		// The listener captures this update's tip text and is set again on every update, so the
		// bubble always shows the latest version info; it anchors the bubble to the tapped view.
		val listener = OnClickListener { v ->
			bubbleTipHelper.show(
					findViewById<TopBubbleView>(R.id.waterMarkSettingMultiBubbleTip),
					v!!, tipText
			)
		}
		findViewById<ImageView>(R.id.waterMarkSettingMultiHelp).setOnClickListener(listener)

		findViewById<ImageView>(R.id.waterMarkSettingMultiHelp).visibility =
				if (data.getBoolean(Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowVersionInfo)) View.VISIBLE else View.GONE
		// When the watermark is off, both row layouts are disabled, and disabled Android views
		// fire no click, so onClick gets no type choice until the model turns it back on.
		val checked = data.getBoolean(Prop_WaterMark_WaterMarkInfoFields_kBooleanIsOpenWatermark)
		val checkBox = findViewById<CheckBox>(R.id.waterMarkSettingCheckbox)

		checkBox.let {
			it.isChecked = checked
			if (checked) {
				findViewById<TextView>(R.id.waterMarkSettingSingleButton)
						.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_water_mark_check_selected)
				findViewById<TextView>(R.id.waterMarkSettingMultiButton)
						.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_water_mark_check_selected)
				findViewById<TextView>(R.id.waterMarkSettingSingleTitle)
						.setTextColor(ContextCompat.getColor(context, R.color.wm_schedule_common_text_color))
				findViewById<TextView>(R.id.waterMarkSettingMultiTitle)
						.setTextColor(ContextCompat.getColor(context, R.color.wm_schedule_common_text_color))
				findViewById<ImageView>(R.id.waterMarkSettingMultiHelp)
						.isEnabled = true
				findViewById<ConstraintLayout>(R.id.waterMarkSettingSingleLayout)
						.isEnabled = true
				findViewById<ConstraintLayout>(R.id.waterMarkSettingMultiLayout)
						.isEnabled = true
			} else {
				findViewById<TextView>(R.id.waterMarkSettingSingleButton)
						.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_water_mark_check_disable)
				findViewById<TextView>(R.id.waterMarkSettingMultiButton)
						.setRightCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_water_mark_check_disable)
				findViewById<TextView>(R.id.waterMarkSettingSingleTitle)
						.setTextColor(ContextCompat.getColor(context, R.color.wm_action_sheet_button_gray))
				findViewById<TextView>(R.id.waterMarkSettingMultiTitle)
						.setTextColor(ContextCompat.getColor(context, R.color.wm_action_sheet_button_gray))
				findViewById<ImageView>(R.id.waterMarkSettingMultiHelp)
						.isEnabled = false
				findViewById<ConstraintLayout>(R.id.waterMarkSettingSingleLayout)
						.isEnabled = false
				findViewById<ConstraintLayout>(R.id.waterMarkSettingMultiLayout)
						.isEnabled = false
			}
		}

		// Only the two known type values change anything; any other value leaves the buttons,
		// image, caption and mWaterMarkType as they were.
		val rowStyle = data.getInteger(Prop_WaterMark_WaterMarkInfoFields_kIntegerWatermarkType).toInt()
		when (rowStyle) {
			Watermark_kWatermarkTypeSingleRow -> {
				findViewById<TextView>(R.id.waterMarkSettingSingleButton).visibility =
						View.VISIBLE
				findViewById<TextView>(R.id.waterMarkSettingMultiButton).visibility =
						View.GONE
				findViewById<TextView>(R.id.waterMarkSettingStyleImage)
						.background = ResourcesCompat.getDrawable(resources, R.drawable.wm_water_mark_single_row_style_image, null)
				// Recording the type here is what makes a tap on the already-selected single-row
				// layout send nothing.
				mWaterMarkType = Watermark_kWatermarkTypeSingleRow
				findViewById<TextView>(R.id.waterMarkSettingImageText).text =
						mSingleRowPreviewText
			}
			Watermark_kWatermarkTypeMultipleRows -> {
				findViewById<TextView>(R.id.waterMarkSettingSingleButton).visibility =
						View.GONE
				findViewById<TextView>(R.id.waterMarkSettingMultiButton).visibility =
						View.VISIBLE
				findViewById<TextView>(R.id.waterMarkSettingStyleImage)
						.background = ResourcesCompat.getDrawable(resources, R.drawable.wm_water_mark_multi_row_style_image, null)
				// Same role as the single-row case: a repeated tap on the multi-row layout becomes
				// a no-op.
				mWaterMarkType = Watermark_kWatermarkTypeMultipleRows
				findViewById<TextView>(R.id.waterMarkSettingImageText).text =
						mMultipleRowPreviewText
			}
		}
		val isDisplayBusinessLayout = data.getBoolean(Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowUpgradeView)
		findViewById<ConstraintLayout>(R.id.waterMarkSettingBusinessLayout)
				.visibility =
				if (isDisplayBusinessLayout) View.VISIBLE else View.GONE

		val businessTextFirst = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringUpgradePromptText)
		val businessTextSecond = data.getString(Prop_WaterMark_WaterMarkInfoFields_kStringUpgradeBtnText)

		// The prompt and the button text share one TextView with two colours; for prompt "ab" and
		// button "cd", range [0,2) gets wm_k6 and [2,4) gets wm_b7; an empty prompt leaves the
		// first span empty.
		val fullFormat = SpannableString(businessTextFirst + businessTextSecond)
		fullFormat.setSpan(
				ForegroundColorSpan(ContextCompat.getColor(context, R.color.wm_k6)),
				0,
				businessTextFirst.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
		)
		fullFormat.setSpan(
				ForegroundColorSpan(ContextCompat.getColor(context, R.color.wm_b7)),
				businessTextFirst.length, fullFormat.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
		)
		// This text is also the upgrade click target registered in onFinishInflate, so the whole
		// line sends the upgrade action.
		findViewById<TextView>(R.id.waterMarkSettingBusinessText).text = fullFormat

		// Runs after the on/off branch, so it overrides the multi-row title colour and help icon
		// set there even when the watermark is on; the multi-row layout itself keeps its enabled
		// state.
		val multiTextDisable = data.getBoolean(Prop_WaterMark_WaterMarkInfoFields_kBooleanIsKeepMultiRowsDisable)
		if (multiTextDisable) {
			findViewById<TextView>(R.id.waterMarkSettingMultiTitle)
					.setTextColor(ContextCompat.getColor(context, R.color.wm_action_sheet_button_gray))
			findViewById<ImageView>(R.id.waterMarkSettingMultiHelp)
					.isEnabled = false
		}
	}

	/**
	 * Initialised during construction, before onFinishInflate, so the touch, layout and back
	 * handlers can use it from the first event.
	 */
	private val bubbleTipHelper = TopBubbleView.Helper()

	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		// The helper is asked before super, and either answer is enough to take the gesture from
		// the children.
		val sToInterceptTouches = bubbleTipHelper.onInterceptTouchEvent()
		return super.onInterceptTouchEvent(ev) || sToInterceptTouches
	}

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// The helper sees every touch that reaches this layout, but the return value still comes
		// from the normal ConstraintLayout handling.
		bubbleTipHelper.onTouchEvent()
		return super.onTouchEvent(event)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// Called after the children are placed, so the helper works with the new positions.
		bubbleTipHelper.onLayout()
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.waterMarkSettingCheckbox -> {
				// Reads isChecked after the click has toggled the box, so the model gets the new
				// requested state; the box is set back to the model's value on the next update.
				viewModel.handle(Action_WaterMark_kBooleanOnOpenWaterMark,
						Variant.ofBoolean(findViewById<CheckBox>(R.id.waterMarkSettingCheckbox).isChecked))
			}
			R.id.waterMarkSettingSingleLayout -> {
				// Only a real change of type is sent; tapping the current type does nothing.
				if (mWaterMarkType != Watermark_kWatermarkTypeSingleRow)
					viewModel.handle(Action_WaterMark_kIntegerOnChoiceWatermarkType, Variant.ofInt(Watermark_kWatermarkTypeSingleRow))
			}
			R.id.waterMarkSettingMultiLayout -> {
				if (mWaterMarkType != Watermark_kWatermarkTypeMultipleRows)
					viewModel.handle(Action_WaterMark_kIntegerOnChoiceWatermarkType, Variant.ofInt(Watermark_kWatermarkTypeMultipleRows))
			}
			R.id.waterMarkSettingBusinessText -> {
				viewModel.handle(Action_WaterMark_kPtrOnClickUpgradeButton)
			}
		}
	}

	/**
	 * Back first closes an open bubble tip; only when none is shown does it ask the model to
	 * cancel the watermark screen.
	 */
	fun onBackPressed() {
		if (bubbleTipHelper.isShow()) {
			bubbleTipHelper.onBackPressed()
		} else {
			viewModel.handle(Action_WaterMark_kPtrOnCancelWaterMark)
		}
	}

	override fun onViewModelAttached(vm: StatefulViewModel) {
		super.onViewModelAttached(vm)
		// A view that was started without usable extras sends nothing here, and the model keeps
		// its own state.
		if (params.isNotEmpty()) {
			viewModel.handle(Action_WaterMark_kMapOnUpdateWatermarkInfo, params)
		}
	}

	/**
	 * Before the model is attached, the new params are only stored, and onViewModelAttached
	 * forwards them later.
	 */
	fun onNewIntent(intent: Intent?) {
		updateInfoFromIntent(intent)
		// The extras check stops old params from being sent again when the new intent carries no
		// extras, since updateInfoFromIntent then leaves params unchanged.
		if (isViewModelAttached && intent?.extras != null && params.isNotEmpty()) {
			viewModel.handle(Action_WaterMark_kMapOnUpdateWatermarkInfo, params)
		}
	}

	private fun updateInfoFromIntent(intent: Intent?) {
		// A null intent, missing extras or a failed conversion all leave params as they were.
		if (intent == null) return

		val bundle = intent.extras
		if (bundle != null) {
			val data = bundle.toVariant()
			if (data != null) {
				params = data
			}
		}
	}
}
