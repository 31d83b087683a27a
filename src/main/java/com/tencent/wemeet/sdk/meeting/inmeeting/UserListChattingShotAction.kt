/*
 * Sets up the camera entry of the chat plus panel from a Variant map, with its title from "title"
 * and a fixed camera icon. A click always notifies the view model first. It then asks the view to
 * request camera permission, but only if the hosting activity lacks that permission. The entry is
 * added to plusLayout only when isShowShotBtn holds.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.Manifest
import android.widget.LinearLayout
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
internal class UserListChattingShotAction(private val map: Variant.Map, private val view: UserListChattingBottomSheetFragmentView) : () -> Unit {
    override fun invoke() {
        WeMeetLog.i("Log", "onUpdateSendImageButtonInfo add shot view")
        view.mTakePhotoViewUnit.setTitle(map.getString("title"))
        view.mTakePhotoViewUnit.setIcon(R.drawable.wm_icon_more_camera)
        view.mTakePhotoViewUnit.setOnClickListener {
            view.viewModel.handle(map.getInt("action"), map)
            // When permission is already granted, nothing further happens in this handler.
            if (!view.activity.isPermissionGranted(Manifest.permission.CAMERA)) {
                view.requestPermission()
            }
        }
        if (view.isShowShotBtn) {
            view.findViewById<LinearLayout>(R.id.plusLayout).addView(view.mTakePhotoViewUnit)
        }
    }
}
