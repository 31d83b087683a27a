/*
 * Runs a network check screen from a view model. The three VMProperty methods take maps from the
 * view model and fill in the intro text, the in-progress text and the final result rows.
 * onFinishInflate sets up the list adapter, shows the start layout and hides the result layout.
 * The start and re-check buttons both swap the button label for a spinner, disable the start
 * button and send the detect action. netWorkDetectResult then rebuilds mData, picks a success or
 * failure icon and swaps the result layout in. mData and mAdapter are shared between inflation and
 * the result handler, so inflation must finish before a result arrives.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelNetworkDetector
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.NetworkDetectorVm_kNetworkDetectResult
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.NetworkDetectorVm_kNetworkDetectUIInit
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.NetworkDetectorVm_kNetworkDetectingUIUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.NetworkDetector_kActionDetectNetwork
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.util.DeviceUtil

@WemeetModule(name = "app")
private class NetworkDetectorView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    companion object {
        const val ITEM_TYPE_NORMAL = 1
    }

    /**
     * Assigned in onFinishInflate. Because it is lateinit, a result delivered before then would
     * throw when netWorkDetectResult reaches the adapter.
     */
    lateinit var mAdapter: BindableAdapter<NetworkConnectInfo>

    @WemeetModule(name = "app")
    data class NetworkConnectInfo(val itemType: Int = ITEM_TYPE_NORMAL) {
        var keyName: String = ""
        var keyValue: String = ""
        var keyValueTextColor: Int = 0 //以TextView.setTextColor()为准
        // Zero means the check for this row passed. A nonzero value in any row makes
        // netWorkDetectResult show the failure icon.
        var errorCode: Int = 0
    }

    @WemeetModule(name = "app")
    private inner class ConnectInfoAdapter(itemView: View) : BindableViewHolder<NetworkConnectInfo>(itemView) {
        /**
         * Looks up both text views on every bind, then copies the row's name, its result text and
         * the result text color into them.
         */
        override fun onBind(pos: Int, item: NetworkConnectInfo) {
            containerView.findViewById<TextView>(R.id.tvNameNetwork).text = item.keyName
            containerView.findViewById<TextView>(R.id.tvConnectedState).text = item.keyValue
            containerView.findViewById<TextView>(R.id.tvConnectedState).setTextColor(item.keyValueTextColor)
        }
    }

    val mData: MutableList<NetworkConnectInfo> = arrayListOf()

    @VMProperty(name = NetworkDetectorVm_kNetworkDetectUIInit)
    fun netWorkDetectUIInit(value: Variant.Map) {
        findViewById<TextView>(R.id.tvDetectoringCount).text = value.getString("title")
        findViewById<TextView>(R.id.tvDetectorDes).text = value.getString("desc")
        findViewById<TextView>(R.id.tvBtnText).text = value.getString("button_text")
        // Shows the button label again and hides the spinner, undoing what the button clicks set.
        findViewById<TextView>(R.id.tvBtnText).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbarDetecting).visibility = View.GONE
        findViewById<HeaderView>(R.id.headerView).setMiddleText(value.getString("title"))
    }

    @VMProperty(name = NetworkDetectorVm_kNetworkDetectingUIUpdate)
    fun netWorkDetectingUIUpdate(value: Variant.Map) {
        findViewById<TextView>(R.id.tvDetectoringCount).text = value.getString("title")
        findViewById<TextView>(R.id.tvDetectorDes).text = value.getString("desc")
    }

    @VMProperty(name = NetworkDetectorVm_kNetworkDetectResult)
    fun netWorkDetectResult(value: Variant.Map) {

        // Cleared first so that a repeated result replaces the earlier rows instead of adding to
        // them.
        mData.clear()

        val list = value.get("items").asList()
        for (i in 0 until list.sizeDeprecated()) {
            val info = NetworkConnectInfo()
            val it = list.get(i).asMap()
            info.keyName = it.getString("item_text")
            info.keyValue = it.getString("result_text")
            // The color arrives as a string and is turned into the Int that onBind later passes to
            // setTextColor.
            info.keyValueTextColor = it.getString("result_text_color").toColorOrDefault()
            info.errorCode = it.getInt("err_code")
            mData.add(info)
        }

        mAdapter.notifyDataSetChanged(mData)

        // With error codes 0, 0, 5, allSuccess turns false at the third row and the loop stops. An
        // empty items list leaves it true, which shows the success icon.
        var allSuccess = true
        for (info in mData) {
            if (info.errorCode != 0) {
                allSuccess = false
                break
            }
        }

        if (allSuccess) {
            findViewById<ImageView>(R.id.ivSuccessIcon).setImageResource(R.drawable.wm_icon_setting_network_detector_success)
        } else {
            findViewById<ImageView>(R.id.ivSuccessIcon).setImageResource(R.drawable.wm_icon_setting_network_detector_fail)
            // The re-check button text is set only on failure. After a full success it keeps
            // whatever text it had before.
            findViewById<Button>(R.id.btnReDetect).text = value.getString("redetect_text")
        }

        findViewById<TextView>(R.id.tvDetectResult).text = value.getString("result_title")
        findViewById<TextView>(R.id.tvDetectResultDes).text = value.getString("result_desc")

        // Hides the start layout and shows the result layout, the reverse of the starting state
        // set in onFinishInflate.
        findViewById<RelativeLayout>(R.id.layoutBeginDetect).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layoutDetectResult).visibility = View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mAdapter = BindableAdapter({ ConnectInfoAdapter(it) }, R.layout.wm_item_setting_network_detect_info)
        findViewById<RecyclerView>(R.id.rvNetworkInfos).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvNetworkInfos).layoutManager = LinearLayoutManager(activity)

        // Gives the adapter the list, which is still empty here, so the clear after it has nothing
        // to remove at this point.
        mAdapter.notifyDataSetChanged(mData)
        mData.clear()

        findViewById<RelativeLayout>(R.id.layoutBeginDetect).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layoutDetectResult).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.btnBeginDetect).setOnClickListener {
            findViewById<TextView>(R.id.tvBtnText).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progressbarDetecting).visibility = View.VISIBLE
            // Disabling the start button stops a second tap from sending another detect action
            // while the check runs.
            findViewById<RelativeLayout>(R.id.btnBeginDetect).isEnabled = false
            viewModel.handle(NetworkDetector_kActionDetectNetwork)
        }

        // Re-check goes back to the start layout in its busy state and sends the same detect
        // action as the start button.
        findViewById<Button>(R.id.btnReDetect).setOnClickListener {
            findViewById<RelativeLayout>(R.id.layoutDetectResult).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.layoutBeginDetect).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBtnText).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progressbarDetecting).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.btnBeginDetect).isEnabled = false
            viewModel.handle(NetworkDetector_kActionDetectNetwork)
        }

        scalePageBottomImg()
    }

    private fun scalePageBottomImg() {
        //页面底部的背景图片需要拉伸
        val opt = BitmapFactory.Options()
        // With this flag, decodeResource fills only outWidth and outHeight in opt and decodes no
        // pixels.
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.drawable.wm_bg_setting_network_detector, opt)

        val screenWidth = DeviceUtil.getScreenWidthPixel()
        // Scales the image to screen width and keeps its aspect ratio. For example, an 800x200
        // image on a 1080-pixel screen gives 200*1080/800 = 270. Multiplying before dividing keeps
        // integer truncation to a single step.
        val screenHeight = opt.outHeight * screenWidth / opt.outWidth

        val layoutParams = findViewById<ImageView>(R.id.ivPageBottom).layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = screenWidth
        layoutParams.height = screenHeight

        findViewById<ImageView>(R.id.ivPageBottom).setImageResource(R.drawable.wm_bg_setting_network_detector)
    }

    /**
     * Tells the MVVM layer which view model type to bind to this view.
     */
    override val viewModelType: Int = kViewModelNetworkDetector
}
