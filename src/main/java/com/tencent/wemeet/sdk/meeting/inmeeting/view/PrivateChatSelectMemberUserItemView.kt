/*
 * Shows one selectable member row in a private-chat member picker and fetches that member's data
 * through a view model. A caller passes a row index and a handler to bindUser, which asks the view
 * model for that member's data. The view model answers through onUserInfo, which hands the map to
 * the stored handler. realBindUser fills the row from an already-built item: the name, a host or
 * co-host label, a check mark and an avatar.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatMemberItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatMemberItemVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMemberItem_kActionSetUserInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class PrivateChatSelectMemberUserItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Holds the most recent handler given to bindUser, and each call replaces the previous one;
     * while this is null, onUserInfo drops the data.
     */
    private var mUpdateDataCallback: ((user: Variant.Map) -> Unit)? = null

    override val viewModelType: Int
        get() {
            return kViewModelPrivateChatMemberItem
        }

    @VMProperty(name = PrivateChatMemberItemVm_kUserInfo)
    fun onUserInfo(map: Variant.Map) {
        WeMeetLog.i("Log", "test_privatechat PrivateChatMemberItemVm_kUserInfo")
        mUpdateDataCallback?.invoke(map)
    }

    /**
     * The handler is stored before the request goes out, so any user info the view model pushes
     * back to onUserInfo reaches this block.
     */
    fun bindUser(index: Int, block: (user: Variant.Map) -> Unit) {
        mUpdateDataCallback = block
        WeMeetLog.i("Log", "test_privatechat PrivateChatMemberItem_kActionSetUserInfo")
        viewModel.handle(
            PrivateChatMemberItem_kActionSetUserInfo,
            Variant.ofInt(index)
        )
    }

    fun realBindUser(item: PrivateChatSelectMemberView.PrivateSelectItem){
        setBackgroundResource(R.drawable.wm_chatting_member_item_bg)
        var tvNickName = findViewById<TextView>(R.id.tvMeetingMemberName)
        tvNickName.text = item.strNickName
        // Co-host is checked first, so an item flagged as both host and co-host shows the co-host
        // label.
        if (item.isCoHost){

            findViewById<TextView>(R.id.tvMeetingMemberHost).text =
                (activity.getString(R.string.wm_meeting_chat_private_co_host))
            findViewById<TextView>(R.id.tvMeetingMemberHost).visibility = VISIBLE
        }else{
            if(item.isHost){
                findViewById<TextView>(R.id.tvMeetingMemberHost).text =
                    (activity.getString(R.string.wm_meeting_chat_private_host))
                findViewById<TextView>(R.id.tvMeetingMemberHost).visibility = VISIBLE
            } else {
                // Plain members get an empty label that is also GONE, so no stale host text is
                // left behind and the name can use the freed space.
                findViewById<TextView>(R.id.tvMeetingMemberHost).text = ("")
                findViewById<TextView>(R.id.tvMeetingMemberHost).visibility = GONE
            }
        }
        if(item.isCheck){
            findViewById<ImageView>(R.id.item_checked).visibility =VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether or
            // not they are checked.
            findViewById<ImageView>(R.id.item_checked).visibility =INVISIBLE
        }
        // The default bitmap is set on every bind, so a row with no avatar data still shows this
        // image.
        val bm = BitmapFactory.decodeResource(activity.resources,R.drawable.wm_private_chat_head_all_member)
        findViewById<AvatarView>(R.id.tvMeetingMemberHeadIcon).setDefaultBitmap(bm)

        // The avatar loads only when both ids are non-empty and originalInfo is present; otherwise
        // the default bitmap stays.
        if (item.strAppID.isNotEmpty() && item.strAppUID.isNotEmpty() && item.originalInfo != null) {
            findViewById<AvatarView>(R.id.tvMeetingMemberHeadIcon).load(item.originalInfo!!)
        }
    }

}
