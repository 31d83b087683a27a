/*
 * Hosts the in-meeting cooperation whiteboard with its toolbar and standalone undo/redo buttons,
 * bound to the cooperation toolbar view model. The view model pushes state into the @VMProperty
 * methods: toolbar items, brush bubble contents, undo/redo enablement, selection changes, the
 * "more" menu and storage permission prompts. User input flows back through viewModel.handle with
 * the action ids in the companion object. BUTTON_CONFIGS is shared by toolbar creation and click
 * routing. Screen orientation decides where undo/redo live, and that layout is applied again on
 * configuration change, on becoming visible and after each item binding.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.tencent.tmboard.sdk.view.WhiteBoardView
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCooperationToolbar
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation_toolbar.WRViewModel.Action_CooperationToolbar_kPermissionStorage
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation_toolbar.WRViewModel.Prop_CooperationToolbar_kMapPermissionInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetIcon
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.permissionutils.SimplePermissionHandlerImpl
import kotlinx.android.synthetic.main.wm_panel_in_meeting_cooperation_view.view.*

/**
 * 会议中协作白板视图
 * */
@WemeetModule(name = "app")
class InMeetingCooperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>,
    InMeetingWhiteBoardToolbar.OnToolbarItemClickCallback, View.OnClickListener {

    // Identifies the cooperation toolbar view model, so that the property callbacks and the handle
    // calls below go to it.
    override val viewModelType: Int = kViewModelCooperationToolbar

    // The layout must be inflated before any synthetic view reference such as cooperationToolbar,
    // btnUndo or coopWbViewContainer is used. Registering the callback routes toolbar clicks and
    // brush colour/thickness picks to the overrides below.
    init {
        inflate(context, R.layout.wm_panel_in_meeting_cooperation_view, this)
        cooperationToolbar.onItemClickCallback = this

    }

    // Only acts while isShown. A hidden view gets its layout when it next becomes visible, through
    // onVisibilityChanged. Here any orientation other than portrait is treated as landscape.
    override fun onConfigurationChanged(newConfig: Configuration) {

        if (isShown) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeToPortraitView()
            } else {
                changeToLandscapeView()
            }
        }
    }

    // The changedView check ignores visibility changes that come from ancestors. Unlike
    // onConfigurationChanged, this treats every non-landscape orientation as portrait.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this && visibility == VISIBLE) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeToLandscapeView()
            } else {
                changeToPortraitView()
            }
        }
    }

    // Every touch event on the board, moves included, sends ACTION_ID_COOPERATION_BOARD_TOUCH
    // while the toolbar bubble is open. The listener returns true in all cases, so the event
    // counts as consumed.
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        cooperationWbView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                if (cooperationToolbar.isShowBubbleWindow()) {
                    viewModel.handle(ACTION_ID_COOPERATION_BOARD_TOUCH)
                }
                return true
            }
        })
    }

    // Checks the view's own visibility flag, not isShown. The work is posted so it runs on a later
    // turn of the UI loop. Toolbar buttons that onBindToolbarCooperationItems has not yet created
    // come back null and are skipped by the safe calls.
    private fun changeToLandscapeView() {
        if (visibility == View.VISIBLE) {
            // 调试日志仅在非 publish_release 构建中输出
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "orientation is landscape > update white board ui.")
            }
            post {
                // 横屏状态，在 toolbar 中显示撤销、重做，隐藏单独的撤销/重做按钮组
                cooperationToolbar.changeToLandscapeMode()
                cooperationToolbar.getToolBarButton(BUTTON_ID_UNDO)?.visibility = View.VISIBLE
                cooperationToolbar.getToolBarButton(BUTTON_ID_REDO)?.visibility = View.VISIBLE
                editBtnGroupBg.visibility = View.GONE
                btnRedo.visibility = View.GONE
                btnUndo.visibility = View.GONE
            }
        }
    }

    // Mirror of changeToLandscapeView. Undo/redo move out of the toolbar into the separate group,
    // so exactly one copy of each is visible.
    private fun changeToPortraitView() {
        if (visibility == View.VISIBLE) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "orientation is portrait > update white board ui.")
            }
            post {
                // 竖屏状态，隐藏 toolbar 中的撤销、重做，显示单独的撤销/重做按钮组及其背景
                cooperationToolbar.changeToPortraitMode()
                cooperationToolbar.getToolBarButton(BUTTON_ID_UNDO)?.visibility = View.GONE
                cooperationToolbar.getToolBarButton(BUTTON_ID_REDO)?.visibility = View.GONE
                editBtnGroupBg.visibility = View.VISIBLE
                btnRedo.visibility = View.VISIBLE
                btnUndo.visibility = View.VISIBLE
            }
        }
    }

    // Each list entry must be a map with an int "id" and a string "title". For example {id:11,
    // title:…} tags btnUndo with 11, makes it clickable and creates or refreshes toolbar button 11
    // with the undo drawable. An id missing from BUTTON_CONFIGS passes a null config. The
    // orientation layout is reapplied afterwards because newly created undo/redo toolbar buttons
    // need their visibility set.
    @VMProperty(250029)
    fun onBindToolbarCooperationItems(itemsConfig: Variant.List) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onBindToolbarCooperationItems: $itemsConfig")
        }
        itemsConfig.forEach { item ->
            val itemMap = item.asMap()
            val id = itemMap.get("id").asInt()
            // 处理上一步，下一步按钮
            when (id) {
                BUTTON_ID_UNDO -> {
                    btnUndo.tag = id
                    btnUndo.setOnClickListener(this)
                }
                BUTTON_ID_REDO -> {
                    btnRedo.tag = id
                    btnRedo.setOnClickListener(this)
                }
            }
            // 刷新toolbar按钮
            cooperationToolbar.createOrRefreshButton(id, itemMap.get("title").asString(), BUTTON_CONFIGS[id])
        }
        // 更新 view 状态
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeToLandscapeView()
        } else {
            changeToPortraitView()
        }
    }

    // Holds -1 until the first onBrushAttributeItems update arrives.
    private var curToolbarSelectItemId = -1

    // Expects the keys "show", "color_list", "thickness_list" and "cur_toolbar_item_id". The
    // bubble shows or hides according to "show". Picks made in it come back through
    // onBrushColorSelect and onBrushThicknessSelect.
    @VMProperty(250031)
    fun onBrushAttributeItems(newValue: Variant.Map) {
        val controlVisible = newValue.get("show").asBoolean()
        val colorItems = newValue.get("color_list").asList()
        val thicknessItems = newValue.get("thickness_list").asList()
        curToolbarSelectItemId = newValue.get("cur_toolbar_item_id").asInt()
        cooperationToolbar.showBrushBubbleWindow(controlVisible, colorItems, thicknessItems)
    }

    // Both the standalone button and the toolbar copy are updated, so whichever one the
    // orientation shows is correct. The toolbar copy is skipped if it does not exist yet.
    @VMProperty(250034)
    fun onItemUndoEnable(enable: Boolean) {
        btnUndo.isEnabled = enable
        cooperationToolbar.getToolBarButton(BUTTON_ID_UNDO)?.isEnabled = enable
    }

    // Same pairing as onItemUndoEnable, for redo.
    @VMProperty(250035)
    fun onItemRedoEnable(enable: Boolean) {
        btnRedo.isEnabled = enable
        cooperationToolbar.getToolBarButton(BUTTON_ID_REDO)?.isEnabled = enable
    }

    // This is the second step of saving the board. trySaveCurBoard asks the view model, and the
    // view model answers by setting this property with the dialog texts. WRITE_EXTERNAL_STORAGE is
    // then requested through the hosting BaseActivity. A grant saves through InMeetingActivity, so
    // the host activity must be one. A denial is only logged.
    @VMProperty(Prop_CooperationToolbar_kMapPermissionInfo)
    fun showPermissionRequest(params: Variant.Map) {
        val guideTitle = params.getString("guide_title")
        val guideText = params.getString("guide_text")
        val rationaleText = params.getString("rationale_text")
        val confirmButtonText = params.getString("confirm_button_text")
        val cancelButtonText = params.getString("cancel_button_text")
        baseActivity.requestPermission(
            SimplePermissionHandlerImpl(
                guideTitle, guideText, rationaleText, confirmButtonText, cancelButtonText,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                object : BaseActivity.PermissionCallback {
                    override fun onGranted(permission: String) {
                        (activity as InMeetingActivity).saveVideoBitmap()
                    }

                    override fun onDenied(permission: String, ifAskAgain: Boolean) {
                        WeMeetLog.e("Log", "save current board permission onDenied")
                    }
                }
            )
        )
    }

    // Does not save by itself. It only sends the storage action, which starts the permission flow
    // in showPermissionRequest.
    internal fun trySaveCurBoard() {
        viewModel.handle(Action_CooperationToolbar_kPermissionStorage)
    }

    // Builds and shows a fresh action sheet from the list. If getUnmanaged returns null, nothing
    // is shown. Each entry is copied so its click lambda keeps its own map.
    @VMProperty(250030)
    fun onMoreItemsProp(newValue: Variant.List) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "white board more button items: $newValue")
        }
        ActionSheetHolder.getUnmanaged(context as InMeetingActivity)?.apply {
            val propSize = newValue.sizeDeprecated()
            for (i in 0 until propSize) {
                // Example: {id:14, title:…} adds a button whose click first calls trySaveCurBoard
                // and then sends ACTION_ID_ITEM_CLICK with {id:14}. Every other id only sends the
                // click action.
                val itemMap = newValue.get(i).asMap().copy()
                val isShowLimitFree =
                    itemMap.has("is_show_limit_free_icon") && itemMap.getBoolean("is_show_limit_free_icon")
                // The icon and tips are used only when "is_show_limit_free_icon" is present and
                // true. Otherwise they stay 0 and empty.
                var limitFreeIconSource = 0
                if (isShowLimitFree)
                    limitFreeIconSource = R.drawable.wm_bg_limit_free
                var limitFreeTips = ""
                if (isShowLimitFree)
                    limitFreeTips = itemMap.getString("limit_free_tips")
                // The tips colour is parsed whenever its key exists, even if the icon flag is off.
                // It stays 0 when the key is absent.
                var limitFreeTipsColor = 0
                if (itemMap.has("limit_free_tips_color"))
                    limitFreeTipsColor = itemMap.getString("limit_free_tips_color").toColorOrDefault()
                addButtonWithTextInRightIcon(
                    itemMap.getString("title"),
                    0,
                    0,
                    ActionSheetIcon(
                        limitFreeIconSource,
                        limitFreeTips,
                        limitFreeTipsColor
                    ),
                    ActionSheetInterface.OnButtonClickListener { view, id, item ->
                        when (itemMap.getInt("id")) {
                            // id 14 的选项需要先保存当前白板
                            14 -> {
                                trySaveCurBoard()
                            }
                        }
                        viewModel.handle(ACTION_ID_ITEM_CLICK, Variant.ofMap("id" to itemMap.getInt("id")))
                    }
                )
            }
            // The sheet-wide listener dismisses the sheet when a button is clicked.
            setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onClick(view: View?, index: Int, item: ActionSheetInterface.Item?) {
                    dismissAnimated()
                }
            })
            addCancelButton(R.string.wm_cancel)

            showAnimated()
        }

    }

    // Passes both ids to the toolbar, so one item can be highlighted and the previous one cleared
    // in a single update.
    @VMProperty(250033)
    fun onSelectedBrushItem(newValue: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "white board tools item selected: $newValue")
        }
        val selectedItemId = newValue.getInt("selected_item_id")
        val unselectedItemId = newValue.getInt("unselected_item_id")
        cooperationToolbar.updateItemSelectStatus(selectedItemId, unselectedItemId)
    }

    // itemIndex is a button id, a key of BUTTON_CONFIGS, not a position. Ids without a config are
    // ignored. For example, 12 sends the config's actionId, ACTION_ID_ITEM_CLICK, with {id:12}.
    override fun onCooperationToolbarItemClick(itemIndex: Int) {
        BUTTON_CONFIGS.get(itemIndex)?.let {
            viewModel.handle(it.actionId, Variant.ofMap("id" to itemIndex))
        }
    }

    // Forwards the picked thickness unchanged under the key "thickness".
    override fun onBrushThicknessSelect(thickness: Int) {
        viewModel.handle(ACTION_ID_BRUSH_THICKNESS_SELECT, Variant.ofMap("thickness" to thickness))
    }

    // Forwards the picked colour as an int under the key "color_int".
    override fun onBrushColorSelect(color: Int) {
        viewModel.handle(ACTION_ID_BRUSH_COLOR_SELECT, Variant.ofMap("color_int" to color))
    }

    // The owner must call this explicitly, because the view does not trigger it itself. It
    // forwards teardown to the board container.
    fun onDestroy() {
        coopWbViewContainer.onDestroy()
    }

    // Only the standalone undo/redo buttons get here. Their tag holds the button id set in
    // onBindToolbarCooperationItems, so btnUndo with tag 11 routes like toolbar button 11.
    override fun onClick(v: View?) {
        if (arrayOf(btnRedo.id, btnUndo.id).contains(v?.id)) {
            onCooperationToolbarItemClick(v?.tag as Int)
        }
    }

    // The action ids are what this view sends to the view model. The button ids must match the
    // "id" values the view model sends in its item lists.
    companion object {
        // view model action ---
        private const val ACTION_ID_ITEM_CLICK = 2  // item 点击时发送
        private const val ACTION_ID_BRUSH_COLOR_SELECT = 3  // 笔刷/荧光笔的颜色选择时发送
        private const val ACTION_ID_BRUSH_THICKNESS_SELECT = 4  // 笔刷/荧光笔的粗细选择时发送
        private const val ACTION_ID_COOPERATION_BOARD_TOUCH = 8  // 收起 toolbar 的弹出气泡

        // ui config ---
        private const val BUTTON_ID_ARROW = 9
        private const val BUTTON_ID_BRUSH = 5
        private const val BUTTON_ID_HIGHLIGHTER = 6
        private const val BUTTON_ID_ERASER = 10
        private const val BUTTON_ID_UNDO = 11
        private const val BUTTON_ID_REDO = 12
        private const val BUTTON_ID_MORE = 13
        private const val BUTTON_ID_EXIT = 17
        /**
         * Maps each button id to its action and drawable. Lookups with ids not put here return
         * null. Every entry currently sends ACTION_ID_ITEM_CLICK, so the view model tells buttons
         * apart by the "id" in the payload.
         */
        private val BUTTON_CONFIGS = SparseArray<InMeetingWhiteBoardToolbar.ButtonConfig>().apply {
            put(
                BUTTON_ID_EXIT,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_close
                )
            )
            put(
                BUTTON_ID_BRUSH,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_brush
                )
            )
            put(
                BUTTON_ID_HIGHLIGHTER,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_light_brush
                )
            )
            put(
                BUTTON_ID_ERASER,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_eraser
                )
            )
            put(
                BUTTON_ID_UNDO,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_toolbar_cancel
                )
            )
            put(
                BUTTON_ID_REDO,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_toolbar_redo
                )
            )
            put(
                BUTTON_ID_MORE,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_more
                )
            )
            put(
                BUTTON_ID_ARROW,
                InMeetingWhiteBoardToolbar.ButtonConfig(
                    ACTION_ID_ITEM_CLICK,
                    R.drawable.wm_btn_selector_white_board_arrow
                )
            )
        }
    }

}
