/*
 * Runs a screen where the user enters a password and a name, and connects it to the
 * kViewModelRegisterSetPassword view model. onFinishInflate reads the area, phone, code (or
 * auth_code), from and session values from the hosting activity's intent and wires the header,
 * click and text listeners. Each edit to the password or name field is sent as inputChanged,
 * tagged with its input type. The view model pushes texts, button state and name-field state back
 * through the @VMProperty methods, whose ids are listed in Fields. Attaching the view model sends
 * loadProperties with from, and the confirm button sends every stored value together with the
 * current password and name as actionTrigger.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRegisterSetPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kBtnConfirmInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kBtnConfirmText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kNameClearVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kNameTextError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kPlaceHolderOfName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextAnd
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextBottomTips
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextPrivateProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextPrivateProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextSoftProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextSoftProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTipsOfName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterSetPasswordVm_kTitleOfName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypeName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.RegisterSetPassword_kActionSetPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.RegisterSetPassword_kInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.RegisterSetPassword_kInputChange
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity

@WemeetModule(name = "app")
class PasswordSettingView(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Every binding below looks its child view up by id on each call, so it only works once the
     * layout holding these ids has been inflated into this view.
     */
    @VMProperty(name = Fields.title)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = Fields.btnConfirmText)
    fun onBindBtnConfirmText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setText(text)
    }

    /**
     * The view model controls the progress state separately from enablement, so a request in
     * flight can show progress whether or not the button is enabled.
     */
    @VMProperty(name = Fields.btnConfirmInProgress)
    fun onBindBtnConfirmInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setProgressEnable(enable)
    }

    @VMProperty(name = Fields.btnConfirmEnable)
    fun onBindBtnConfirmEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).isEnabled = enable
    }

    @VMProperty(name = Fields.bottomTips)
    fun onBindBottomTips(tips: String) {
        findViewById<TextView>(R.id.tvConfirmTips).text = tips
    }

    @VMProperty(name = Fields.softwareProtocolText)
    fun onBindSoftwareProtocolText(text: String) {
        findViewById<TextView>(R.id.tvSoftwareProtocol).text = text
    }

    @VMProperty(name = Fields.privateProtocolText)
    fun onBindPrivateProtocolText(text: String) {
        findViewById<TextView>(R.id.tvPrivateProtocol).text = text
    }

    @VMProperty(name = Fields.andText)
    fun onBindAndText(text: String) {
        findViewById<TextView>(R.id.tvAnd).text = text
    }

    /**
     * The link is only stored, never shown; onClick reads whatever value the view model pushed
     * last, starting from the empty default.
     */
    private var mSoftwareProtocolLink = ""

    @VMProperty(name = Fields.softwareProtocolLink)
    fun onBindSoftwareProtocolLink(link: String) {
        mSoftwareProtocolLink = link
    }

    private var mPrivateProtocolLink = ""

    @VMProperty(name = Fields.privateProtocolLink)
    fun onBindPrivateProtocolLink(link: String) {
        mPrivateProtocolLink = link
    }

    /**
     * The name, title, hint, tips, clear-button and error bindings all go to the one
     * NameWithTipsInputView, which renders them itself.
     */
    @VMProperty(name = Fields.name)
    fun onName(text: String) {
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).setText(text)
    }

    @VMProperty(name = Fields.nameTitle)
    fun onNameTitle(title: String) {
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).setTitle(title)
    }

    @VMProperty(name = Fields.nameHint)
    fun onBindNameHint(hint: String) {
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).setHint(hint)
    }

    @VMProperty(name = Fields.nameTips)
    fun onBindNameTips(tips: String) {
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).setTips(tips)
    }

    @VMProperty(name = Fields.nameClearBtnVisibility)
    fun onBindNameClearBtnVisibility(visible: Boolean) {
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).setClearBtnVisibility(visible)
    }

    @VMProperty(name = Fields.nameErrorText)
    fun onBindNameErrorText(text: String) {
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).setErrorText(text)
    }

    /**
     * from 为 0 时隐藏底部提示和协议链接
     * **/
    private var mFrom: Int? = 0

    /**
     * These four values are copied from the intent once in onFinishInflate and are sent back
     * unchanged with every confirm click.
     */
    private var mAreaCode = ""
    private var mPhoneNumber = ""
    private var mSmsCode = ""
    private var mSession = ""

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When the activity has no extras, args is null and every field keeps its default, so
        // mFrom stays 0 and the tips and protocol row are hidden below.
        val args = activity.intent?.extras?.toVariant()
        args?.let {
            mAreaCode = args.getString("area")
            mPhoneNumber = args.getString("phone")
            mSmsCode = args.getString("code")
            mFrom = args.getInt("from")
            mSession = args.getString("session")

            // Falls back to the auth_code extra only when code is missing or empty, so a caller
            // can supply either key, and code wins when both are set.
            if (TextUtils.isEmpty(mSmsCode)) {
                mSmsCode = args.getString("auth_code")
            }
        }
        findViewById<HeaderView>(R.id.headerView).let {
            it.setLeftImage(R.drawable.wm_back_normal)
            it.setLeftClickListener {
                activity.finish()
            }
        }
        findViewById<TextView>(R.id.tvSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivateProtocol).setOnClickListener(this)
        findViewById<CommonProgressButton>(R.id.btnConfirm).setOnClickListener(this)

        // This watcher is added to the same EditText as the password view's own watcher, so each
        // keystroke reaches both view models; the password is sent untrimmed.
        findViewById<PasswordWithTipsInputView>(R.id.viewPasswordInput).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    Commands.inputChanged,
                    Variant.ofMap("type" to Input_kTypePassword, "content" to editable.toString())
                )
            }
        })

        // Runs after the extras are read, so it uses the intent's from value; for example, from=1
        // leaves both views with their layout visibility.
        if (mFrom == 0) {
            findViewById<TextView>(R.id.tvConfirmTips).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llProtocol).visibility = View.GONE
        }

        findViewById<NameWithTipsInputView>(R.id.viewNameInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                // The name is trimmed before it is reported, so "  Tom " is sent as "Tom"; the
                // password watcher above sends its text as typed.
                val content = editable.toString().trim()
                viewModel.handle(
                    Commands.inputChanged,
                    Variant.ofMap("type" to Input_kTypeName, "content" to content)
                )
            }
        })
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        // mFrom is only set in onFinishInflate, so if the view model attaches earlier,
        // loadProperties carries the default 0 instead of the intent value.
        vm.handle(Commands.loadProperties, Variant.ofMap("from" to mFrom))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Focus goes to the name field each time the view is attached to a window, and not to the
        // password field.
        findViewById<NameWithTipsInputView>(R.id.viewNameInput).requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnConfirm -> {
                // Sends the intent values stored at inflate time together with the fields' current
                // contents; the password is read raw, and the name comes from
                // NameWithTipsInputView.getName.
                viewModel.handle(
                    Commands.actionTrigger,
                    Variant.ofMap(
                        "area" to mAreaCode,
                        "phone" to mPhoneNumber,
                        "code" to mSmsCode,
                        "from" to mFrom,
                        "session" to mSession,
                        "password" to findViewById<PasswordWithTipsInputView>(R.id.viewPasswordInput).getPassword(),
                        "name" to findViewById<NameWithTipsInputView>(R.id.viewNameInput).getName()
                    )
                )
            }
            R.id.tvSoftwareProtocol -> {
                // The field is declared non-null, so this block always runs and opens whatever
                // link was last bound.
                mSoftwareProtocolLink?.let { GestureUIWebViewActivity.openUrl(activity, it) }
            }
            R.id.tvPrivateProtocol -> {
                mPrivateProtocolLink?.let { GestureUIWebViewActivity.openUrl(activity, it) }
            }
        }
    }

    /**
     * Picks the view model the MVVM framework attaches to this view; the Fields and Commands ids
     * belong to that view model.
     */
    override val viewModelType get() = kViewModelRegisterSetPassword

    /**
     * These ids must match the view model's property ids exactly. They are not in numeric order,
     * for example nameTitle is 280125.
     */
    object Fields {
        /**
         * Each annotation above refers to one of these constants, so renaming or removing an entry
         * here changes which view model property reaches the matching method.
         */
        const val title = RegisterSetPasswordVm_kTextTitle
        const val btnConfirmText = RegisterSetPasswordVm_kBtnConfirmText
        const val btnConfirmInProgress = RegisterSetPasswordVm_kBtnConfirmInProgress
        const val btnConfirmEnable = RegisterSetPasswordVm_kBtnConfirmEnable
        const val bottomTips = RegisterSetPasswordVm_kTextBottomTips
        const val softwareProtocolText = RegisterSetPasswordVm_kTextSoftProtocol
        const val privateProtocolText = RegisterSetPasswordVm_kTextPrivateProtocol
        const val andText = RegisterSetPasswordVm_kTextAnd
        const val softwareProtocolLink = RegisterSetPasswordVm_kTextSoftProtocolLink
        const val privateProtocolLink = RegisterSetPasswordVm_kTextPrivateProtocolLink
        const val name = RegisterSetPasswordVm_kTextName
        const val nameTitle = RegisterSetPasswordVm_kTitleOfName
        const val nameHint = RegisterSetPasswordVm_kPlaceHolderOfName
        const val nameTips = RegisterSetPasswordVm_kTipsOfName
        const val nameClearBtnVisibility = RegisterSetPasswordVm_kNameClearVisible
        const val nameErrorText = RegisterSetPasswordVm_kNameTextError
    }

    /**
     * actionTrigger is sent from the confirm click, inputChanged from both text watchers, and
     * loadProperties once in onViewModelAttached.
     */
    object Commands {
        const val actionTrigger = RegisterSetPassword_kActionSetPassword
        const val inputChanged = RegisterSetPassword_kInputChange
        const val loadProperties = RegisterSetPassword_kInit
    }
}
