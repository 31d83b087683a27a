/*
 * Provides the in-meeting screen for inviting a phone participant: the user enters a number, an
 * optional nickname and a country, and the view model checks the input and places the invite.
 * Input goes from the text watchers and click handlers into viewModel.handle actions. Results come
 * back through onStateChange, which shows field errors or toggles the invite button; on success it
 * opens the members page and closes the activity. Country and contact picks arrive from other
 * activities as EventBus events, and registration for them is tied to view model attach and
 * detach. The fields hold the current number and the two forms of the country code that the invite
 * action sends.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelDialInvite
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.DialInviteVm_kDefaultCountryList
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.DialInviteVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kActionCheckPhoneNumber
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kActionGetDefaultCountry
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kActionInviteUser
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kActionRouterByViewSelf
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kErrorTypeNickname
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kErrorTypePhoneNumber
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kStateCheckPhoneNumberError
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kStateInviteErr
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kStateInviteSuccess
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kStateLoading
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.DialInvite_kStateMeetingLock
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.event.SelectContactsEvent
import com.tencent.wemeet.sdk.event.SelectCountryCodeEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.view.HideNumberEditText
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.EditTextInputClipper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@WemeetModule(name = "app")
class PSTNDialInviteDialView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener {
    override val viewModelType: Int get() {
        return kViewModelDialInvite
    }

    /**
     * Countdown set to 2 when a contact is picked and decremented on every number edit. Example:
     * after a pick it is 2, so the first edit leaves the nickname alone and drops it to 1. The
     * next edit sees 1 and clears the nickname if the number changed, then drops it to 0. Below 1
     * it keeps falling, and no later edit clears anything.
     */
    private var mIsContactsFromSearchRef = 0
    /**
     * Last known number: the trimmed text from the watcher, or the contact's phone_number after a
     * pick. updateNameText compares the new field text against it before the watcher overwrites
     * it.
     */
    private var mCurrentContactsNumber = ""
    /**
     * Country code sent as country_code in the invite; it stays empty until the default country
     * list or a country or contact pick sets it.
     */
    private var mDialCountryCode = ""
    /**
     * Code shown after the country name in tvCountryCode and sent as show_country_code.
     */
    private var mShowCountryCode = ""

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr)

    /**
     * Child views exist only after inflation, so all findViewById wiring runs here rather than in
     * the constructors.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun initView() {
        findViewById<HeaderView>(R.id.headerView).apply {
            setMiddleText(R.string.wm_dial_invite_title)
            // The header's back action closes the hosting activity.
            setLeftClickListener {
                this@PSTNDialInviteDialView.activity.finish()
            }
        }
        findViewById<TextView>(R.id.btnInviteFindContacts).setOnClickListener(this)
        findViewById<Button>(R.id.btnInviteUser).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lvChooseCountry).setOnClickListener(this)
        findViewById<HideNumberEditText>(R.id.etPhoneNumber).addTextChangedListener(object :
            TextWatcherAdapter() {
            // Order matters here. updateNameText must compare the new text against the previous
            // number before that number is replaced. The counter is decremented last, so
            // isContactsFromSearch sees its value from before this edit.
            override fun afterTextChanged(editable: Editable) {
                val content = editable.toString()
                updateNameText()
                mCurrentContactsNumber = content.trim { it <= ' ' }
                updateBtnInviteUserEnableState()
                // Any edit hides an earlier number error.
                showNumberError("")
                mIsContactsFromSearchRef--
            }
        })

        findViewById<EditText>(R.id.etNickname).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                showNicknameError("")
            }
        })
        // Hands the nickname field and the wm_meeting_nickname_max_length resource to
        // EditTextInputClipper for trimming.
        findViewById<EditText>(R.id.etNickname).apply {
            EditTextInputClipper(this)
                .trimText(R.integer.wm_meeting_nickname_max_length, true)
        }

        // The button starts disabled unless the number field already holds text.
        updateBtnInviteUserEnableState()

        findViewById<HideNumberEditText>(R.id.etPhoneNumber).apply {
            requestFocus()
        }

        // Tapping the container asks the view model to check the current number; a failure comes
        // back as DialInvite_kStateCheckPhoneNumberError.
        findViewById<PSTNDialInviteDialView>(R.id.pstnInviteContainer).setOnClickListener {
            checkPhoneNumber(mCurrentContactsNumber)
        }
    }

    /**
     * Sends the number as phone_number. The result is reported later through onStateChange and is
     * not returned here.
     */
    private fun checkPhoneNumber(phoneNumber: String) {
        val data = Variant.ofMap(
            "phone_number" to phoneNumber
        )
        viewModel.handle(DialInvite_kActionCheckPhoneNumber, data)
    }

    /**
     * Dispatches on the integer state and the data map pushed by the view model; states not listed
     * here are ignored.
     */
    override fun onStateChange(newValue: Variant.Map) {
        super.onStateChange(newValue)
        // Logging is only enabled outside release builds
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "stateful: newValue $newValue ")
        }

        when (newValue["state"].asInt()) {
            DialInvite_kStateInviteErr -> {
                newValue["data"].asMap().apply {
                    // Error types other than nickname and phone number show nothing, but the
                    // button state is still recomputed.
                    when (getInt("error_type")) {
                        DialInvite_kErrorTypeNickname -> {
                            showNicknameError(getString("error_msg"))
                        }
                        DialInvite_kErrorTypePhoneNumber -> showNumberError(getString("error_msg"))
                    }
                    // Re-enables the invite button if the number field has text, undoing the
                    // disable from the loading state.
                    updateBtnInviteUserEnableState()
                }
            }
            DialInvite_kStateInviteSuccess -> {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "")
                }
                showNicknameError("")
                showNumberError("")
                // Clearing the number fires the text watcher, which updates the stored number and
                // disables the button; the explicit call below repeats that.
                findViewById<HideNumberEditText>(R.id.etPhoneNumber).apply {
                    setText(null)
                }
                findViewById<HideNumberEditText>(R.id.etPhoneNumber).apply {
                    requestFocus()
                }
                updateBtnInviteUserEnableState()
                // Opens the meeting activity on its members page and then closes this screen.
                ContextCompat.startActivity(context, Intent(context, InMeetingActivity::class.java).apply {
                    putExtra("child_view_page", "members")
                }, null)
                activity.finish()
            }
            // Disables the button while a request is pending; only the error and lock states below
            // enable it again.
            DialInvite_kStateLoading -> {
                findViewById<Button>(R.id.btnInviteUser).apply {
                    isEnabled = false
                }
            }
            DialInvite_kStateCheckPhoneNumberError -> {
                newValue["data"].asMap().apply {
                    showNumberError(getString("error_msg"))
                }
            }
            // The meeting is locked: the button is re-enabled whatever the number field holds.
            DialInvite_kStateMeetingLock -> {
                findViewById<Button>(R.id.btnInviteUser).apply {
                    isEnabled = true
                }
            }
        }
    }

    /**
     * Registers with EventBus here and unregisters on detach, so country and contact events reach
     * this view only while it has a model. It then asks for the default country list, which
     * arrives through onCountryCodeListChanged.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        EventBus.getDefault().register(this)
        viewModel.handle(DialInvite_kActionGetDefaultCountry, Variant.ofMap(
            "language" to "zh_CN" //TODO 语言类型
        ))
        viewModel.handle(DialInvite_kActionRouterByViewSelf, Variant.ofBoolean(true))
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * An empty message hides the error text and restores the normal underline colour; any other
     * message shows it with the error colour. INVISIBLE keeps the layout space, so the form does
     * not shift.
     */
    private fun showNicknameError(nickErr: String) {
        if (nickErr.isEmpty()) {
            findViewById<TextView>(R.id.tvDialInviteNicknameError).visibility = View.INVISIBLE
            findViewById<View>(R.id.vDialInviteNameDevLine).setBackgroundColor(ContextCompat.getColor(
                AppGlobals.application,
                R.color.wm_dial_invite_dev_line))
        } else {
            findViewById<TextView>(R.id.tvDialInviteNicknameError).visibility = View.VISIBLE
            findViewById<View>(R.id.vDialInviteNameDevLine).setBackgroundColor(ContextCompat.getColor(
                AppGlobals.application,
                R.color.wm_dial_invite_dev_line_error))
            findViewById<TextView>(R.id.tvDialInviteNicknameError).text = nickErr
        }
    }

    /**
     * Same pattern as showNicknameError, applied to the number field's error text and underline.
     */
    private fun showNumberError(numErr: String) {
        if (numErr.isEmpty()) {
            findViewById<TextView>(R.id.tvDialInviteNumberError).visibility = View.INVISIBLE
            findViewById<View>(R.id.vDialInviteNumberDevLine).setBackgroundColor(ContextCompat.getColor(
                AppGlobals.application,
                R.color.wm_dial_invite_dev_line))
        } else {
            findViewById<TextView>(R.id.tvDialInviteNumberError).visibility = View.VISIBLE
            findViewById<View>(R.id.vDialInviteNumberDevLine).setBackgroundColor(ContextCompat.getColor(
                AppGlobals.application,
                R.color.wm_dial_invite_dev_line_error))
            findViewById<TextView>(R.id.tvDialInviteNumberError).text = numErr
        }
    }

    /**
     * Enabled when the field holds at least one character. The text is not trimmed, so a single
     * space (length 1) enables it.
     */
    private fun updateBtnInviteUserEnableState() {
        val phoneNumber = findViewById<HideNumberEditText>(R.id.etPhoneNumber).text
        findViewById<Button>(R.id.btnInviteUser).apply {
            isEnabled = phoneNumber != null && phoneNumber.isNotEmpty()
        }
    }

    /**
     * Clears the nickname only when the number changed and the pick counter reads exactly 1, which
     * is the second edit after a contact pick.
     */
    private fun updateNameText() {
        if (findViewById<HideNumberEditText>(R.id.etPhoneNumber).text.toString() != mCurrentContactsNumber) {
            if (isContactsFromSearch()) {
                findViewById<EditText>(R.id.etNickname).setText("")
            }
        }
    }

    private fun isContactsFromSearch(): Boolean {
        return mIsContactsFromSearchRef == 1
    }

    /**
     * On each ACTION_DOWN, hides the keyboard if the focused view is an EditText and the touch
     * falls outside it. The event is passed on in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            activity.currentFocus?.apply {
                if (isShouldHideKeyBord(this, ev)) {
                    KeyboardUtil.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the EditText's box from its window position and size, then reports whether the event
     * point lies outside it. Comparisons are strict, so a touch exactly on an edge counts as
     * outside. Example: with left 0 and width 100, x = 0 is outside and x = 50 is inside. Views
     * that are not EditTexts return false.
     */
    private fun isShouldHideKeyBord(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnInviteUser -> {
                showNicknameError("")
                showNumberError("")
                // Both old errors are cleared first. The number is sent as the field's rawNumber,
                // and the two codes come from the stored fields.
                viewModel.handle(DialInvite_kActionInviteUser, Variant.ofMap(
                    "nickname" to findViewById<EditText>(R.id.etNickname).text.toString(),
                    "country_code" to mDialCountryCode,
                    "phone_number" to findViewById<HideNumberEditText>(R.id.etPhoneNumber).rawNumber,
                    "show_country_code" to mShowCountryCode
                ))
            }
            R.id.btnInviteFindContacts -> {
                // The chosen contact comes back as a SelectContactsEvent.
                ContextCompat.startActivity(activity, Intent(activity, PSTNSearchContactsActivity::class.java), null)
                KeyboardUtil.hideSoftInput(this)
            }
            R.id.lvChooseCountry -> {
                // The chosen country comes back as a SelectCountryCodeEvent.
                ContextCompat.startActivity(activity, Intent(activity, ChooseCountryActivity::class.java), null)
            }
        }
    }

    /**
     * Applies text pushed by the view model: the hints, the nickname title, and the contact-book
     * button's label and colour, with the colour parsed by toColorOrDefault.
     */
    @VMProperty(name = DialInviteVm_kUiData)
    fun updateUI(countryCodeUI: Variant.Map) {
        findViewById<HideNumberEditText>(R.id.etPhoneNumber).hint =
            countryCodeUI.getString("pstn_number_text_hint")

        findViewById<TextView>(R.id.tvDialInviteTitleName).text =
            countryCodeUI.getString("pstn_dial_nickname_title")

        findViewById<EditText>(R.id.etNickname).hint =
            countryCodeUI.getString("pstn_dial_nickname_text_hint")

        findViewById<TextView>(R.id.btnInviteFindContacts).apply {
            text = countryCodeUI.getString("pstn_dial_contact_book_text")
            setTextColor(countryCodeUI.getString("pstn_dial_contact_book_text_color")
                .toColorOrDefault())
        }
    }

    /**
     * Takes the first entry of a copy of the list as the default country. An empty list leaves the
     * current codes and label unchanged. Example: country_name "X" with show_country_code "1"
     * gives the label "X +1".
     */
    @VMProperty(name = DialInviteVm_kDefaultCountryList)
    fun onCountryCodeListChanged(countryCodeList: Variant.List) {
        val countryCodeDataList = countryCodeList.copy()
        if (countryCodeDataList.isNotEmpty()) {
            countryCodeDataList[0].asMap().apply {
                mDialCountryCode = getString("dial_country_code")
                mShowCountryCode = getString("show_country_code")
                findViewById<TextView>(R.id.tvCountryCode).text =
                    "${getString("country_name")} +$mShowCountryCode"
            }
        }

    }

    /**
     * Fills the form from a picked contact. The counter is set to 2 first so the following edits
     * are counted as described at mIsContactsFromSearchRef. The nickname is set after the number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectContactsEvent(messageEvent: SelectContactsEvent) {
        mIsContactsFromSearchRef = 2
        messageEvent.contacts.getString("phone_number")
            .also { mCurrentContactsNumber = it }
        val shortNumber = messageEvent.contacts.getString("show_phone_number")

        findViewById<HideNumberEditText>(R.id.etPhoneNumber).setNumber(shortNumber,
            messageEvent.contacts.getString("phone_number"))

        findViewById<EditText>(R.id.etNickname).setText(
            messageEvent.contacts.getString("show_name"))

        // first is the displayed code and second the country name, giving "name +code"; the dial
        // code is stored separately for the invite.
        Pair(
            messageEvent.contacts.getString("show_country_code"),
            messageEvent.contacts.getString("country_name")
        ).apply {
            val name = "${second} +${first}"
            findViewById<TextView>(R.id.tvCountryCode).text = name
            mShowCountryCode = first
            mDialCountryCode = messageEvent.contacts.getString("dial_country_code")
        }
    }

    /**
     * Replaces both stored codes and the label with the picked country. Unlike a contact pick, it
     * leaves the number and the nickname untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCountryCodeEvent(messageEvent: SelectCountryCodeEvent) {
        mDialCountryCode = messageEvent.countryModel.dialCountryCode
        mShowCountryCode = messageEvent.countryModel.showCountryCode

        findViewById<TextView>(R.id.tvCountryCode).text =
            "${messageEvent.countryModel.countryName} +${messageEvent.countryModel.showCountryCode}"
    }
}
