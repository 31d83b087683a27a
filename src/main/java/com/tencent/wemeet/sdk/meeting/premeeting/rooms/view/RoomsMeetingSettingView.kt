/*
 * Implements the screen where a user types a Rooms meeting code, sends it to a StatefulViewModel
 * of type kViewModelInputRoomsCode, and reacts to what the view model pushes back. Input leaves
 * through viewModel.handle calls: the join button, the keyboard done/Enter action and the password
 * dialog's positive button all end in joinRoomsMeeting, which sends the code together with
 * roomsPassword. Results arrive through the @VMProperty methods, which fill texts, drive the
 * loading state, show or hide the password dialog, set its input filter and finally open
 * InMeetingActivity. roomsPassword is the state shared by these paths: empty until the dialog's
 * positive button stores a typed password, and cleared again when the view model hides the dialog.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.rooms.view

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInputRoomsCode
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_OnPasswordTextChangedFields_kStringPassword
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsCode
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsPassword
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_kMapClickPasswordDialogNegative
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_kMapClickReadMore
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_kMapOnPasswordTextChanged
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_InputRoomsCode_kMapQueryCastMeeting
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_ActionCompleteFields_kPtrMeetingItem
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_InputRoomsLoadingStatusChangeFields_kBooleanLoadingStatus
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kBooleanEnLetterEnable
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kStringMatchRegular
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogErrPwdVisible
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogLoadingVisible
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogNegativeEnable
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogPositiveEnable
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogVisible
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogEdittextHint
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogErrPwd
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogNegativeText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogPositiveText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogTitle
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kBooleanShowReadMore
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kStringButtonCancel
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kStringButtonOk
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kStringHint
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kStringReadMoreText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kStringSubtitle
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_UiDataFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_kMapActionComplete
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_kMapInputRoomsLoadingStatusChange
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_kMapRoomsPasswordFilterLetter
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_kMapRoomsPwdDialogUI
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_InputRoomsCode_kMapUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.CastCodeEditText
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.premeeting.join.view.JoinPwdInputDialog
import com.tencent.wemeet.sdk.util.KeyboardUtil

/**
 * Rooms 会议码加入界面
 */
@WemeetModule(name = "app")
class RoomsMeetingSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {
    /**
     * Created once per view and reused; onPwdDialogUI reconfigures this same instance on every
     * update instead of building a new dialog, so it can be refreshed while it is open.
     */
    private val passwordDialog = JoinPwdInputDialog(this.context)
    /**
     * Password sent with every join query. It is empty on the first attempt, set from the dialog's
     * positive button, and reset to empty when the view model hides the dialog.
     */
    private var roomsPassword: String = ""

    init {
        // Every edit in the password dialog is forwarded as the OnPasswordTextChanged action; this
        // view makes no UI change itself and leaves any reaction to the view model.
        passwordDialog.addTextChangedListener(object : JoinPwdInputDialog.AfterTextChanged {
            override fun afterTextChanged(s: Editable?) {
                val map = Variant.newMap()
                map.set(Action_InputRoomsCode_OnPasswordTextChangedFields_kStringPassword, findViewById<CastCodeEditText>(R.id.etMeetingCode).castCode.toString())
                viewModel.handle(Action_InputRoomsCode_kMapOnPasswordTextChanged, map)
            }
        })
    }

    override val viewModelType: Int
        get() = kViewModelInputRoomsCode

