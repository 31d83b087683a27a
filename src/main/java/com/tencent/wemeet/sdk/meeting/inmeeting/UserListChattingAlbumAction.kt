/*
 * Builds the album entry of the chat plus panel from a Variant map: the title comes from "title"
 * and the icon is fixed. Clicking it forwards the map's "action" id to the view model, then starts
 * photo sending. The entry is added to plusLayout only when isShowAlbumBtn is set.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.widget.LinearLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
internal class UserListChattingAlbumAction(private val map: Variant.Map, private val view: UserListChattingBottomSheetFragmentView) : () -> Unit {
    override fun invoke() {
        WeMeetLog.i("Log", "onUpdateSendImageButtonInfo add album view")
        view.mAlbumViewUnit.setTitle(map.getString("title"))
        view.mAlbumViewUnit.setIcon(R.drawable.wm_icon_more_album)
        view.mAlbumViewUnit.setOnClickListener {
            // The view model receives the whole map along with the action id, before the photo
            // flow starts.
            view.viewModel.handle(map.getInt("action"), map)
            view.startSendPhoto()
        }
        if (view.isShowAlbumBtn) {
            view.findViewById<LinearLayout>(R.id.plusLayout).addView(view.mAlbumViewUnit)
        }
    }
}
