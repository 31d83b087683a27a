/*
 * Drives the private-chat member search panel through four states, all set by setSearchState,
 * which toggles this view, a translucent mask, an empty-result view and the soft keyboard. Callers
 * open the panel with activateSearch, send result counts through onUserList, and close it with
 * disableSearch or initSearchState. The cancel button and a tap on the mask also close it. Typed
 * text goes out through textChangeListener, and the owner learns about opening and cancelling
 * through the other two listeners.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.privatechat

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.view.PrivateChatSelectMemberView
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
class RealSearchView : ConstraintLayout {
    var activateSearchListener: (() -> Unit)? = null
    /**
     * Only the cancel button invokes this, and only after the panel is hidden; a tap on the mask
     * hides the panel without calling it.
     */
    var cancelSearchListener: (() -> Unit)? = null
    /**
     * Receives the whole edit text after every change, which is an empty string when the box is
     * cleared.
     */
    var textChangeListener: ((String) -> Unit)? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.wm_view_real_search_private_chat, this, true)

        findViewById<TextView>(R.id.tv_cancel_search_private_chat).setOnClickListener {
            disableSearch()
            cancelSearchListener?.invoke()
        }

        findViewById<ResetableEditText>(R.id.re_search_private_chat).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                textChangeListener?.invoke(editable.toString())
            }
        })

        // A tap on the mask closes the panel but keeps the typed text; only initSearchState clears
        // it.
        findViewById<RelativeLayout>(R.id.searchMask).setOnClickListener {
            disableSearch()
        }
    }

    /**
     * Does nothing while the panel is hidden, so results that arrive after it closed do not reopen
     * it. A positive size gives the normal-result state when there is text, and the searching look
     * with mask and keyboard when the box is empty. Zero or a negative size shows the empty view
     * whatever the text. For example, size 3 with text "ab" gives RES_NORMAL, and size 0 gives
     * RES_EMPTY.
     */
    fun onUserList(size: Int) {
        if (this.visibility == View.VISIBLE) {
            if (size > 0) {
                val editSearch = findViewById<ResetableEditText>(R.id.re_search_private_chat)
                if (TextUtils.isEmpty(editSearch.text)) {
                    setSearchState(PrivateChatSelectMemberView.SEARCH_STATE_ENABLED)
                } else {
                    setSearchState(PrivateChatSelectMemberView.SEARCH_STATE_RES_NORMAL)
                }
            } else {
                setSearchState(PrivateChatSelectMemberView.SEARCH_STATE_RES_EMPTY)
            }
        }
    }

    /**
     * Notifies the owner first, then shows the panel with its mask and raises the keyboard.
     */
    fun activateSearch() {
        activateSearchListener?.invoke()
        setSearchState(PrivateChatSelectMemberView.SEARCH_STATE_ENABLED)
    }

    /**
     * Clears the query and hides the panel; unlike the cancel button, it does not call
     * cancelSearchListener.
     */
    fun initSearchState() {
        findViewById<ResetableEditText>(R.id.re_search_private_chat).setText("")
        disableSearch()
    }

    fun disableSearch() {
        setSearchState(PrivateChatSelectMemberView.SEARCH_STATE_DISABLED)
    }

    // 1: 关闭搜索，2: 搜索中，3: 搜索结果为空，4: 有搜索结果
    private fun setSearchState(state: Int) {
        WeMeetLog.i("Log", "setSearchState $state")
        // Any value other than the four handled states only produces the log line above.
        when (state) {
            // Hiding leaves the mask and empty view as they were; the enabled state resets both
            // when the panel is opened again.
            PrivateChatSelectMemberView.SEARCH_STATE_DISABLED -> {
                this.visibility = View.GONE
                // 搜索关闭，收起键盘
                KeyboardUtil.hideSoftInput(findViewById<ResetableEditText>(R.id.re_search_private_chat))
            }
            PrivateChatSelectMemberView.SEARCH_STATE_ENABLED -> {
                this.visibility = View.VISIBLE
                // 显示搜索模块，显示半透明搜索mask，隐藏搜索失败view
                findViewById<RelativeLayout>(R.id.searchMask).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.emptyView).visibility = View.GONE
                KeyboardUtil.showSoftInput(findViewById<ResetableEditText>(R.id.re_search_private_chat))
            }
            PrivateChatSelectMemberView.SEARCH_STATE_RES_EMPTY -> {
                this.visibility = View.VISIBLE
                // 显示搜索模块，隐藏搜索mask，显示搜索失败view
                findViewById<RelativeLayout>(R.id.searchMask).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.emptyView).visibility = View.VISIBLE
            }
            PrivateChatSelectMemberView.SEARCH_STATE_RES_NORMAL -> {
                this.visibility = View.VISIBLE
                // 显示搜索模块，隐藏搜索mask，隐藏搜索失败view
                findViewById<RelativeLayout>(R.id.searchMask).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.emptyView).visibility = View.GONE
            }
        }
    }
}
