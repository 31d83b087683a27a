/*
 * A labelled name field that inflates its own layout and exposes setters for title, hint, text,
 * tips and a clear button, plus read and text-change access to the inner EditText. Every method
 * looks up its child view by id on each call instead of caching it. The constructor needs a
 * non-null AttributeSet, so the view comes from XML: init inflates the children, then
 * onFinishInflate wires the clear button to onClick, caps input length through
 * EditTextInputClipper, and ties the clear button to focus.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.view.EditTextInputClipper

@WemeetModule(name = "app")
class NameWithTipsInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    View.OnClickListener {
    /**
     * Runs inside the constructor, so the children exist before onFinishInflate or any setter
     * looks them up.
     */
    init {
        View.inflate(context, R.layout.wm_view_name_with_tips, this)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvNameTitle).text = title
    }

    fun setHint(hint: String) {
        findViewById<EditText>(R.id.etName).hint = hint
    }

    fun setText(text:String){
        findViewById<EditText>(R.id.etName).setText(text)
    }

    /**
     * Setting tips also forces the tip view visible; no method here hides it again.
     */
    fun setTips(tips: String) {
        findViewById<TextView>(R.id.tvSetNameTips).text = tips
        findViewById<TextView>(R.id.tvSetNameTips).visibility = View.VISIBLE
    }

    fun setClearBtnVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.btnClear).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setErrorText(text: String) {
        WmToast.makeText(context, text, WmToast.LENGTH_SHORT)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<ImageView>(R.id.btnClear).setOnClickListener(this)
        val et = findViewById<EditText>(R.id.etName)
        EditTextInputClipper(et).trimText(R.integer.wm_profile_nickname_max_length, true)
        //编辑框获取焦点时才展示
        et.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                val inputName = et.text.toString()
                // With an empty field a focus change leaves the clear button as it was, whether
                // setClearBtnVisibility or an earlier focus change set it.
                if(inputName.isNotEmpty()){
                    findViewById<ImageView>(R.id.btnClear).visibility = if (hasFocus) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnClear) {
            findViewById<EditText>(R.id.etName).setText("")
        }
    }

    fun getName(): String = findViewById<EditText>(R.id.etName).text.toString()

    fun addTextChangedListener(watcher: TextWatcher) {
        findViewById<EditText>(R.id.etName).addTextChangedListener(watcher)
    }
}
