/*
 * Watches the meeting message box and resizes the user-selection view only when the wrapped line
 * count changes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class MessageTextWatcher(private val meetingView: InMeetingView) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        if (meetingView.previousLines != meetingView.findViewById<EditText>(R.id.etMeetingMessage).lineCount) {
            meetingView.adjustSelectUserViewHeight()
            meetingView.previousLines = meetingView.findViewById<EditText>(R.id.etMeetingMessage).lineCount
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
}
