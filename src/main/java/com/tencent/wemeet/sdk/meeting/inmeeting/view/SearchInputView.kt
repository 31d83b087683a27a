/*
 * Provides a search bar that inflates its layout into itself and wires up a back icon, a cancel
 * label and a keyword field. Keyword edits, focus gains and cancelling are forwarded to one
 * optional callback. Callers set, clear, focus or read the keyword through the public methods.
 * Because those setters go through setText, the text watcher fires and the callback also sees
 * changes made in code.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter

@WemeetModule(name = "app")
class SearchInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setCallBack is called, so events raised before then are dropped.
     */
    private var mCallBack: SearchInputViewCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.wm_view_in_search_input, this, true)

        // Tapping the back icon only hides it; no callback is notified.
        findViewById<ImageView>(R.id.search_input_searchBack).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                findViewById<ImageView>(R.id.search_input_searchBack).visibility = GONE
            }
        })
        findViewById<TextView>(R.id.search_input_userSearchCancel).setOnClickListener { cancelSearch() }
        // Only gaining focus is forwarded; losing focus is ignored.
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                onSearchInputFocused()
            }
        }
        // Each change reports the field's full current text, not just the edited part.
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                onSearchInputChanged(s.toString())
            }
        })
    }

    @WemeetModule(name = "app")
    interface SearchInputViewCallback {
        fun onSearchInputChanged(key: String)
        fun onSearchInputFocused()

        fun cancelSearch()
    }

    fun setCallBack(callBack: SearchInputViewCallback?) {
        mCallBack = callBack
    }

    fun setSearchNull() {
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).setText(null)
    }

    fun updateSearchKey(newSearchKey: String) {
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).setText(newSearchKey)
        // Moves the cursor to the end of the new text; for example, "abc" leaves the cursor at
        // index 3.
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).setSelection(newSearchKey.length)
    }

    fun requestSearchFocus() {
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).requestFocus()
    }

    fun clearInputFocus() {
        findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword).clearFocus()
    }

    fun hideSoftKeyBoard() {
    }

    /**
     * Returns a String copy of the field's current text, so later edits do not change the returned
     * value.
     */
    fun getSearchWord(): String {
        val editText = findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword)
        return "${editText.text}"
    }

    /**
     * Hides the back icon before telling the callback, and still hides it when no callback is set.
     */
    private fun cancelSearch() {
        findViewById<ImageView>(R.id.search_input_searchBack).visibility = GONE
        mCallBack?.cancelSearch()
    }

    private fun onSearchInputFocused() {
        mCallBack?.onSearchInputFocused()
    }

    private fun onSearchInputChanged(key: String) {
        mCallBack?.onSearchInputChanged(key)
    }
}
