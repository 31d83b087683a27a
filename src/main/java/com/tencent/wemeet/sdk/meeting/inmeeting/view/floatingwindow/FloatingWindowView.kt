/*
 * Shows two system overlay windows: a draggable stop-sharing button and a record indicator that
 * stays put. Tapping the button posts a CloseSelfScreenShareEvent on the default EventBus, while
 * dragging it moves the window. create() must run first, because it fills every lateinit field: it
 * gets the WindowManager, inflates the views, builds both layout params, adds both windows and
 * then applies the record state. The touch listener changes mLayoutParams in place and pushes each
 * change through updateViewLayout.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.floatingwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.event.CloseSelfScreenShareEvent
import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class FloatingWindowView(private val context: Context) {

    companion object {
        private const val TAG = "FloatingWindowView"
    }

    private lateinit var mWindowView: View
    private lateinit var mRecordWindowView: View
    private lateinit var mWindowManager: WindowManager
    private lateinit var mLayoutParams: WindowManager.LayoutParams
    private lateinit var mRecordLayoutParams: WindowManager.LayoutParams

    /**
     * Order matters here: views and params must exist before addView, and the visibility update
     * runs last because it reads mWindowView's visibility.
     */
    fun create(mRecordOn: Boolean) {
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        initWindowViews()
        initLayoutParams()
        mWindowManager.addView(mWindowView, mLayoutParams)
        mWindowManager.addView(mRecordWindowView, mRecordLayoutParams)
        WeMeetLog.i("Log", "")
        updateRecordFloatingWindow(mRecordOn)

    }

    /**
     * Calling this before create() throws UninitializedPropertyAccessException, because both views
     * and the manager are lateinit.
     */
    fun close() {
        mWindowManager.removeView(mWindowView)
        // The record view is always added in create(), whether shown or not
        mWindowManager.removeView(mRecordWindowView)
        WeMeetLog.i("Log", "")
    }

    private fun initWindowViews() {
        // These locals are captured by the touch listener. ACTION_DOWN sets them and later MOVE
        // and UP events of the same gesture read them.
        var fingerX: Int = 0
        var fingerY: Int = 0
        var curWindowX: Int = 0
        var curWindowY: Int = 0
        // 浮窗
        mWindowView = LayoutInflater.from(context)
            .inflate(R.layout.wm_floating_window_layout, null)
        // 录制中的浮窗
        mRecordWindowView = LayoutInflater.from(context)
            .inflate(R.layout.wm_floating_record_window_layout, null)
        // 获取浮窗布局视图
        val endSharedLayout = mWindowView.findViewById<View>(R.id.endShareWindow) as RelativeLayout
        val view = mWindowView.findViewById<View>(R.id.ivEndSharedWindow) as ImageView
        endSharedLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        endSharedLayout.setBackgroundResource(R.drawable.wm_floating_btn_stop_sharing_bg_pressed)
                        view.setBackgroundResource(R.drawable.wm_floating_btn_stop_sharing_pressed)

                        fingerX = event.rawX.toInt()
                        fingerY = event.rawY.toInt()
                        curWindowX = mLayoutParams.x
                        curWindowY = mLayoutParams.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The offset is measured from the down point, not from the previous move,
                        // so the window origin equals its origin at down plus the total finger
                        // travel. For example, a down at raw x 200 with window x 40, then a move
                        // to raw x 260, gives x 100.
                        val xMoved = event.rawX.toInt() - fingerX
                        val yMoved = event.rawY.toInt() - fingerY
                        mLayoutParams.x = curWindowX + xMoved
                        mLayoutParams.y = curWindowY + yMoved
                        mWindowManager.updateViewLayout(mWindowView, mLayoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        endSharedLayout.setBackgroundResource(R.drawable.wm_floating_btn_stop_sharing_bg_normal)
                        view.setBackgroundResource(R.drawable.wm_floating_btn_stop_sharing_normal)
                        // A gesture counts as a tap when the finger moved under 5 px on both axes.
                        // A down at (300,500) and an up at (303,498) differ by 3 and 2, so the
                        // close event is posted. An up at (310,500) differs by 10, so the drag
                        // statistic is logged with the final raw position.
                        if (Math.abs(event.rawX.toInt() - fingerX) < 5 && Math.abs(event.rawY.toInt() - fingerY) < 5) {
                            EventBus.getDefault().post(CloseSelfScreenShareEvent())
                        } else {
                            Statistics.stat(
                                "floating_window_screen_share_drag", mapOf(
                                    "x" to event.rawX.toInt().toString(),
                                    "y" to event.rawY.toInt().toString(),
                                )
                            )
                        }
                    }
                }
                // Returning true consumes the gesture, so MOVE and UP events keep reaching this
                // listener.
                return true
            }
        })
    }

    private fun initLayoutParams() {
        mLayoutParams = WindowManager.LayoutParams().apply {
            // NOT_FOCUSABLE keeps key input away from the overlay. NOT_TOUCH_MODAL lets touches
            // outside the button reach the windows behind it.
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        mLayoutParams.format = PixelFormat.RGBA_8888
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With CENTER_VERTICAL, y is an offset from the screen's vertical centre, so the initial y
        // of 0 places the button mid-height on the left edge.
        mLayoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        mRecordLayoutParams = WindowManager.LayoutParams().apply {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mRecordLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mRecordLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        mRecordLayoutParams.format = PixelFormat.RGBA_8888
        mRecordLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mRecordLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The record indicator has no touch listener, so it stays at this top-left offset of
        // 100,30.
        mRecordLayoutParams.gravity = Gravity.START or Gravity.TOP
        mRecordLayoutParams.x = 100
        mRecordLayoutParams.y = 30
    }

    /**
     * 录屏图标可见性控制
     */
    fun updateRecordFloatingWindow(mRecordOn: Boolean) {
        // The record state changes only while the share window is visible; otherwise the call is
        // ignored and the indicator keeps its previous visibility.
        if (mWindowView.visibility == View.VISIBLE) {
            mRecordWindowView.visibility = if (mRecordOn) View.VISIBLE else View.GONE
        }
    }
}
