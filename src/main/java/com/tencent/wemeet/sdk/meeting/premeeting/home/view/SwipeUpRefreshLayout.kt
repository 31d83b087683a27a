package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** Pull-to-refresh container of the meeting lists (home, history). */
@WemeetModule(name = "app")
open class SwipeUpRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    @WemeetModule(name = "app")
    interface OnRefreshListener : SwipeRefreshLayout.OnRefreshListener
}
