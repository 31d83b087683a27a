/*
 * Parameters for a quick-meeting notification, carried in the Bundle that RemoteData holds. Each
 * property reads and writes its own key in that Bundle. So an object built from fields on one side
 * and one rebuilt from the received Bundle see the same values. The setters are private, so only
 * the constructors can set values.
 */
package com.tencent.wemeet.sdk.ipc.meetingnotify

import android.os.Bundle

import com.tencent.wemeet.sdk.ipc.RemoteData

class QuickMeetingNotifyParams : RemoteData {

    companion object {
        const val T_MEETING_CODE = "meeting_code"
        const val T_SUBJECT = "subject"
        const val T_INVITER = "inviter"
        const val T_INVITE_URL = "invite_url"
        const val T_DISPLAY_INVITE_URL = "display_invite_url"

    }

    var meetingCode : String
    get() {
        // A missing key reads as an empty string rather than null.
        return data.getString(T_MEETING_CODE, "")
    }
    private set(value) {
        data.putString(T_MEETING_CODE, value)
    }

    var subject : String
    get() {
        return data.getString(T_SUBJECT, "")
    }
    private set(value) {
        data.putString(T_SUBJECT, value)
    }

    var inviter : String
    get() {
        return data.getString(T_INVITER, "")
    }
    private set(value) {
        data.putString(T_INVITER, value)
    }

    var inviteUrl : String
    get() {
        return data.getString(T_INVITE_URL, "")
    }
    private set(value) {
        data.putString(T_INVITE_URL, value)
    }

    var displayInviteUrl : Boolean
    get() {
        // getBoolean returns false when the key is absent. The first field-based constructor never
        // sets this flag, so it stays false, while the second constructor defaults it to true.
        return data.getBoolean(T_DISPLAY_INVITE_URL)
    }
    private set(value) {
        data.putBoolean(T_DISPLAY_INVITE_URL, value)
    }

    constructor(bundle: Bundle) : super(bundle)

    constructor(meetingCode: String, subject: String, inviter: String,
                inviteUrl: String = "") : super() {
        this.meetingCode = meetingCode
        this.subject = subject
        this.inviter = inviter
        this.inviteUrl = inviteUrl
    }

    constructor(meetingCode: String, subject: String, inviter: String,
                inviteUrl: String = "", displayInviteUrl: Boolean = true) : super() {
        this.meetingCode = meetingCode
        this.subject = subject
        this.inviter = inviter
        this.inviteUrl = inviteUrl
        this.displayInviteUrl = displayInviteUrl
    }

}
