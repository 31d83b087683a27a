/*
 * Hosts the in-meeting whiteboard panel: it inflates the board and toolbar layout, lays them out
 * for the current screen orientation and turns taps on its buttons into view-model actions. The
 * view model drives the UI by calling the @VMProperty methods, which rebuild toolbar buttons,
 * toggle undo and redo, show the brush bubble, swap the toolbar and edit button, and open action
 * sheets for "more" and "clear" items. Saving the board is a chain: a storage-permission action
 * goes out, a permission request comes in, the grant sends a save item click back, and
 * OnSaveCurBoard then writes the image and reports the result. Orientation state lives in
 * mIsPortrait, and changes only apply while the panel is visible. That is why setVisibility must
 * update the base visibility before it re-lays the panel out.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import android.content.Context
import android.content.res.Configuration
import android.os.Environment
import android.util.AttributeSet
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.tmboard.sdk.view.SaveCurBoardCallback
import com.tencent.tmboard.sdk.view.WhiteBoardView
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWhiteboardToolbar
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionBrushColorItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionBrushThicknessItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionClearItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionEnd
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionEnterEdit
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionHideBrushItems
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionPermissionStorage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionSetSaveCurBoardResult
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kActionToolbarItemClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard.ViewModelDefine.WhiteboardToolbar_kToolbarItemSave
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
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.view.setMarginTop
import com.tencent.wemeet.sdk.event.InMeetingEmptyAreaClickEvent

import org.greenrobot.eventbus.EventBus

import java.io.File

/**
 * Also serves as the toolbar's click callback. Each user action reaches the view model through
 * viewModel.handle with an action id and, usually, a Variant map of arguments.
 */
