/*
 * Lets the user edit a nickname through a StatefulViewModel of type kViewModelProfileNickName.
 * Once the view model attaches, it receives the launching activity's intent extras as
 * ProfileNickName_kSetProfile. It answers with a UI data map that fills the label, tip, field
 * text, hint and save button title. Every edit to the field rechecks whether the save button is
 * enabled, and a click sends the field's current text under "nick_name" as
 * ProfileNickName_kSetNickName. When the view model reports state FINISH_CURRENT_VIEW, the hosting
 * activity is finished.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileNickName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileNickNameVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileNickName_kSetNickName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileNickName_kSetProfile
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.edittext.EnableTextWatcher
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.view.MaxCharLengthInputFilter

@WemeetModule(name = "app")
class ProfileNickNameView @JvmOverloads constructor(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener{


    companion object {
        /**
         * Compared against the "state" entry passed to onStateChange; a value of 1 closes the
         * hosting activity.
         */
        private const val FINISH_CURRENT_VIEW = 1
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.btnSaveAccountName -> {
                // The text is read from the field at click time rather than cached, so it includes
                // any edit made since the last UI data push.
                viewModel.handle(ProfileNickName_kSetNickName, Variant.CREATOR.ofMap("nick_name" to findViewById<EditText>(
                    R.id.etAccountName).text.toString()))
            }
        }
    }

    /**
     * Listeners are wired here, not in the constructor, because etAccountName and
     * btnSaveAccountName exist only once inflation has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initListener()
    }

    /**
     * The adapter's afterTextChanged reruns updateViews, so the save button's enabled state
     * follows the field's text.
     */
    private val mTextWatcher: TextWatcher = EnableTextWatcher(object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            updateViews()
        }
    })

    private fun initListener() {
        findViewById<EditText>(R.id.etAccountName).apply {
            addTextChangedListener(mTextWatcher)
            // The length limit comes from the integer resource wm_profile_nickname_max_length and
            // is attached as an input filter on the same field.
            MaxCharLengthInputFilter(resources.getInteger(R.integer.wm_profile_nickname_max_length)).addTo(this)
        }

        findViewById<Button>(R.id.btnSaveAccountName).setOnClickListener(this)
    }

    /**
     * 普通修改昵称页面
     */
    @VMProperty(name = ProfileNickNameVm_kUIData)
    fun onBindUIData(data: Variant.Map) {
        onBindTitle(data.getString("header_title"))
        onBindTip(data.getString("name_title"))
        onBindEtName(data.getString("nick_name"))
        onBindEdHint(data.getString("nick_name_gray_tips"))
        // The "button" entry is optional; when it is absent, the save button keeps whatever title
        // it already had.
        data.getMap("button")?.let {
            onBindSaveBtn(it)
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // When the activity was started without extras, this is null and the view model never
        // receives ProfileNickName_kSetProfile.
        activity.intent.extras?.toVariant()?.let {
            viewModel.handle(ProfileNickName_kSetProfile, it)
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        if (value.getInt("state") == FINISH_CURRENT_VIEW) {
            activity.finish()
        }
    }

    private fun onBindTitle(param: String?) {
        findViewById<TextView>(R.id.tvNameLabel).text = param
    }

    private fun onBindTip(param: String?) {
        findViewById<TextView>(R.id.tvNameTip).text = param
    }

    private fun onBindEtName(param: String?) {
        findViewById<EditText>(R.id.etAccountName).setText(param)
    }

    private fun onBindSaveBtn(param: Variant.Map) {
        findViewById<Button>(R.id.btnSaveAccountName).text = param.getString("title")
    }

    private fun onBindEdHint(param: String?) {
      findViewById<EditText>(R.id.etAccountName).hint = param
    }

    /**
     * For example, "" gives isNullOrEmpty true, so the button is disabled, while "Al" enables it;
     * whitespace-only text such as " " counts as non-empty and also enables it.
     */
    fun updateViews() {
        findViewById<Button>(R.id.btnSaveAccountName).isEnabled = findViewById<EditText>(R.id.etAccountName)
            .text.isNullOrEmpty().not()

    }

    override val viewModelType: Int
        get() = kViewModelProfileNickName

}