    /**
     * Single handler for the three throttled listeners registered in onFinishInflate; clicks from
     * any other id fall through the when and do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnRoomsMeetingJoin -> {
                joinRoomsMeeting()
            }
            R.id.tvRoomsMeetingUrlTips -> {
                viewModel.handle(Action_InputRoomsCode_kMapClickReadMore)
            }
            R.id.ibClearCastCode -> {
                findViewById<CastCodeEditText>(R.id.etMeetingCode).setText("")
            }
        }
    }

    /**
     * Shared entry point for a join attempt from the button, the keyboard action and the password
     * dialog. It reads the code from the field on every call and pairs it with roomsPassword, so a
     * retry from the dialog resends the same code with the newly typed password.
     */
    internal fun joinRoomsMeeting() {
        val map = Variant.newMap()
        map.set(Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsCode, findViewById<CastCodeEditText>(R.id.etMeetingCode).castCode.toString())
        map.set(Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsPassword, roomsPassword)
        viewModel.handle(Action_InputRoomsCode_kMapQueryCastMeeting, map)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clicks on these three views are routed to onClick, with 1000 passed as the throttle
        // interval so rapid repeated taps do not send repeated queries.
        findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).setOnThrottleClickListener(this, 1000)
        findViewById<TextView>(R.id.tvRoomsMeetingUrlTips).setOnThrottleClickListener(this, 1000)
        findViewById<ImageButton>(R.id.ibClearCastCode).setOnThrottleClickListener(this, 1000)
        findViewById<CastCodeEditText>(R.id.etMeetingCode).requestFocus()
        // updateViews runs here before the input listener is attached, so the clear button's first
        // visibility comes from whatever text the field holds at inflation.
        updateViews()
        // Must run after inflation because it looks up child views; it sets the default wm_ok
        // text, which onReceivedUiData later replaces.
        initCastCodeEditText()
    }

    /**
     * Touches that reach this layout itself, not consumed by a child, hide the soft keyboard; the
     * event is then handled as usual.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        KeyboardUtil.hideSoftInput(this)
        return super.onTouchEvent(event)
    }

    // 切换组件状态
    private fun updateViews() {
        val ibDelete = findViewById<ImageButton>(R.id.ibClearCastCode)
        val etCastCode = findViewById<CastCodeEditText>(R.id.etMeetingCode)

        // The clear button is shown only while the field has text: null or empty text gives GONE.
        ibDelete.visibility = if (etCastCode.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Only logs the key code and action; dispatch itself is unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        WeMeetLog.i("Log", "dispatchKeyEvent keyCode: ${event?.keyCode} action: ${event?.action}")
        return super.dispatchKeyEvent(event)
    }

    private fun initCastCodeEditText() {
        // Join starts disabled; only the input listener below enables it once enough characters
        // are typed.
        findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).isEnabled = false
        findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).setText(context.getString(R.string.wm_ok))
        findViewById<CastCodeEditText>(R.id.etMeetingCode).setInputListener(object : CastCodeEditText.InputListener {
            override fun inputChanged(castCode: String, isComplete: Boolean) {
                // The length > 5 test needs at least six characters: for example "12345" leaves
                // the button disabled and "123456" enables it.
                findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).apply {
                    // 只控制按钮状态，与是否完整无关
                    this.isEnabled = castCode.length > 5
                }
                // Non-empty input shows enableLine and hides disableLine; empty input swaps them
                // back.
                if (castCode.isNotEmpty()) {
                    findViewById<View>(R.id.enableLine).visibility = View.VISIBLE
                    findViewById<View>(R.id.disableLine).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.enableLine).visibility = View.GONE
                    findViewById<View>(R.id.disableLine).visibility = View.VISIBLE
                }
                updateViews()
                // Any edit turns off the button's progress indicator, so a spinner left from an
                // earlier query does not stay on a changed code.
                findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).setProgressEnable(false)
                WeMeetLog.i("Log", "setInputListener text: $castCode isEnabled: $isEnabled")
            }
        })
        // Returns false so key events are only logged and still reach the field's normal handling.
        findViewById<CastCodeEditText>(R.id.etMeetingCode).setOnKeyListener { _, keyCode, event ->
            WeMeetLog.i("Log", "setOnKeyListener keyCode: $keyCode action: ${event?.action}")
            false
        }
        findViewById<CastCodeEditText>(R.id.etMeetingCode).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                WeMeetLog.i("Log", "actionId: $actionId isEnabled: $isEnabled")
                // Accepts either the IME done action or an Enter key release; checking ACTION_UP
                // keeps one Enter press from joining twice on down and up. Requiring the join
                // button to be enabled applies the six-character rule and the loading lock from
                // onLoadingState to keyboard submission too.
                return if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_UP)))
                    && findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).isEnabled
                ) {
                    joinRoomsMeeting()
                    // Returning true consumes the action; returning false lets the default editor
                    // handling run.
                    true
                } else {
                    false
                }
            }
        })
    }

    /**
     * Called when the view model reports the query complete. InMeetingActivity is started with the
     * meeting item map under "meetingItem", that item's "is_rooms_meeting_type" flag as
     * "is_join_with_rooms_code", and "need_join" set to false.
     */
    @VMProperty(Prop_InputRoomsCode_kMapActionComplete)
    fun doNavigationInternal(newValue: Variant.Map) {
        // finish() only marks the activity to close, so it can still be used as the context for
        // startActivity on the next statement.
        activity.finish()

        activity.startActivity(
            with(Variant) { (Intent(activity, InMeetingActivity::class.java)).putExtra("meetingItem",
                newValue.get(Prop_InputRoomsCode_ActionCompleteFields_kPtrMeetingItem).asMap()
            ) }.putExtra(
                "is_join_with_rooms_code",
                newValue.get(Prop_InputRoomsCode_ActionCompleteFields_kPtrMeetingItem).asMap()
                    .getBoolean("is_rooms_meeting_type")
            ).putExtra("need_join", false)
        )
    }

    /**
     * While loading, the join button shows progress and is disabled, which also blocks the
     * keyboard path in onEditorAction; when loading ends it is enabled again.
     */
    @VMProperty(Prop_InputRoomsCode_kMapInputRoomsLoadingStatusChange)
    fun onLoadingState(newValue: Variant.Map) {
        val isLoading = newValue.getBoolean(Prop_InputRoomsCode_InputRoomsLoadingStatusChangeFields_kBooleanLoadingStatus)
        findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).setProgressEnable(isLoading)
        findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).isEnabled = !isLoading
    }

    /**
     * Fills the header and texts from the view model's UI data; the OK text replaces the wm_ok
     * default set in initCastCodeEditText.
     */
    @VMProperty(Prop_InputRoomsCode_kMapUiData)
    fun onReceivedUiData(newValue: Variant.Map) {
        findViewById<HeaderView>(R.id.hvActivityRoomsMeetingSetting).apply {
            setMiddleText(newValue.getString(Prop_InputRoomsCode_UiDataFields_kStringTitle))
            setLeftOnlyText(newValue.getString(Prop_InputRoomsCode_UiDataFields_kStringButtonCancel))
            // Cancel in the header closes the activity directly, without sending any view model
            // action.
            setLeftClickListener {
                activity.finish()
            }
            setRightTextImage(0)
        }
        findViewById<TextView>(R.id.tvRoomsMeetingTips).text =
            newValue.getString(Prop_InputRoomsCode_UiDataFields_kStringSubtitle)
        findViewById<TextView>(R.id.tvRoomsMeetingSubTips).text =
            newValue.getString(Prop_InputRoomsCode_UiDataFields_kStringHint)
        findViewById<CommonProgressButton>(R.id.btnRoomsMeetingJoin).setText(
            newValue.getString(Prop_InputRoomsCode_UiDataFields_kStringButtonOk))
        // The read-more link is only ever made visible here; a false flag leaves its visibility as
        // the layout set it.
        if (newValue.getBoolean(Prop_InputRoomsCode_UiDataFields_kBooleanShowReadMore)) {
            findViewById<TextView>(R.id.tvRoomsMeetingUrlTips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRoomsMeetingUrlTips).text =
                newValue.getString(Prop_InputRoomsCode_UiDataFields_kStringReadMoreText)
        }
    }

    @VMProperty(Prop_InputRoomsCode_kMapRoomsPwdDialogUI)
    fun onPwdDialogUI(data: Variant.Map) {
        // One map both shows and hides the dialog: a true visible flag reconfigures every field of
        // it, a false one dismisses it.
        if (data.getBoolean(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogVisible)) {
            passwordDialog.apply {
                setTitle(data.getString(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogTitle))
                setHint(data.getString(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogEdittextHint))
                positiveBtn(
                    data.getString(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogPositiveText),
                    false
                ) { _, _ ->
                    roomsPassword = getPassword()
                    // The typed password is stored before rejoining, so this query and any later
                    // one send it until the dialog is hidden.
                    joinRoomsMeeting()
                }
                // Cancel is only reported to the view model; this view does not close the dialog
                // or clear the password here.
                negativeBtn(
                    data.getString(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogNegativeText)
                ) { _, _ ->
                    viewModel.handle(Action_InputRoomsCode_kMapClickPasswordDialogNegative)
                }
                setErrorHint(data.getString(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogErrPwd))
                setErrorHintVisibility(data.getBoolean(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogErrPwdVisible))
                positiveBtnEnable(data.getBoolean(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogPositiveEnable))
                negativeBtnEnable(data.getBoolean(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogNegativeEnable))
                setLoading(data.getBoolean(Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogLoadingVisible))
                // show() is skipped when the dialog is already open, so repeated updates such as
                // an error hint or loading change refresh the visible dialog in place.
                if (!passwordDialog.isShowing)
                    show()
                passwordRequestFocus()
            }
        } else {
            // Hiding also clears roomsPassword, so the next join from the main screen sends an
            // empty password again.
            passwordDialog.dismiss()
            roomsPassword = ""
        }
    }

    /**
     * Sets the regular expression used to filter password input and whether letters are allowed;
     * because the dialog instance is shared, the setting also holds for later showings.
     */
    @VMProperty(Prop_InputRoomsCode_kMapRoomsPasswordFilterLetter)
    fun onRoomsPasswordLetterEnable(data: Variant.Map) {
        passwordDialog.apply {
            setPasswordInputFilter(data.getString(Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kStringMatchRegular))
            setSupportLetter(data.getBoolean(Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kBooleanEnLetterEnable))
        }
    }
}