@WemeetModule(name = "app")
class InMeetingWhiteBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener,
    InMeetingWhiteBoardToolbar.OnToolbarItemClickCallback {

    private var mCurToolbarSelectItemId: Int = -1
    /**
     * Written by changeToLandscapeView and changeToPortraitView even while hidden.
     * changeStatusBarStyle reads it to keep the status bar only in portrait.
     */
    private var mIsPortrait = true

    /**
     * Any confirmed single tap on the panel posts an event on the default EventBus, and the tap is
     * not consumed. onSingleTapConfirmed belongs to the double-tap interface, so it fires only
     * after the double-tap timeout passes with no second tap.
     */
    private val mSimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            EventBus.getDefault().post(InMeetingEmptyAreaClickEvent())
            return super.onSingleTapConfirmed(e)
        }
    }
    private var mGestureDetector = GestureDetector(context, mSimpleOnGestureListener)

    init {
        // Inflates into this layout, so every findViewById below resolves children of this panel.
        inflate(context, R.layout.wm_panel_in_meeting_white_board, this)
        isHorizontalScrollBarEnabled = false
        // Both exit controls are registered because only one of them is visible at a time, chosen
        // by orientation.
        findViewById<TextView>(R.id.tvWhiteBoardExitPortrait).setOnClickListener(this)
        findViewById<Button>(R.id.btnWhiteBoardExitLandscape).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnWhiteBoardRedoPortrait).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnWhiteBoardCancelPortrait).setOnClickListener(this)
        findViewById<Button>(R.id.btnWhiteBoardEdit).setOnClickListener(this)
        // Toolbar item, brush color and brush thickness taps come back through the
        // OnToolbarItemClickCallback overrides at the end of this class.
        findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).onItemClickCallback = this
    }

    override val viewModelType: Int = kViewModelWhiteboardToolbar

    override fun onViewModelAttached(vm: StatefulViewModel) {
        // Attaches the listener's single-tap callback so onSingleTapConfirmed is delivered.
        mGestureDetector.setOnDoubleTapListener(mSimpleOnGestureListener)
        // Every touch on the panel goes to the gesture detector and is consumed, so it does not
        // reach views behind the panel.
        setOnTouchListener { _, event ->
            mGestureDetector.onTouchEvent(event)
            true
        }
        // While the brush bubble is open, any touch on the board asks the view model to close it
        // instead of leaving it open over the board.
        findViewById<WhiteBoardView>(R.id.wbView).setOnTouchListener { _, ev ->
            if (findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).isShowBubbleWindow()) {
                viewModel.handle(WhiteboardToolbar_kActionHideBrushItems)
            }
            true // just consume the event to block the parent's onTouch handling
        }
    }

    /**
     * 只释放底层资源
     */
    fun hideWbView() {
        WeMeetLog.i("Log", "tmboardKP:InmeetingWhiteBoardView recycle jni resource.")
        // Hides the panel before releasing the board's bitmap. The setVisibility override
        // therefore also hides the board and restores the status bar.
        visibility = View.GONE
        findViewById<WhiteBoardView>(R.id.wbView).recycleBitmap()
    }

    fun onDestroy() {
        WeMeetLog.i("Log", "tmboardKP:InmeetingWhiteBoardView destroy")
        visibility = View.GONE
        // Same hiding path as hideWbView, but it calls clearAll on the board instead of
        // recycleBitmap.
        findViewById<WhiteBoardView>(R.id.wbView).clearAll()
    }

    override fun setVisibility(visibility: Int) {
        // The base call must come first, because changeToLandscapeView, changeToPortraitView and
        // changeStatusBarStyle all check this.visibility before they act.
        super.setVisibility(visibility)

        val wbView = findViewById<WhiteBoardView>(R.id.wbView)
        // Keeps the board's own visibility in step with the panel.
        wbView.visibility = visibility

        //if start view white board. it should follow current screen orientation.
        if (visibility == View.VISIBLE) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeToLandscapeView()
            } else {
                changeToPortraitView()
            }
        }

        // Runs on every visibility change, so hiding the panel also restores a light, visible
        // status bar.
        changeStatusBarStyle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // isShown requires this view and all its ancestors to be visible, so a hidden panel
        // ignores rotation. The layout is applied again from the current configuration the next
        // time setVisibility(VISIBLE) runs.
        if (isShown) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeToPortraitView()
            } else {
                changeToLandscapeView()
            }
            changeStatusBarStyle()
        }
    }

    /**
     * When visible, the status bar is set to not light. It is kept only in portrait (mIsPortrait
     * true) and hidden in landscape. When not visible, both settings go back to light and shown.
     */
    private fun changeStatusBarStyle() {
        if (this.visibility == View.VISIBLE) {
            BarUtil.setStatusBarLight(activity, false)
            BarUtil.setStatusBarVisibility(activity, mIsPortrait)
        } else {
            BarUtil.setStatusBarLight(activity, true)
            BarUtil.setStatusBarVisibility(activity, true)
        }
    }

    private fun changeToLandscapeView() {
        // Recorded before the visibility check, so the status bar style follows the orientation
        // even if the panel is hidden.
        mIsPortrait = false
        if (this.visibility == View.VISIBLE) {
            if ("publish_release" != "publish_release") WeMeetLog.d("Log", "orientation is landscape > update white board ui.")
            // Landscape drops the portrait title strip and shows the standalone exit button.
            findViewById<ConstraintLayout>(R.id.clWhiteBoardExitPortraitRect).visibility = View.GONE
            findViewById<Button>(R.id.btnWhiteBoardExitLandscape).visibility = View.VISIBLE
            // Undo and redo live in the toolbar in landscape. getToolBarButton can return null
            // until onBindToolbarCooperationItems has created those buttons, and the safe call
            // then does nothing.
            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).getToolBarButton(
                BUTTON_ID_REDO
            )
                ?.visibility =
                View.VISIBLE
            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).getToolBarButton(
                BUTTON_ID_UNDO
            )
                ?.visibility =
                View.VISIBLE

            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).changeToLandscapeMode()
            // No title strip in landscape, so the board starts at the top edge.
            findViewById<WhiteBoardView>(R.id.wbView).setMarginTop(0)
        }
    }

    private fun changeToPortraitView() {
        mIsPortrait = true
        if (this.visibility == View.VISIBLE) {
            if ("publish_release" != "publish_release") WeMeetLog.d("Log", "orientation is portrait > update white board ui.")
            // Portrait shows the title strip, whose own exit, cancel and redo controls stand in
            // for the toolbar's undo and redo buttons hidden below.
            findViewById<ConstraintLayout>(R.id.clWhiteBoardExitPortraitRect).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnWhiteBoardExitLandscape).visibility = View.GONE
            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).getToolBarButton(
                BUTTON_ID_REDO
            )
                ?.visibility =
                View.GONE
            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).getToolBarButton(
                BUTTON_ID_UNDO
            )
                ?.visibility =
                View.GONE

            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).changeToPortraitMode()

            // Pushes the board down by the title bar height so the strip does not cover it.
            val offset = resources.getDimension(R.dimen.wm_white_board_title_bar_height).toInt()
            findViewById<WhiteBoardView>(R.id.wbView).setMarginTop(offset)
        }
    }

    private fun updateToolbarView(hideTools: Boolean, hideEdit: Boolean) {
        /*
            hidetool    hideEdit    v1          v2
            false       false       visible     visible
            false       true        visible     gone
            true        false       gone        visible
            true        true        gone        gone
         */
        val v1 = if (hideTools) View.GONE else View.VISIBLE
        // v1 only covers the toolbar; the edit button is computed separately on the next line.
        findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).visibility = v1
        findViewById<Button>(R.id.btnWhiteBoardEdit).visibility = if (hideEdit) View.GONE else View.VISIBLE
        // The board accepts input only when the edit button is hidden. For example,
        // toolbar_hidden=true with exit_edit_button_hidden=false hides the toolbar, shows the edit
        // button and disables the board.
        setWbViewEnable(hideEdit)
    }

    private fun setWbViewEnable(enable: Boolean) {
        findViewById<WhiteBoardView>(R.id.wbView).isEnabled = enable
    }

    /**
     * Each list entry is a map with "id" and "title". The id picks an icon and action from
     * BUTTON_CONFIGS, and ids 11 and 12 are also bound to the portrait cancel and redo images.
     */
    @VMProperty(name = 250029)
    fun onBindToolbarCooperationItems(itemsConfig: Variant.List) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "onBindToolbarCooperationItems: $itemsConfig")
        itemsConfig.forEach { variant ->
            val item = variant.asMap()
            val id = item["id"].asInt()
            when (id) {
                BUTTON_ID_UNDO -> {
                    // The id stored as a tag is what onClick reads back to route a portrait image
                    // tap through onCooperationToolbarItemClick.
                    findViewById<ImageView>(R.id.btnWhiteBoardCancelPortrait).tag = id
                    findViewById<ImageView>(R.id.btnWhiteBoardCancelPortrait).setOnClickListener(this)
                }

                BUTTON_ID_REDO -> {
                    findViewById<ImageView>(R.id.btnWhiteBoardRedoPortrait).tag = id
                    findViewById<ImageView>(R.id.btnWhiteBoardRedoPortrait).setOnClickListener(this)
                }
            }
            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar)
                .createOrRefreshButton(id, item["title"].asString(), BUTTON_CONFIGS[id])
        }

        // Re-applies the orientation layout so freshly created undo and redo toolbar buttons get
        // the right visibility. For example, in portrait, ids 11 and 12 end up GONE in the
        // toolbar.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeToLandscapeView()
        } else {
            changeToPortraitView()
        }
    }

    /**
     * Saving does not start here. It only sends the storage-permission action to the view model;
     * the file is written later, in saveCurBoard, reached through OnSaveCurBoard.
     */
    internal fun trySaveCurBoard() {
        viewModel.handle(WhiteboardToolbar_kActionPermissionStorage)
    }

    private fun saveCurBoard() {
        // Builds a relative directory string: Environment.DIRECTORY_PICTURES, then the platform
        // file separator, then this app's package name.
        val fileDir = StringBuilder().apply {
            append(Environment.DIRECTORY_PICTURES)
            append(File.separator)
            append(context.packageName)
        }
        findViewById<WhiteBoardView>(R.id.wbView).saveCurBoard(fileDir.toString(), object : SaveCurBoardCallback {
            override fun onSavedResult(result: Boolean) {
                if ("publish_release" != "publish_release") WeMeetLog.d("Log", "tmboardKP: save current board result:$result")
                // Posting runs the result report on this view's UI thread, whatever thread the
                // board invokes the callback on.
                post(Runnable { viewModel.handle(WhiteboardToolbar_kActionSetSaveCurBoardResult, Variant.ofBoolean(result)) })
            }
        })
    }

    @VMProperty(name = 250042)
    fun showPermissionRequest(params: Variant.Map) {
        val title: String = params.getString("guide_title")
        val message: String = params.getString("guide_text")
        val rationale: String = params.getString("rationale_text")
        val confirmText: String = params.getString("confirm_button_text")
        val cancelText: String = params.getString("cancel_button_text")
        baseActivity.requestPermission(
            SimplePermissionHandlerImpl(
                title, message, rationale, confirmText, cancelText,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, object : BaseActivity.PermissionCallback {
                    override fun onGranted(permission: String) {
                        WeMeetLog.i("Log", "tmboardKP:permission onGranted,try to save current board")
                        // After a grant, the save toolbar item click is sent with an empty file
                        // name instead of calling saveCurBoard directly.
                        viewModel.handle(
                            WhiteboardToolbar_kActionToolbarItemClick,
                            Variant.ofMap(
                                "id" to WhiteboardToolbar_kToolbarItemSave, "file_name" to ""
                            )
                        )
                    }

                    override fun onDenied(permission: String, ifAskAgain: Boolean) {
                        // A denial is only logged; no result is reported to the view model.
                        WeMeetLog.e("Log", "tmboardKP:save current board permission onDenied")
                    }
                })
        )
    }

    @VMProperty(name = 250031)
    fun onBrushAttributeItems(newValue: Variant.Map) {
        newValue.let {
            val isShow = it["show"].asBoolean()
            val colors = it["color_list"].asList()
            val thickness = it["thickness_list"].asList()
            // Stores the toolbar item that the bubble belongs to, as reported by the view model.
            mCurToolbarSelectItemId = it["cur_toolbar_item_id"].asInt()
            // The same call both shows and hides the bubble, depending on isShow, together with
            // the color and thickness choices.
            findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).showBrushBubbleWindow(isShow, colors, thickness)
        }
    }

    @VMProperty(name = 250034)
    fun onItemUndoEnable(enable: Boolean) {
        // Undo state is set on both the portrait image and the toolbar button, so it is correct in
        // either orientation. The toolbar button may not exist yet, and then only the image
        // changes.
        findViewById<ImageView>(R.id.btnWhiteBoardCancelPortrait).isEnabled = enable
        findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).getToolBarButton(
            BUTTON_ID_UNDO
        )?.isEnabled = enable
    }

    @VMProperty(name = 250035)
    fun onItemRedoEnable(enable: Boolean) {
        // Mirrors onItemUndoEnable for redo, on both the portrait image and the toolbar button.
        findViewById<ImageView>(R.id.btnWhiteBoardRedoPortrait).isEnabled = enable
        findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).getToolBarButton(
            BUTTON_ID_REDO
        )?.isEnabled = enable
    }

    @VMProperty(name = 250030)
    fun onMoreItemsProp(newValue: Variant.List) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "white board more button items: $newValue")
        val activity = context as InMeetingActivity
        val actionSheet = ActionSheetHolder.getUnmanaged(activity)
        if (actionSheet != null) {
            for (i in 0 until newValue.sizeDeprecated()) {
                // Each item map is copied and captured by its own click listener, so a click reads
                // that item's id.
                val item = newValue[i].asMap().copy()
                // The limit-free badge needs the key to be present and true. Only then does the
                // drawable become wm_bg_limit_free and the tips text get read; otherwise the
                // drawable is 0 and the text is empty.
                val isShowLimitIcon = item.has("is_show_limit_free_icon") && item.getBoolean("is_show_limit_free_icon")
                val drawableRes = if (isShowLimitIcon) R.drawable.wm_bg_limit_free else 0
                val limitTips = when {
                    isShowLimitIcon -> item.getString("limit_free_tips")
                    else -> ""
                }
                val limitColor = when {
                    // The tips color is parsed only when its key exists, and falls back to 0
                    // otherwise.
                    item.has("limit_free_tips_color") -> item.getString("limit_free_tips_color").toColorOrDefault()
                    else -> 0
                }
                val limitIcon = ActionSheetIcon(drawableRes, limitTips, limitColor)
                actionSheet.addButtonWithTextInRightIcon(
                    item.getString("title"), 0, 0,
                    limitIcon,
                    object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(view: View?, index: Int, sheetItem: ActionSheetInterface.Item?) {
                            // The save item takes the permission path through trySaveCurBoard;
                            // every other item sends its id as a toolbar item click.
                            if (item.getInt("id") == WhiteboardToolbar_kToolbarItemSave) {
                                trySaveCurBoard()
                            } else {
                                viewModel.handle(WhiteboardToolbar_kActionToolbarItemClick, Variant.ofMap(
                                    "id" to item.getInt("id"))
                                )
                            }
                        }
                    })
            }
            // A sheet-wide listener that dismisses the sheet after any button is pressed.
            actionSheet.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onClick(view: View?, index: Int, item: ActionSheetInterface.Item?) {
                    actionSheet.dismissAnimated()
                }
            })
            actionSheet.addCancelButton(R.string.wm_cancel)
            actionSheet.showAnimated()
        }
    }

    @VMProperty(name = 250033)
    fun onSelectedBrushItem(newValue: Variant.Map) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "white board tools item selected: $newValue")
        val selectedId = newValue.getInt("selected_item_id")
        val unSelectedId = newValue.getInt("unselected_item_id")
        // Passes both ids to the toolbar in one call to update their selected state.
        findViewById<InMeetingWhiteBoardToolbar>(R.id.wbToolbar).updateItemSelectStatus(selectedId, unSelectedId)
    }

    @VMProperty(name = 250032)
    fun OnToolbarUpdate(newValue: Variant.Map) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "white board tool state update: $newValue")
        newValue.let {
            // Both flags go to updateToolbarView, which also enables or disables the board.
            val hideTools = it.getBoolean("toolbar_hidden")
            val hideEdit = it.getBoolean("exit_edit_button_hidden")
            updateToolbarView(hideTools, hideEdit)
        }
    }

    @VMProperty(name = 250037)
    fun OnSaveCurBoard(confirm: Boolean) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "save current board confirm($confirm).")
        // The confirm flag is only logged; the save runs whatever its value.
        saveCurBoard()
    }

    /**
     *  Key: "clear_type_list", clear_type:Int clear_text:String
     *      Key "show", Bool
     */
    @VMProperty(name = 250038)
    fun OnShowToolbarClearItems(data: Variant.Map) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "showClearItems : $data")
        // With show=true, builds a sheet with one button per clear type. Otherwise it only
        // dismisses whatever unmanaged sheet the holder returns.
        if (data["show"].asBoolean()) {
            val clearTypes = data["clear_type_list"].asList()
            val activity = context as InMeetingActivity
            val actionSheet = ActionSheetHolder.getUnmanaged(activity)
            if (actionSheet != null) {
                for (i in clearTypes) {
                    val item = i.asMap()
                    // Read once per entry and captured, so each button sends its own clear_type.
                    val clearType = item["clear_type"].asInt()
                    actionSheet.addButton(
                        item["clear_text"].asString(), 0,
                        object : ActionSheetInterface.OnButtonClickListener {
                            override fun onClick(view: View?, index: Int, item: ActionSheetInterface.Item?) {
                                viewModel.handle(
                                    WhiteboardToolbar_kActionClearItemClick,
                                    Variant.ofMap("clear_type" to clearType)
                                )
                            }
                        })
                }
                // Dismisses the sheet after any button is pressed, including the clear buttons.
                actionSheet.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                    override fun onClick(view: View?, index: Int, item: ActionSheetInterface.Item?) {
                        actionSheet.dismissAnimated()
                    }
                })
                actionSheet.addCancelButton(R.string.wm_cancel)
                actionSheet.showAnimated()
            }
        } else {
            val activity = context as InMeetingActivity
            val actionSheet = ActionSheetHolder.getUnmanaged(activity)
            actionSheet?.dismissAnimated()
        }
    }


    /**
     * Tap handling has two stages. The when block covers the two exit controls and the edit
     * button; the check after it covers the portrait cancel and redo images.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvWhiteBoardExitPortrait -> {
                viewModel.handle(WhiteboardToolbar_kActionEnd)
            }
            R.id.btnWhiteBoardExitLandscape -> {
                viewModel.handle(WhiteboardToolbar_kActionEnd)
            }
            R.id.btnWhiteBoardEdit -> {
                viewModel.handle(WhiteboardToolbar_kActionEnterEdit)
            }
        }
        if (listOf(findViewById<ImageView>(R.id.btnWhiteBoardCancelPortrait).id,
                findViewById<ImageView>(R.id.btnWhiteBoardRedoPortrait).id).contains(v?.id)) {
            // The tag is the cooperation item id stored by onBindToolbarCooperationItems, for
            // example 11 for the cancel image.
            val id = v?.tag as Int
            onCooperationToolbarItemClick(id)
        }
    }

    override fun onCooperationToolbarItemClick(itemIndex: Int) {
        // Ids with no entry in BUTTON_CONFIGS are ignored. For example, id 11 finds its config and
        // sends handle(2, {id: 11}), because every registered config uses ACTION_ID_ITEM_CLICK.
        BUTTON_CONFIGS[itemIndex]?.let {
            viewModel.handle(it.actionId, Variant.ofMap("id" to itemIndex))
        }
    }

    override fun onBrushThicknessSelect(thickness: Int) {
        // Forwards the chosen thickness unchanged, under the key "thickness".
        viewModel.handle(
            WhiteboardToolbar_kActionBrushThicknessItemClick,
            Variant.ofMap("thickness" to thickness)
        )
    }

    override fun onBrushColorSelect(color: Int) {
        // Forwards the chosen color int unchanged, under the key "color_int".
        viewModel.handle(
            WhiteboardToolbar_kActionBrushColorItemClick,
            Variant.ofMap("color_int" to color)
        )
    }

    @WemeetModule(name = "app")
    companion object {
        /**
         * The one action id given to every button config below, so all toolbar buttons reach the
         * view model through the same action.
         */
        private const val ACTION_ID_ITEM_CLICK = 2

        /**
         * These ids are compared with the "id" values of items passed to
         * onBindToolbarCooperationItems; 11 and 12 are also tied to the portrait cancel and redo
         * images.
         */
        private const val BUTTON_ID_FOLD = 1
        private const val BUTTON_ID_BRUSH = 5
        private const val BUTTON_ID_HIGHLIGHTER = 6
        private const val BUTTON_ID_ERASER = 10
        private const val BUTTON_ID_UNDO = 11
        private const val BUTTON_ID_REDO = 12
        private const val BUTTON_ID_MORE = 13
        private const val BUTTON_ID_ARROW = 9

        /**
         * Maps a button id to its action id and icon. It is filled once in the init block and only
         * read afterwards.
         */
        private val BUTTON_CONFIGS = SparseArray<InMeetingWhiteBoardToolbar.ButtonConfig>()

        init {
            // Every entry pairs ACTION_ID_ITEM_CLICK with a drawable, and the undo and redo
            // entries use the cancel and redo selectors.
            BUTTON_CONFIGS.put(BUTTON_ID_FOLD, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_white_board_fold_default))
            BUTTON_CONFIGS.put(BUTTON_ID_BRUSH, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_brush))
            BUTTON_CONFIGS.put(BUTTON_ID_HIGHLIGHTER, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_light_brush))
            BUTTON_CONFIGS.put(BUTTON_ID_ERASER, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_eraser))
            BUTTON_CONFIGS.put(BUTTON_ID_UNDO, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_toolbar_cancel))
            BUTTON_CONFIGS.put(BUTTON_ID_REDO, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_toolbar_redo))
            BUTTON_CONFIGS.put(BUTTON_ID_MORE, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_more))
            // SparseArray.put replaces any earlier value stored under the same key.
            BUTTON_CONFIGS.put(BUTTON_ID_ARROW, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_arrow))
            BUTTON_CONFIGS.put(BUTTON_ID_ARROW, InMeetingWhiteBoardToolbar.ButtonConfig(
                ACTION_ID_ITEM_CLICK, R.drawable.wm_btn_selector_white_board_arrow))
        }
    }
}
