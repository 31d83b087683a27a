/*
 * Callback for a private-member picker: onSelect receives the chosen nickname, and onBack reports
 * a back action.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface ISelectPrivateMemberListener {
    fun onSelect(strNickName: String)
    fun onBack()
}
