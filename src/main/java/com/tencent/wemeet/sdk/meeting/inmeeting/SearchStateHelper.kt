/*
 * Tracks the search UI as a state machine and calls onStateChanged on each accepted change. Host
 * events such as focus, input, counts, cancel and back each request a state, and canChangeState
 * drops any transition it does not list. A typical run goes ATTACH, then focus to ENTER and READY,
 * then typing to PENDING, then a count to RESULT_FOUND or RESULT_NONE.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Bundle
import android.util.Log

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
abstract class SearchStateHelper : IBackPressHandler {
    companion object {
        const val STATE_ENTER = 2
        const val STATE_READY = 3
        const val STATE_RESULT_NONE = 4
        const val STATE_RESULT_FOUND = 5
        const val STATE_LEAVE = 6
        private const val KEY_STATE = "search_helper_state"
        private const val KEY_KEYWORD = "search_helper_keyword"
        private const val STATE_DETACH = -1
        private const val STATE_ATTACH = 0
        private const val STATE_PENDING = 1
    }
    /**
     * Set while onStateChanged runs, so any changeState made from inside that callback is refused.
     */
    private var changing = false
    private var state = STATE_DETACH

    private fun canChangeState(newState: Int) = run {
        Log.i("UserListMemberView","canChangeState changing:$changing  state:$state  newState:$newState")

        // The allowed transitions are: detached to attached; attached to enter or leave; enter to
        // ready; leave to enter or detached; the four search states among themselves, or to leave
        // or detached. A request for the current state is always refused.
        !changing && state != newState && when (state) {
            STATE_DETACH -> newState == STATE_ATTACH
            STATE_ATTACH -> newState == STATE_ENTER || newState == STATE_LEAVE
            STATE_ENTER -> newState == STATE_READY
            STATE_LEAVE -> newState == STATE_ENTER || newState == STATE_DETACH
            STATE_READY, STATE_PENDING, STATE_RESULT_NONE, STATE_RESULT_FOUND ->
                                newState == STATE_READY || newState == STATE_PENDING ||
                                newState == STATE_RESULT_NONE|| newState == STATE_RESULT_FOUND ||
                                newState == STATE_DETACH || newState == STATE_LEAVE
            else -> false
        }
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // STATE_DETACH is -1, the lowest value, so restoring proceeds only once attached.
        if (state <= STATE_DETACH) {
            WeMeetLog.fault("Log", "vm is not attached while restoring search state")
            return
        }

        val state = savedInstanceState.getInt(KEY_STATE,STATE_DETACH)
        val keyword = savedInstanceState.getString(KEY_KEYWORD,null)

        if (state == STATE_READY || state == STATE_PENDING ||
            state == STATE_RESULT_NONE|| state == STATE_RESULT_FOUND) {
            // A saved search state is rebuilt by stepping through ENTER and READY and rerunning
            // the keyword. Other states go through LEAVE, which accepts only ENTER or DETACH next.
            changeState(STATE_ENTER)
            changeState(STATE_READY)
            onSearchInputChanged(keyword)
        } else {
            changeState(STATE_LEAVE)
            changeState(state)
			doRestoreKeyword(keyword)
        }
    }

    abstract fun doGetKeyword(): String?

    abstract fun doRestoreKeyword(keyword: String?)

    abstract fun doSearchUsers(keyword: String?)

	abstract fun onStateChanged(newState: Int)

    private fun changeState(newState: Int) = run {
        if (canChangeState(newState)) {
            changing = true
            state = newState
			onStateChanged(newState)
            changing = false
            true
        } else {
            false
        }
    }

	fun isLeave() = run {
		state == STATE_LEAVE
	}

    abstract fun isInMainSearch(): Boolean

    fun searchKeyNullReset() {
        changeState(STATE_PENDING)
    }

    fun onViewModelAttached() {
        changeState(STATE_ATTACH)
    }

    fun onViewModelDetached() {
        changeState(STATE_DETACH)
    }

    fun onSearchInputChanged(keyword: String?) {
        // Input is ignored while detached. From ATTACH, the search still runs, but the PENDING
        // request is refused.
        if (state >= STATE_ATTACH) {
        val state = when {
            keyword.isNullOrEmpty() -> if (isInMainSearch()) {
                STATE_READY
            } else {
                STATE_RESULT_FOUND
            }
            else -> STATE_PENDING
        }

        // The search starts before the state becomes PENDING, so a count reported during
        // doSearchUsers meets the old state.
        doSearchUsers(keyword)
        changeState(state)
        }
    }

    fun onUserListCountChanged(count: Int) {
		Log.i("UserListMemberView","onUserListCountChanged count:$count  state:$state")
        // A count of 0 gives RESULT_NONE and a count of 3 gives RESULT_FOUND.
        if(state == STATE_PENDING) {
			
			changeState(if (count > 0) STATE_RESULT_FOUND else STATE_RESULT_NONE)
        }
    }

    fun onSearchInputFocused() {
        if (state == STATE_ATTACH || state == STATE_LEAVE) {
            changeState(STATE_ENTER)
            changeState(STATE_READY)
        }
    }

    fun onSearchCancelled() {
        changeState(STATE_LEAVE)
    }

	fun onFragmentInvisible() {
		changeState(STATE_LEAVE)
	}

    /**
     * Returns whether LEAVE was accepted; from LEAVE or ENTER it is refused and returns false.
     */
    override fun onBackPressed() = run {
        changeState(STATE_LEAVE)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_STATE, state)
        outState.putString(KEY_KEYWORD, doGetKeyword())
    }
}
