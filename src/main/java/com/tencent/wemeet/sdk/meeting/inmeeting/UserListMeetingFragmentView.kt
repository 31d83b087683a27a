/*
 * A ConstraintLayout bound to the user-list view model. It shows a short locked-meeting note
 * whenever that model reports the lock flag. It holds no state of its own and looks up its label
 * on each update.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelUserList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.UserListVm_kLockFlag
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
internal class UserListMeetingFragmentView @JvmOverloads constructor(
        context : Context,
        attributeSet : AttributeSet? = null,
        defStyleAttr : Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * This ties the view to the user-list view model, which supplies the properties annotated
     * below.
     */
    override val viewModelType: Int get() {
        return kViewModelUserList
    }

    /**
     * Receives the view model's UserListVm_kLockFlag value, as named in the annotation. The layout
     * must contain lockstatedes, or the non-null lookup fails.
     */
    @VMProperty(name = UserListVm_kLockFlag)
    fun updateLockState(lockStatus : Boolean) {
        val des = findViewById<TextView>(R.id.lockstatedes)
        // When unlocked, an empty string clears the label rather than hiding the view.
        des.text = if (lockStatus) context.getString(R.string.wm_tv_meeting_lock_short_des) else ""
    }

}
