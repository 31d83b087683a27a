/*
 * Shows one received red packet as a ConstraintLayout that switches between a cover child and a
 * detail child. User actions and login results go to the attached view model as numbered commands
 * through handle. State maps come back through onStateChange, which picks the visible child,
 * pushes UI data into it, and toggles loading, animation and gallery scrolling. Data enters
 * through onBind, which sends command 8 built from either the activity intent's data map or a
 * gallery item's ticket. The children are found by id, so rpItemCover and rpItemDetail must be
 * inflated before any state arrives.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketReceiver
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.loginutlis.AuthController
import java.lang.ref.WeakReference

@WemeetModule(name = "app")
class RedPacketItemReceiver @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>,
    RedPacketItemCoverView.OnRedPacketItemPackViewClickListener,
    RedPacketItemDetailView.OnRedPacketItemUnPackViewClickListener {

    /**
     * The gallery uses this to turn its scrolling on or off: state 5 passes true and state 6
     * passes false. Setting null logs a fault but still stores it.
     */
    var enableGalleryScroll: ((Boolean) -> Unit)? = null
        set(value) {
            if (value == null) {
                WeMeetLog.fault("Log", "check $value")
            }
            field = value
        }

    /**
     * When false, onInterceptTouchEvent takes every touch, so the cover and detail children
     * receive none.
     */
    var touchEnable = true

    /**
     * An OAuth2Param result becomes command 5 with its auth code and from set to 1. Any other
     * param type only logs a fault. Cancel maps to command 6 and failure to command 7. The
     * activity is held weakly.
     */
    private val authController = AuthController(WeakReference<BaseActivity>(baseActivity)) { authParam ->
        when (authParam) {
            is OAuth2Param -> {
                viewModel.handle(5, Variant.ofMap(
                    "auth_code" to authParam.authCode,
                    "from" to 1
                ))
            }
            else -> WeMeetLog.fault("Log", "invalid param $authParam")
        }
    }.apply {
        cancelCallback = {
            viewModel.handle(6)
        }
        failCallback = {
            viewModel.handle(7)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!touchEnable) {
            return true;
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Runs after super so the view model is attached when onBind sends command 8.
        onBind()
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        WeMeetLog.i("Log", "$value")
        // May be null; the states that read it then skip attaching data but still switch the
        // visible child.
        val uidata = value.getMap("data")
        val state = value.getInt("state")
        // States below 100 drive the cover view and states of 100 or more drive the detail view.
        // State 0 is the exception: it starts login.
        when (state) {
            3 -> {
                showRedPacketCoverView(true)
                uidata?.let { data ->
                    attachUIDataToCoverView(data, state)
                }
                // State 3 shows the cover, attaches data, then starts loading; state 4 later stops
                // it.
                itemCoverView.startLoading()
            }
            4 -> {
                itemCoverView.stopLoading()
            }
            5 -> {
                itemCoverView.startAnimatorIfNeeded()
                enableGalleryScroll?.invoke(true)
            }
            6 -> {
                itemCoverView.stopAnimatorIfNeeded()
                enableGalleryScroll?.invoke(false)
            }
            // States 100 and 101 refresh the detail view with an empty map and leave the visible
            // child unchanged.
            100 -> {
                val data = Variant.newMap()
                attachUIDataToDetailView(data, state)
            }
            101 -> {
                val data = Variant.newMap()
                attachUIDataToDetailView(data, state)
            }
            10 -> {
                showRedPacketCoverView(true)
                uidata?.let { data ->
                    attachUIDataToCoverView(data, state)
                }
            }
            7 -> {
                showRedPacketCoverView(true)
                uidata?.let { data ->
                    attachUIDataToCoverView(data, state)
                }
            }
            8 -> {
                showRedPacketCoverView(true)
                uidata?.let { data ->
                    attachUIDataToCoverView(data, state)
                }
            }
            9 -> {
                showRedPacketCoverView(true)
                uidata?.let { data ->
                    attachUIDataToCoverView(data, state)
                }
            }
            102 -> {
                showRedPacketCoverView(false)
                uidata?.let { data ->
                    attachUIDataToDetailView(data, state)
                }
            }
            // Resets the cover: it stops loading and animation, dismisses the activity's loading
            // indicator, then attaches an empty map.
            11 -> {
                showRedPacketCoverView(true)
                itemCoverView.stopLoading()
                itemCoverView.stopAnimatorIfNeeded()
                (activity as BaseActivity).dismissLoading()
                val data = Variant.newMap()
                attachUIDataToCoverView(data, state)
            }
            103 -> {
                itemCoverView.stopLoading()
                itemCoverView.stopAnimatorIfNeeded()
                (activity as BaseActivity).dismissLoading()
                val data = Variant.newMap()
                attachUIDataToDetailView(data, state)
            }
            0 -> {
                // The result comes back through authController's callbacks as command 5, 6 or 7.
                authController.loginByWeChat()
            }
        }
    }

    /**
     * Looked up by id on every access and not cached.
     */
    private val itemCoverView: RedPacketItemCoverView
        get() = findViewById(R.id.rpItemCover)

    private val itemDetailView: RedPacketItemDetailView
        get() = findViewById(R.id.rpItemDetail)

    // Switches between cover and detail; does nothing if the requested one is already visible
    private fun showRedPacketCoverView(coverViewVisible: Boolean) {
        // If the cover is already visible and the cover is requested, the method returns early and
        // changes no visibility.
        if (itemCoverView.isVisible && coverViewVisible) {
            return
        }
        if (itemDetailView.isVisible && !coverViewVisible) {
            return
        }
        itemCoverView.isVisible = coverViewVisible
        itemDetailView.isVisible = !coverViewVisible
    }

    /**
     * The default state of -1 equals STATE_UNKNOWN.
     */
    private fun attachUIDataToCoverView(uiData: Variant.Map, state: Int = -1) {
        // The listener is set again on every attach, so clicks in this child reach the overrides
        // below.
        itemCoverView.setClickListener(this)
        itemCoverView.onUiDataAttached(uiData, state)
    }

    private fun attachUIDataToDetailView(uiData: Variant.Map, state: Int = -1) {
        itemDetailView.setClickListener(this)
        itemDetailView.onUiDataAttached(uiData, state)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        WeMeetLog.i("Log", "")
    }

    override val viewModelType: Int
        get() = kViewModelRedPacketReceiver

    /**
     * 接受红包
     */
    fun onBind(item: RedPacketGalleryView.RedPacketItem) {
        // Sends only the ticket, unlike the intent path, which forwards the whole data map.
        val uiData = Variant.ofMap("ticket" to item.ticket)
        viewModel.handle(8, uiData)
    }

    /**
     * 接受获取Activity的Intent进行红包数据的初始化
     */
    fun onBind() {
        // Nothing happens when there are no extras or no data map. Command 8 is sent only when the
        // map holds a non-empty ticket; otherwise the full extras are logged.
        activity.intent.extras?.toVariant()?.let { variant ->
            variant.getMap("data")?.let { map ->
                if (map.has("ticket") && map.getString("ticket").isNotEmpty()) {
                    viewModel.handle(8, map)
                } else {
                    WeMeetLog.e("Log", "$variant")
                }

            }
        }
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        // Clears the callbacks so a late login result does not reach a detached view model.
        authController.removeAllCallBack()
    }

    override fun onDetailClick() {
        viewModel.handle(11)
    }

    override fun onOpenClick() {
        viewModel.handle(10)
    }

    override fun onDetailsBackClick(ticket: String) {
        viewModel.handle(13, Variant.ofMap("ticket" to ticket))
    }

    override fun onCheckMoreRedPacketDetail() {
        // Only this click checks attachment first; the other click handlers call handle directly.
        withViewModel {
            viewModel.handle(12)
        }
    }

    /**
     * Runs body only when a view model is attached; otherwise it logs an error and drops the call.
     */
    private fun withViewModel(body: () -> Unit) {
        if (!isViewModelAttached) {
            WeMeetLog.e("Log", "viewModel not attached!")
        } else {
            body()
        }
    }

    companion object {
        const val ALPHA_DURATION_TIME = 500L
        const val STATE_UNKNOWN = -1
    }
}
