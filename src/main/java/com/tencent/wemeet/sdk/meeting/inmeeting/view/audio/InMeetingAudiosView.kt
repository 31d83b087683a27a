/*
 * Shows the participants of an audio view model as a paged grid in a RecyclerView, with a page
 * indicator beneath it. The view model pushes the participant list through onAudioVmUserList,
 * which copies it into the adapter's backing list and sets a flag that the global layout listener
 * handles on the next pass. That listener resizes visible items when the view's width changes, and
 * when the flag is set it scrolls to the layout manager's current page and redraws the indicator.
 * mOrientation is shared with the item holders so that each holder remeasures once after a
 * rotation. onDestroy must be called to detach the scroll helper and remove the layout listener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAudio
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.RProp.AudioVm_kIndicatorInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.RProp.AudioVm_kUserIndexList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.PageIndicatorView
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.CenterPageLayoutManager
import com.tencent.wemeet.sdk.base.widget.list.PageLayoutManager
import com.tencent.wemeet.sdk.base.widget.list.RecyclerViewPagingScrollHelper

@WemeetModule(name = "app")
class InMeetingAudiosView(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs),
    MVVMView<StatefulViewModel> {


    /**
     * Binds each Variant in mData to an AudioMemberViewHolder inflated from the item layout.
     */
    private var mAdapter: BindableAdapter<Variant>
    /**
     * Changed only in place by updateUserList, so the adapter keeps reading the same list object.
     */
    private val mData = Variant.newList()
    private val mScrollHelper: RecyclerViewPagingScrollHelper
    private val mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Holds the last orientation from onConfigurationChanged and stays 0 until then; holders also
     * start at 0, so the first binds do not remeasure.
     */
    private var mOrientation: Int = 0


    /**
     * Starts at -1 so the first global layout always counts as a width change and runs
     * updateChildSize.
     */
    private var mWidth: Int = -1
    /**
     * Set when a new user list arrives and cleared after the next global layout has reset the
     * indicator.
     */
    private var updateIndicatorOnLayout = false

    init {

        inflate(context, R.layout.wm_in_meeting_audios_view, this)

        mAdapter = BindableAdapter(
            { itemView: View -> AudioMemberViewHolder(itemView) },
            R.layout.wm_in_meeting_audios_item,
            mData
        )
        findViewById<RecyclerView>(R.id.rvAudioMembers).let {
            // With no item animator, notifyDataSetChanged redraws items without change animations.
            it.itemAnimator = null
            it.adapter = mAdapter

            // Grid size comes from resources, which can differ by configuration;
            // onConfigurationChanged reads these values again.
            val row = it.resources.getInteger(R.integer.wm_in_meeting_audio_members_rows)
            val col = it.resources.getInteger(R.integer.wm_in_meeting_audio_members_columns)

            // After each page layout, the indicator is redrawn for the page just laid out.
            it.layoutManager = object : CenterPageLayoutManager(row, col) {
                override fun onChildrenLayout(
                    page: Int,
                    firstVisibleItem: Int,
                    lastVisibleItem: Int
                ) {
                    super.onChildrenLayout(page, firstVisibleItem, lastVisibleItem)
                    freshIndicator(page)

                }

            }
        }
        mScrollHelper = RecyclerViewPagingScrollHelper(findViewById(R.id.rvAudioMembers))
        mGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Example: after a rotation the width goes from 1080 to 2340, so visible items are
                // resized and a relayout is requested.
                if (mWidth != width) {
                    // view解析到此后，layoutManager updateview logic
                    // 更新完全后，layoutManager触发onChildrenLayout
                    // 然后freshIndicator
                    updateChildSize()
                    getLayoutManager().requestLayout()
                }
                if (updateIndicatorOnLayout) {
                    // view解析完后触发resetindicator的逻辑
                    val page = getLayoutManager().currentPage
                    // Aligns the scroll position to the current page after the list changed.
                    mScrollHelper.scrollToPosition(page)
                    freshIndicator(page)
                    updateIndicatorOnLayout = false
                }
                // Stored after both checks so that only the next real width change triggers a
                // resize.
                mWidth = width
            }
        }
        // Stays registered until onDestroy removes it.
        viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)

        findViewById<PageIndicatorView>(R.id.pageIndicator).let {
            it.setCurrentPageDrawable(R.drawable.wm_indi_se)
            it.setOtherPageDrawable(R.drawable.wm_indi_unse)
        }
    }

    /**
     * The cast holds because init installs a CenterPageLayoutManager.
     */
    private fun getLayoutManager() =
        findViewById<RecyclerView>(R.id.rvAudioMembers).layoutManager as PageLayoutManager

    /**
     * One page hides the dots with setPages(0, 0); for example, 3 pages while on page 1 gives
     * setPages(3, 1).
     */
    internal fun freshIndicator(page: Int) {
        val pageCount = getLayoutManager().pageCount
        if (pageCount == 1) {
            findViewById<PageIndicatorView>(R.id.pageIndicator).setPages(0, 0)
        } else {
            findViewById<PageIndicatorView>(R.id.pageIndicator).setPages(pageCount, page)
        }
    }

    /**
     * Rows and columns are read again so the new configuration's values apply, and
     * notifyDataSetChanged rebinds every holder so each can compare its orientation with
     * mOrientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onConfigurationChanged " + newConfig.orientation)
        }
        mOrientation = newConfig.orientation
        findViewById<RecyclerView>(R.id.rvAudioMembers).let {
            val layoutManager = (it.layoutManager as CenterPageLayoutManager)
            val rows = resources.getInteger(R.integer.wm_in_meeting_audio_members_rows)
            val cols = resources.getInteger(R.integer.wm_in_meeting_audio_members_columns)
            layoutManager.rows = rows
            layoutManager.columns = cols

            layoutManager.requestLayout()
        }
        mAdapter.notifyDataSetChanged()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "width = $width")
        }
    }

    /**
     * Only attached, visible children are resized; marking each holder with mOrientation stops
     * onBind from remeasuring it again.
     */
    private fun updateChildSize() {
        for (i in 0 until findViewById<RecyclerView>(R.id.rvAudioMembers).childCount) {
            val childView = findViewById<RecyclerView>(R.id.rvAudioMembers).getChildAt(i)
            if (childView.visibility != View.VISIBLE) continue
            val holder = findViewById<RecyclerView>(R.id.rvAudioMembers)
                .getChildViewHolder(childView) as AudioMemberViewHolder
            (holder.itemView as AudioItemView).updateSize()
            holder.setOrientation(mOrientation)

        }
    }

    /**
     * The flag is set before the list changes, so the layout that follows notifyDataSetChanged
     * resets the page and indicator.
     */
    @VMProperty(name = AudioVm_kUserIndexList)
    fun onAudioVmUserList(newValue: Variant.List, oldValue: Variant.List) {
        updateIndicatorOnLayout = true
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "AudioVm_kUserIndexList $newValue")
        }
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "AudioVm_kUserIndexList $oldValue")
        }
        updateUserList(newValue)
    }

    @VMProperty(name = AudioVm_kIndicatorInfo)
    fun setMaxPagePointCount(infos: Variant.Map) {
        // The map is passed to the indicator without changes.
        findViewById<PageIndicatorView>(R.id.pageIndicator).setIndicatorInfo(infos)
    }

    /**
     * The visibility call is skipped when no view model is attached.
     */
    fun onResume() {
        if (isViewModelAttached) {
            viewModel.setVisible(true)
        }
    }

    fun onStop() {
        if (isViewModelAttached) {
            viewModel.setVisible(false)
        }
    }


    fun onDestroy() {
        mScrollHelper.detach()
        viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    fun refresh() {
        if (isViewModelAttached) mAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing and refilling keeps mData the same object the adapter was built with.
     */
    private fun updateUserList(list: Variant.List) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "size =  ${list.sizeDeprecated()}")
        }
        mData.clear()
        mData.addAll(list)
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Tells the MVVM layer which view model to attach.
     */
    override val viewModelType: Int = kViewModelAudio




    /**
     * Inner class so binding can read the enclosing view's mOrientation.
     */
    inner class AudioMemberViewHolder(itemView: View) :
        BindableViewHolder<Variant>(itemView) {

        /**
         * Orientation this holder last measured for; it differs from mOrientation only after a
         * rotation.
         */
        private var mHoldlerOrientation = 0
        override fun onBind(pos: Int, item: Variant) {
            WeMeetLog.i("Log", "AudioViewOnBind $pos $item")
            (itemView as? AudioItemView)?.let {
                it.setUserId(item)
                // A holder is remeasured only on the first bind after an orientation change.
                if (mHoldlerOrientation != mOrientation) {
                    //orientation改变后，item需要重新测量
                    it.updateSize()
                    setOrientation(mOrientation)
                }

            }
        }

        fun setOrientation(value: Int) {
            mHoldlerOrientation = value
        }

        /**
         * Audio items are never clickable.
         */
        override fun getItemClickable(): Boolean {
            return false
        }

    }


    companion object {
        private const val TAG = "InMeetingAudioMembers"
    }


}
