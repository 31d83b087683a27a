/*
 * A form for joining a meeting by code: a code field with a history dropdown, a nickname field,
 * camera, mic and speaker switches, a join button and a password dialog. User actions become
 * viewModel.handle calls carrying an action constant and a Variant map. The view model answers in
 * two ways: through the @VMProperty methods, which set up the widgets, and through onStateChange,
 * which handles query and join results. A successful query stores the meeting item in
 * mCurrentMeetingItem and sets mQueryMeetingOk, and these gate joinMeeting. A join result finishes
 * the host activity and opens InMeetingActivity. initView runs at inflation, and only the nickname
 * setup waits for the view model to attach.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.join

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.getColorCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kBooleanNeedBindWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kCameraOnDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kHistoryMeetingButtonHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kHistoryMeetingClearText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kHistoryMeetingList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kJoinMicSwitchTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kJoinPwdDialogUI
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kJoinSpeakerChecked
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kJoinSpeakerSwitchTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kMeetingCodeLength
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kMeetingPasswordLetterEnbale
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kMicOnDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kSelectMeetingCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kShouldMeetingCodeSelected
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionCancelJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionClearCurrentMeetingCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionClearHistoryRecordMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionDismissHistoryRecordMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionGetCustomNickname
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionJoinWithLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionOnPasswordTextChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionPwdDialogNegative
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionSelectHistoryRecordMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kActionToggleHistoryRecordMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinMeetingCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinMeetingErr
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinMeetingMemberLimit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinMeetingOk
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinMeetingReset
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinMeetingUIUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateJoinWaitingRoomJoined
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateQueryMeetingItemByCodeErr
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.Join_kStateQueryMeetingItemByCodeOk
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.MeetingCodeEditText
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.premeeting.join.view.JoinPwdInputDialog
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.BindWeChatView
import com.tencent.wemeet.sdk.uikit.headerveiw.WmWhiteHeaderView
import com.tencent.wemeet.sdk.uikit.input.WmFormInputView
import com.tencent.wemeet.sdk.uikit.switch_.WmSwitchView
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.MaxCharLengthInputFilter

import kotlin.math.min

@WemeetModule(name = "app")
class JoinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * meetingCodeLengthMax lives in the companion, so it is shared by every JoinView. It starts at
     * 12, and onMeetingCodeLengthChanged overwrites it. MEETING_CODE_HEIGHT_MAX_COUNT caps the
     * history dropdown at five and a half rows.
     */
    companion object {
        private const val DEFAULT_MEETING_CODE_MAX_LENGTH = 12
        private const val MEETING_CODE_HEIGHT_MAX_COUNT = 5.5f
        var meetingCodeLengthMax = DEFAULT_MEETING_CODE_MAX_LENGTH
    }

    /**
     * Each of these getters calls findViewById every time it is read, so none of them resolve
     * until the layout has been inflated.
     */
    private val headerView: WmWhiteHeaderView get() = findViewById(R.id.headerView)
    private val meeting_name_input: WmFormInputView get() = findViewById(R.id.meeting_name_input)
    private val meeting_camera: WmSwitchView get() = findViewById(R.id.meeting_camera)
    private val meeting_mic: WmSwitchView get() = findViewById(R.id.meeting_mic)
    private val meeting_speaker: WmSwitchView get() = findViewById(R.id.meeting_speaker)
    private val meeting_join_btn: CommonProgressButton get() = findViewById(R.id.meeting_join_btn)
    private val etMeetingCode: MeetingCodeEditText get() = findViewById(R.id.etMeetingCode)
    private val ibHistoryRecordMore: ImageButton get() = findViewById(R.id.ibHistoryRecordMore)
    private val ibClearMeetingCode: ImageButton get() = findViewById(R.id.ibClearMeetingCode)
    private val bindWeChatView: BindWeChatView get() = findViewById(R.id.bindWeChatView)

    /**
     * Holds the time of the last dropdown dismissal, and 0 means none. dispatchTouchEvent reads it
     * and resets it.
     */
    private var mAutoCompleteDismissTimestamp = 0L
    /**
     * Set to an empty map in initView and replaced whenever a query succeeds. joinMeeting takes
     * meeting_id from it, and its need_auth flag decides whether the code auto-joins and whether a
     * password is required.
     */
    private lateinit var mCurrentMeetingItem: Variant.Map
    /**
     * A lateinit sentinel row built by handleHistoryMeetingClearText. The adapter and
     * handleHistoryMeetingList read it, so that property must arrive before the history list.
     * Otherwise Kotlin throws on the uninitialized read.
     */
    private lateinit var mEditHistoryItemClear: MeetingCodeHistoryItem
    /**
     * Set to true when a history row is picked, so that the dismissal that follows does not also
     * send the dismiss action. The dismiss listener always resets it.
     */
    private var mHistoryItemClicked = false
    /**
     * Records the outcome of the last meeting query. It gates joining with the Done key and the
     * automatic focus on the nickname field.
     */
    private var mQueryMeetingOk = false
    /**
     * handleShouldMeetingCodeSelected clears this flag so that one pass of updateNicknameEditText
     * leaves focus on the code field. That method then restores the flag.
     */
    private var mAutoNicknameGetFocus = true

    /**
     * An inner class, so it can reach mEditHistoryItemClear and etMeetingCode of the enclosing
     * view. objects holds the history rows with the clear sentinel last.
     */
    @WemeetModule(name = "app")
    private inner class MeetingCodeHistoryAdapter(
        context: Context, private val resource: Int, val objects: Array<MeetingCodeHistoryItem>
    ) : ArrayAdapter<MeetingCodeHistoryItem>(context, resource, objects) {

        private val inflater = LayoutInflater.from(context)

        /**
         * Reuses convertView when given one. The sentinel row is found by identity and drawn in
         * the theme blue, and all other subjects are drawn in black.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflatedView = convertView ?: inflater.inflate(resource, parent, false)
            val tvMeetingCode = inflatedView.findViewById<TextView>(R.id.tvMeetingCode)
            val tvMeetingSubject = inflatedView.findViewById<TextView>(R.id.tvMeetingSubject)
            val item = getItem(position)!!
            tvMeetingCode.text = item.meetingCode
            tvMeetingSubject.text = item.meetingSubject
            tvMeetingSubject.setTextColor(context.getColorCompat(
                if (item === mEditHistoryItemClear) R.color.wm_main_theme_blue else android.R.color.black
            ))
            return inflatedView
        }

        /**
         * The filter never matches on text. An empty constraint reports every item and any typed
         * text reports zero, so the list shows only while the field is empty. For example, 3
         * history rows plus the sentinel give a count of 4 on an empty field, which calls
         * notifyDataSetChanged. Typing "1" gives 0, which invalidates the list.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Returns the text that the field receives when a row is picked. For the sentinel
                 * it returns the current text, so the field stays as it is. Spaces are stripped,
                 * so "123 456 789" becomes "123456789".
                 */
                override fun convertResultToString(resultValue: Any): CharSequence {
                    val historyItem = resultValue as MeetingCodeHistoryItem
                    val text = if (resultValue === mEditHistoryItemClear) etMeetingCode.text else historyItem.meetingCode
                    return text.toString().replace(" ", "")
                }

                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val filterResults = FilterResults()
                    filterResults.count =
                        if (constraint.isNullOrEmpty()) objects.size else 0
                    return filterResults
                }

                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    if (results.count > 0) {
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }

            }
        }
    }

    /**
     * Child views exist only once inflation has finished, so setup starts here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Must run after construction: it uses passwordDialog, whose initializer comes later in the
     * class body. The header's left text finishes the activity directly. Each switch toggles on
     * click.
     */
    fun initView() {
        mCurrentMeetingItem = Variant.newMap()
        headerView.also {
            it.setViewMode(WmWhiteHeaderView.Companion.HeaderViewMode.TEXT_TEXT)
            it.leftText(R.string.wm_cancel) { activity.finish() }
            it.setMiddleText(R.string.wm_join_meeting_title)
        }
        meeting_name_input.setHint(R.string.wm_join_meeting_input_name_input_hint)
        meeting_camera.setOnClickListener {
            meeting_camera.toggle()
        }
        meeting_mic.setOnClickListener {
            meeting_mic.toggle()
        }
        meeting_speaker.setOnClickListener {
            meeting_speaker.toggle()
        }
        meeting_join_btn.setText(context.getString(R.string.wm_join_meeting_title))
        // Turns on progress and disables the button to block repeat taps, then sends the form as a
        // login join. Several paths turn it back on: onPwdDialogUI with btn_active, the dialog's
        // negative button, and the reset and member-limit states.
        meeting_join_btn.setOnClickListener {
            meeting_join_btn.setProgressEnable(true)
            meeting_join_btn.isEnabled = false
            viewModel.handle(
                Join_kActionJoinWithLogin, Variant.ofMap(
                    "meeting_code" to etMeetingCode.meetingCode,
                    "password" to meetingPassword,
                    "nickname" to meeting_name_input.getContent().toString(),
                    "camera_on" to meeting_camera.isChecked(),
                    "mic_on" to meeting_mic.isChecked(),
                    "speaker_on" to meeting_speaker.isChecked(),
                    "not_connect_local_audio_device" to true
                )
            )
        }
        initMeetingCodeEditText()
        initClickListeners()

        // 初始true点亮加入按钮
        updateViews(true)

        // 点击回车唤起加入会议
        setEditTextEnterKeyListener()

        // Forwards every edit in the password dialog to the view model. meetingPassword itself is
        // only set by the positive button.
        passwordDialog.addTextChangedListener(object : JoinPwdInputDialog.AfterTextChanged {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.handle(
                    Join_kActionOnPasswordTextChanged,
                    Variant.ofMap("password" to editable.toString())
                )
            }

        })
    }

    /**
     * The nickname setup calls viewModel, so it waits for this callback.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        initViewWithViewModel()
    }

    fun initViewWithViewModel() {
        initNicknameEditText()
    }

    /**
     * One dialog per view, reused for every onPwdDialogUI update.
     */
    private val passwordDialog = JoinPwdInputDialog(context)
    /**
     * Sent with both join actions. The dialog's positive button sets it, and a join error carrying
     * the password-error result code clears it.
     */
    internal var meetingPassword = ""
    private val SDKRESULT_MEETINGLOGIC_JOINMEETING_PASSWORDERROR = 13402

    /**
     * On success, keeps the meeting_item from data and joins at once, unless the data reports a
     * password error or the item needs auth. For example, need_auth false with no is_password_err
     * leads straight to joinMeeting. On failure only the flag changes, and the earlier meeting
     * item stays.
     */
    private fun onQueryMeetingResult(ok: Boolean, data: Variant.Map) {
        mQueryMeetingOk = ok
        if (ok) {
            mCurrentMeetingItem = data.getMap("meeting_item")!!.copy()
            // The has() check makes a missing key count as false.
            val isPasswordErr =
                data.has("is_password_err") && data.getBoolean("is_password_err")
            // 密码错误不用自动调用joinMeeting
            if (!isPasswordErr && !mCurrentMeetingItem.getBoolean("need_auth")) {
                joinMeeting()
            }
        }
    }

    /**
     * The two image buttons share onClick. The header's left image sends a cancel action instead
     * of finishing the activity the way the left text does.
     */
    private fun initClickListeners() {
        ibHistoryRecordMore.setOnClickListener(this)
        ibClearMeetingCode.setOnClickListener(this)
        headerView.setLeftImageClickLister { viewModel.handle(Join_kActionCancelJoinMeeting) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initNicknameEditText() {
        // Reads custom_nickname from the same map right after handle returns, so the view model is
        // expected to fill the map in place.
        val customPersonItem = Variant.newMap()
        viewModel.handle(
            Join_kActionGetCustomNickname,
            customPersonItem
        )

        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "get custom nickname: $customPersonItem")
        }

        val customNickname = customPersonItem.getString("custom_nickname")
        val formInputContainer = meeting_name_input

        formInputContainer.setContent(customNickname)
        // Each nickname edit recomputes the clear button's visibility and the join button's
        // enabled state.
        formInputContainer.addContentTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                updateViews(true)
            }
        })
        formInputContainer.setSelection()
        // Caps nickname length at the integer resource wm_meeting_nickname_max_length.
        MaxCharLengthInputFilter(
            formInputContainer.resources.getInteger(R.integer.wm_meeting_nickname_max_length)
        ).addTo(
            formInputContainer.getContentEditText()
        )

    }

    private fun initMeetingCodeEditText() {
        // Focuses the code field first. Any change to the code refreshes the buttons and stops the
        // join progress.
        etMeetingCode.requestFocus()
        etMeetingCode.setInputListener(object : MeetingCodeEditText.InputListener {
            override fun inputChanged(meetingCode: String, isComplete: Boolean) {
                updateViews(true)
                meeting_join_btn.setProgressEnable(false)
            }
        })
        // Acts only when there is text. With an empty field, the clear button keeps whatever
        // visibility it had.
        etMeetingCode.setOnFocusChangeListener { _, hasFocus ->
            if (etMeetingCode.text.isNotEmpty()) {
                ibClearMeetingCode.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }
        // Picking the sentinel removes the adapter and asks the view model to clear the history.
        // Picking any other row sends its index, code and subject, and marks the click so the
        // dismiss listener skips its action.
        etMeetingCode.setOnItemClickListener { _, _, position, _ ->
            if (etMeetingCode.adapter.getItem(position) === mEditHistoryItemClear) {
                etMeetingCode.setAdapter(null)
                viewModel.handle(Join_kActionClearHistoryRecordMeeting)
            } else {
                val item = etMeetingCode.adapter.getItem(position) as MeetingCodeHistoryItem
                viewModel.handle(
                    Join_kActionSelectHistoryRecordMeeting, Variant.ofMap(
                        "index" to item.index,
                        "meeting_code" to item.meetingCode,
                        "subject" to item.meetingSubject
                    )
                )
                mHistoryItemClicked = true
            }
        }
        // Records the dismissal time for dispatchTouchEvent. It sends the dismiss action only for
        // dismissals not caused by a pick and only while a view model is attached.
        etMeetingCode.setOnDismissListener(AutoCompleteTextView.OnDismissListener {
            mAutoCompleteDismissTimestamp = System.currentTimeMillis()
            if (!mHistoryItemClicked && isViewModelAttached) {
                viewModel.handle(Join_kActionDismissHistoryRecordMeeting)
            }
            mHistoryItemClicked = false
        })
    }

    /**
     * The clear button shows only when the code field has text. Joining needs a valid code and
     * ok=true. For example, a valid code with ok=false still disables the button.
     */
    private fun updateViews(ok: Boolean) {
        ibClearMeetingCode.visibility =
            if (etMeetingCode.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        meeting_join_btn.isEnabled = etMeetingCode.isValid() && ok
    }

    // 输入完会议号后，更新姓名编辑框
    private fun updateNicknameEditText() {
        // When auth is needed, the keyboard shows Next, and focus moves to the nickname field only
        // if that field is empty. Otherwise the keyboard shows Done, and focus moves there on any
        // successful query. In both cases the focus move is skipped once after
        // handleShouldMeetingCodeSelected.
        if (mCurrentMeetingItem.getBoolean("need_auth")) {
            if (meeting_name_input.isContentEmpty() && mQueryMeetingOk && mAutoNicknameGetFocus) {
                meeting_name_input.requestContentFocus()
            }
            meeting_name_input.setContentImeOptions(EditorInfo.IME_ACTION_NEXT)
        } else {
            meeting_name_input.setContentImeOptions(EditorInfo.IME_ACTION_DONE)
            if (mQueryMeetingOk && mAutoNicknameGetFocus) {
                meeting_name_input.requestContentFocus()
            }
        }
        mAutoNicknameGetFocus = true
    }

    /**
     * Without need_auth any password passes. With it, the password must be non-empty.
     */
    private fun isMeetingPasswordValid(): Boolean {
        return if (!mCurrentMeetingItem.getBoolean("need_auth")) {
            true
        } else meetingPassword.isNotEmpty()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ibHistoryRecordMore -> {
                // A second tap closes an open dropdown. Otherwise the button sends the toggle
                // action, sizes the list and opens it.
                if (etMeetingCode.isPopupShowing()) {
                    etMeetingCode.dismissDropDown()
                } else {
                    viewModel.handle(Join_kActionToggleHistoryRecordMeeting)
                    // Row height comes from the theme's listPreferredItemHeightSmall, falling back
                    // to 48dp. The height is the row height times the smaller of 5.5 and the item
                    // count. For example, 120px rows with 4 items give 480px, and with 10 items
                    // give 660px, so a half row shows that the list scrolls.
                    context.obtainStyledAttributes(intArrayOf(android.R.attr.listPreferredItemHeightSmall)).run {
                        val dropDownItemHeight = this.getDimension(0, DimenUtil.dp2px(48f).toFloat())
                        this.recycle()
                        etMeetingCode.dropDownHeight = (dropDownItemHeight * min(
                            MEETING_CODE_HEIGHT_MAX_COUNT, etMeetingCode.adapter.count.toFloat()
                        )).toInt()
                    }
                    etMeetingCode.showDropDown()
                }
            }
            // Clearing goes through the view model, which is expected to push the new text back.
            R.id.ibClearMeetingCode -> viewModel.handle(Join_kActionClearCurrentMeetingCode)
        }
    }

    /**
     * AutoComplete消失后的500毫秒内拦截触摸事件，避免点击时历史会议列表再次弹出
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The timestamp is cleared before the check, so only the first touch event after a
        // dismissal can be swallowed. For example, a dismissal at t=1000 and a touch at t=1300
        // means that event is consumed. Later events pass through normally.
        val dismissTimestamp = mAutoCompleteDismissTimestamp
        mAutoCompleteDismissTimestamp = 0
        if (System.currentTimeMillis() < dismissTimestamp + 500) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Hides the keyboard for touches that reach the layout itself, then continues with the
        // normal handling.
        KeyboardUtil.hideSoftInput(this)
        return super.onTouchEvent(event)
    }

    /**
     * 点击软键盘Done，唤起加入会议
     */
    private fun setEditTextEnterKeyListener() {
        // Joins on Done only when the password rule holds and the last query succeeded. Returning
        // false leaves the action unconsumed, so the editor's default handling still runs.
        meeting_name_input.getContentEditText().setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && isMeetingPasswordValid() && mQueryMeetingOk) {
                joinMeeting()
            }
            false
        }
    }

    /**
     * Unlike the login join, this sends the meeting_id of the stored item. It is called after a
     * successful query, on the Done key and from the dialog's positive button.
     */
    internal fun joinMeeting() {
        viewModel.handle(
            Join_kActionJoinMeeting, Variant.ofMap(
                "meeting_id" to mCurrentMeetingItem.getInteger("meeting_id"),
                "meeting_code" to etMeetingCode.meetingCode,
                "password" to meetingPassword,
                "nickname" to meeting_name_input.getContent().toString(),
                "camera_on" to meeting_camera.isChecked(),
                "mic_on" to meeting_mic.isChecked(),
                "speaker_on" to meeting_speaker.isChecked(),
                "not_connect_local_audio_device" to true
            )
        )
    }

    /**
     * Finishes the join screen and opens InMeetingActivity without joining again. with(Variant)
     * brings the putExtra that accepts the meeting item into scope.
     */
    private fun route2InMeeting() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "join suc")
        }
        activity.finish()
        activity.startActivity(
            with(Variant) { (Intent(
                    activity,
                    InMeetingActivity::class.java
                ).putExtra(InMeetingActivity.EXTRA_NEED_JOIN, false)).putExtra("meetingItem",
                mCurrentMeetingItem
            ) }.putExtra(
                "nickname", meeting_name_input.getContent().toString()
            )
        )
    }

    /**
     * Same as route2InMeeting, plus the flag that opens the waiting room.
     */
    private fun route2WaitingRoom() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "join suc")
        }
        activity.finish()
        activity.startActivity(
            with(Variant) { (Intent(
                    activity,
                    InMeetingActivity::class.java
                ).putExtra(InMeetingActivity.EXTRA_NEED_JOIN, false).putExtra(InMeetingActivity.EXTRA_IS_TO_WAITING_ROOM, true)).putExtra("meetingItem",
                mCurrentMeetingItem
            ) }.putExtra(
                "nickname", meeting_name_input.getContent().toString()
            )
        )
    }

    override val viewModelType: Int = kViewModelJoin

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    /**
     * Builds the sentinel row with index Int.MAX_VALUE, an empty code and the label as its
     * subject. It is matched only by identity.
     */
    @VMProperty(name = JoinVm_kHistoryMeetingClearText)
    fun handleHistoryMeetingClearText(newValue: String) {
        mEditHistoryItemClear = MeetingCodeHistoryItem(Int.MAX_VALUE, "", newValue)
    }

    @VMProperty(name = JoinVm_kHistoryMeetingList)
    fun handleHistoryMeetingList(newValue: Variant.List) {
        val list =
            newValue.map { item: Variant -> item.asMap() }
                .map {
                    MeetingCodeHistoryItem(
                        it.getInt("index"),
                        it.getString("meeting_code"),
                        it.getString("subject")
                    )
                }
                .toMutableList()

        list.add(mEditHistoryItemClear)
        etMeetingCode.setAdapter(
            MeetingCodeHistoryAdapter(
                activity,
                R.layout.wm_item_history_meeting,
                list.toTypedArray()
            )
        )
    }

    @VMProperty(name = JoinVm_kShouldMeetingCodeSelected)
    fun handleShouldMeetingCodeSelected(should: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "newValue : $should")
        }
        // Suppresses the next automatic focus on the nickname field and puts focus back on the
        // code field.
        mAutoNicknameGetFocus = false
        etMeetingCode.requestFocus()
    }

    @VMProperty(name = JoinVm_kSelectMeetingCode)
    fun handleSelectMeetingCode(newValue: String) {
        // Spaces are stripped before the code is set, the same way convertResultToString strips
        // them.
        etMeetingCode.setText(newValue.replace(" ", ""))
    }

    @VMProperty(name = JoinVm_kHistoryMeetingButtonHidden)
    fun handleHistoryMeetingButtonHidden(newValue: Boolean) {
        // Hides or shows the history button and puts focus back on the code field.
        ibHistoryRecordMore.visibility = if (newValue) View.GONE else View.VISIBLE
        etMeetingCode.requestFocus()
    }

    @VMProperty(name = JoinVm_kJoinMicSwitchTitle)
    fun handleMicOnTitle(newValue: String) {
        meeting_mic.setTitle(newValue)
    }

    @VMProperty(name = JoinVm_kMicOnDefault)
    fun handleMicOnDefault(newValue: Boolean) {
        // The view model sets the starting states of the switches, and the user then toggles them
        // through the click listeners set in initView.
        meeting_mic.setCheck(newValue)
    }

    @VMProperty(name = JoinVm_kJoinSpeakerSwitchTitle)
    fun handleSpeakerOnTitle(newValue: String) {
        meeting_speaker.setTitle(newValue)
    }

    @VMProperty(name = JoinVm_kJoinSpeakerChecked)
    fun handleSpeakerOnDefault(newValue: Boolean) {
        meeting_speaker.setCheck(newValue)
    }

    @VMProperty(name = JoinVm_kCameraOnDefault)
    fun handleCameraOnDefault(newValue: Boolean) {
        meeting_camera.setCheck(newValue)
    }

    @VMProperty(name = JoinVm_kMeetingCodeLength)
    fun onMeetingCodeLengthChanged(newValue: Variant.Map) {
        // Updates the shared companion value as well as this field's maximum.
        meetingCodeLengthMax = newValue.getInt("meeting_code_length_max")
        etMeetingCode.setMaxNumber(meetingCodeLengthMax)
    }

    /**
     * 根据ViewModel数据更新会议密码输入弹窗
     **/

    @VMProperty(name = JoinVm_kJoinPwdDialogUI)
    fun onPwdDialogUI(data: Variant.Map) {
        // There are three cases. btn_active only restores the join button and ignores the rest of
        // the map. A false dialog_visible closes the dialog. Otherwise the whole dialog is
        // configured from the map and shown.
        if (data.getBoolean("btn_active")) {
            meeting_join_btn.setProgressEnable(false)
            meeting_join_btn.isEnabled = true
            return
        }
        if (!data.getBoolean("dialog_visible")) {
            passwordDialog.dismiss()
            return
        }
        passwordDialog.setTitle(data.getString("dialog_title"))
        passwordDialog.setHint(data.getString("dialog_edittext_hint"))
        // The positive button stores the typed password and then joins. The negative button
        // restores the join button and tells the view model.
        passwordDialog.positiveBtn(data.getString("dialog_positive_text"), false) { _, _ ->
            meetingPassword = passwordDialog.getPassword()
            joinMeeting()
        }
        passwordDialog.negativeBtn(data.getString("dialog_negative_text")) { _, _ ->
            meeting_join_btn.setProgressEnable(false)
            meeting_join_btn.isEnabled = true
            viewModel.handle(Join_kActionPwdDialogNegative)
        }
        passwordDialog.setErrorHint(data.getString("dialog_err_pwd"))
        passwordDialog.setErrorHintVisibility(data.getBoolean("dialog_err_pwd_visible"))
        passwordDialog.negativeBtnEnable(data.getBoolean("dialog_negative_enable"))
        passwordDialog.positiveBtnEnable(data.getBoolean("dialog_positive_enable"))
        passwordDialog.setLoading(data.getBoolean("dialog_loading_visible"))
        // Shows the dialog only if it is hidden, so repeated updates refresh it in place. It then
        // requests password focus on every update.
        if (!passwordDialog.isShowing()) passwordDialog.show()
        passwordDialog.passwordRequestFocus()
    }

    @VMProperty(name = JoinVm_kMeetingPasswordLetterEnbale)
    fun onMeetingPasswordLetterEnable(data: Variant.Map) {
        // Sets the allowed-character pattern from match_regular and whether letters are accepted.
        passwordDialog.setPasswordInputFilter(data.getString("match_regular"))
        passwordDialog.setSupportLetter(data.getBoolean("en_letter_enable"))

    }

    /**
     * Join states are handled by their own branches. Every other state is treated as a meeting
     * query result. After the when block, shared button updates run unless a branch returned
     * early.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val state = value.getInt("state")
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "newValue = $value")
        when (state) {
            Join_kStateJoinMeetingOk -> {
                // Requires the host activity to be a JoinActivity, otherwise the cast throws.
                route2InMeeting()
                (activity as JoinActivity).dismissLoading()
            }

            Join_kStateJoinMeetingErr -> {
                // result is null when data is missing. Only the password-error code clears the
                // stored password.
                val result = value.getMap("data")?.getInt("result")
                if (result == SDKRESULT_MEETINGLOGIC_JOINMEETING_PASSWORDERROR) {
                    meetingPassword = ""
                }
            }

            // Returns early so the join button is re-enabled for a valid code. The shared updates
            // below would disable it.
            Join_kStateJoinMeetingReset -> {
                updateViews(true)
                meeting_join_btn.setProgressEnable(false)
                return
            }

            Join_kStateJoinMeetingMemberLimit -> {
                updateViews(true)
                meeting_join_btn.setProgressEnable(false)
                return
            }

            // Finishing the activity still falls through to the shared updates below.
            Join_kStateJoinMeetingCancel -> {
                activity.finish()
            }

            Join_kStateJoinWaitingRoomJoined -> {
                WeMeetLog.i("Log", "Join_kStateJoinWaitingRoomJoined")
                route2WaitingRoom()
                (activity as JoinActivity).dismissLoading()
            }

            // 其余状态均视为查询会议的结果，状态1表示查询成功
            else -> {
                // ok is true only for Join_kStateQueryMeetingItemByCodeOk. The data map must be
                // present, or the !! throws.
                onQueryMeetingResult(state == Join_kStateQueryMeetingItemByCodeOk, value.getMap("data")!!)
            }

        }
        // ok=false disables the join button for every state that reaches this point. Progress
        // stays on except for join errors, UI updates and query errors. For example, after a
        // successful query the button stays disabled with progress on while the automatic join
        // runs.
        updateViews(false)
        meeting_join_btn.setProgressEnable(Join_kStateJoinMeetingErr != state && Join_kStateJoinMeetingUIUpdate != state && Join_kStateQueryMeetingItemByCodeErr != state)
    }

    @VMProperty(name = JoinVm_kBooleanNeedBindWechat)
    fun needBindWechat(data: Boolean) {
        // Acts only on true. A false value leaves the bind view untouched.
        if (data) bindWeChatView.bindWeChat()
    }
}
