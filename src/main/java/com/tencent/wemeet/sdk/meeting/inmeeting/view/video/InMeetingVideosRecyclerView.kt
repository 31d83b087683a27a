/*
 * Runs the in-meeting video grid as a paged RecyclerView driven by a view model. Each view-model
 * property setter passes its data to a VideoListBuilder. The adapter data changes only through
 * updateList, which swaps in a new VideoList and applies its DiffUtil result, and each item then
 * gets a holder and a layout from its VideoViewType. After every page layout, the custom
 * PageLayoutManager reports the visible videos and page indicator state back to the view model,
 * while taps, double taps and mode changes become actions such as swap or switch video mode.
 * Construction registers with EventBus and starts the orientation controller, so onDestroy must be
 * called to cancel coroutines, stop the controller, drop sticky events and unregister.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHybridLayout
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ModelDefine.Video_kMeetingVideoModeNormal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ModelDefine.Video_kMeetingVideoModeTile
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kBigView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kIndicatorInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kMobileSecondPageType
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kNormalUserList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kSelfIndex
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kShowToggleLandscapeView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kSmallViewHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kToggleLandscape
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kUserList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kVideoMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kVideoItemTypeVoiceActivated
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionClickToggleLandscape
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionRequestEnterImmersiveMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionSwap
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionSwitchVideoMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionToggleLandscape
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionUpdateVisibleVideo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.PageIndicatorView
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.PageLayoutManager
import com.tencent.wemeet.sdk.base.widget.list.RecyclerViewPagingScrollHelper
import com.tencent.wemeet.sdk.event.FreshInMeetingHidePanelStateEvent
import com.tencent.wemeet.sdk.event.InMeetingEmptyAreaClickEvent
import com.tencent.wemeet.sdk.event.PageIndicatorUpdateEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingAnimationManager
import com.tencent.wemeet.sdk.util.Size

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the VideoListHolder (isInComputingLayout, currentList, updateList) and as the
 * MeetingAnimationManager.Callback, and is passed twice to VideoListBuilder; coroutines launched
 * here use the delegated MainScope and so run on the main thread until onDestroy cancels them.
 */
@WemeetModule(name = "app")
class InMeetingVideosRecyclerView(ctx: Context, attrs: AttributeSet) : RecyclerView(ctx, attrs),
    MVVMView<StatefulViewModel>, CoroutineScope by MainScope(),
    VideoListHolder, MeetingAnimationManager.Callback {

    companion object {
        /**
         * Span count shared by the page layout manager, the full-size span sizes and the
         * orientation controller.
         */
        private const val LAYOUT_SPAN_COUNT = 2
        /**
         * Per-page tile count passed to both the empty starting VideoList and the builder.
         */
        private const val TILE_PAGE_CHILD_COUNT = 4

        const val TAG = "InMeetingVideosKeyLog"
        const val BUTTON_TAG = "InMeetingVideosButtons"
    }

    /**
     * Last value of VideoVm_kShowToggleLandscapeView; updateOrientation uses it to choose between
     * telling the view model and telling the orientation controller directly.
     */
    private var mShowToggleLandscapeView = false

    fun onPermissionChanged() {
    }

    /**
     * Holder for grid tiles; single taps act like taps on empty space, and double taps on video
     * tiles ask the view model for a swap.
     */
    inner class VideoMemberViewHolder(itemView: View) : BindableViewHolder<Variant>(itemView) {
        override fun onBind(pos: Int, item: Variant) {
            WeMeetLog.i("Log", "tileViewOnBind pos = $pos, item = $item")
            (itemView as? VideoTileItemView)?.setUser(item)
        }

        override fun onSingleTap(pos: Int, item: Variant) {
            // Posts the same event that onTouchEvent sends for taps outside any child.
            EventBus.getDefault().post(InMeetingEmptyAreaClickEvent())
        }

        override fun onDoubleTap(pos: Int, item: Variant) {
            // Only a tile that is currently showing video reacts, passing its item map and view
            // item type to onTileViewDoubleClick.
            val tileView = itemView as VideoTileItemView
            if (tileView.isVideo) {
                onTileViewDoubleClick(item.asMap(), tileView.getViewItemType())
            }
        }
    }

    /**
     * Attached to this view; every programmatic jump goes through it, and onDestroy detaches it.
     */
    private val mScrollHelper = RecyclerViewPagingScrollHelper(this)
    /**
     * Built from the hosting activity; started in init, stopped in onDestroy, and switched on or
     * off by the media room, waiting room and meeting dialog callbacks.
     */
    private val mScreenOrientationController = InMeetingScreenOrientationController(
        context.asActivity(),
        LAYOUT_SPAN_COUNT
    )

    // 视频列表数据
    internal val videoList
        get() = mAdapter.data as VideoList<Variant>

    /**
     * Starts with an empty VideoList, so nothing is laid out until the first updateList.
     */
    private val mAdapter = object : MultiTypeBindableAdapter<Variant>(
        VideoList<Variant>(emptyList(), emptyList(), 0, TILE_PAGE_CHILD_COUNT)
    ) {
        override fun createViewHolder(
            inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
            viewType: Int
        ): BindableViewHolder<Variant> {

            // The incoming Int is the ordinal returned by getItemViewType, mapped back to the enum
            // to pick a layout and holder.
            return when (VideoViewType.getViewType(viewType)) {
                VideoViewType.BigSmall -> { // 大小模式解决方案
                    BigSmallViewHolder(
                        inflater.inflate(R.layout.wm_in_meeting_videos_speak_view)
                    )
                }
                VideoViewType.SecondBigSmall -> {
                    TwoMemberViewHolder(
                        inflater.inflate(R.layout.wm_in_meeting_videos_two_member_layout)
                    )
                }
                VideoViewType.Tile -> {
                    VideoMemberViewHolder(
                        inflater.inflate(R.layout.wm_in_meeting_video_tile_cell)
                    )
                }
            }
        }

        // The type comes from the item's map, so the same position can change holder type after a
        // list update.
        override fun getItemViewType(position: Int): Int {
            val item = data[position]
            return VideoViewType.getViewType(item.asMap()).ordinal
        }
    }

    // 自定义 PageLayoutManager 处理所有视频布局
    private val mPageLayoutManager = object : PageLayoutManager(LAYOUT_SPAN_COUNT, 2),
        PageLayoutManager.SpanSizeLookup {
        // Size returned for items that should span the full width, used for two-tile pages and the
        // first tile of a page that is one short.
        private val mSpanWidthMatchParent = PageLayoutManager.SpanSize(
            LAYOUT_SPAN_COUNT,
            LAYOUT_SPAN_COUNT,
            1,
            1
        )
        // Size with every field set to LAYOUT_SPAN_COUNT, given to header items and to a lone
        // tile.
        private val mSpanMatchParent = PageLayoutManager.SpanSize(
            LAYOUT_SPAN_COUNT,
            LAYOUT_SPAN_COUNT,
            LAYOUT_SPAN_COUNT,
            LAYOUT_SPAN_COUNT
        )

        // Last visible list sent to the view model, kept so an unchanged set is not sent again.
        private var mOldVisibleList: Variant.List = Variant.newList()
        // Last indicator state passed to onPageSelected; each layout pass compares its new state
        // against it.
        private var mOldIndicatorData = PageIndicatorUpdateEvent(0)

        // The manager acts as its own span lookup, so getSpanSize reads videoList live on every
        // layout.
        init {
            // BigSmall 填满屏幕
            setSpanSizeLookup(this)
        }

        // Rules are checked in order. Example: headerSize 1 and tileSize 2 gives full size for
        // position 0 and width-only for positions 1 and 2. With tileSize 1, position 1 gets full
        // size. When tileSize equals spanPerPage - 1, only the first tile (position headerSize) is
        // width-only and the rest use the default.
        override fun getSpanSize(i: Int): PageLayoutManager.SpanSize {
            val tileSize = videoList.tileSize
            return when {
                // 布局 大小窗口
                i < videoList.headerSize -> mSpanMatchParent
                // 两画面
                i == videoList.headerSize && tileSize == spanPerPage - 1 -> mSpanWidthMatchParent
                tileSize == 1 -> mSpanMatchParent
                tileSize == 2 -> mSpanWidthMatchParent
                else -> PageLayoutManager.SPAN_SIZE_DEFAULT
            }
        }

        // Runs after the base class lays out a page. Visible videos are checked on every pass, but
        // the indicator and view model are only touched when the indicator event differs from the
        // last one sent.
        override fun onChildrenLayout(page: Int, firstVisibleItem: Int, lastVisibleItem: Int) {
            super.onChildrenLayout(page, firstVisibleItem, lastVisibleItem)
            // update visible video item
            updateVisible()

            // 新的指示器数据
            val newIndicator = PageIndicatorUpdateEvent(pageCount, currentPage)
            // 只有指示器数据变化了，才需要更新指示器和 vm
            if (mOldIndicatorData != newIndicator) {
                // 更新指示器
                this@InMeetingVideosRecyclerView.onPageSelected(newIndicator)
                // Stored only after onPageSelected has run, so that call can still read the old
                // state.
                mOldIndicatorData = newIndicator
            }
        }

        // VideoViewType.layout fills rect for this position; itemSize is then copied from rect so
        // the base manager measures the child to the same bounds.
        override fun onChildLayout(position: Int, itemSize: Size, rect: Rect): Boolean {
            // Read from the current configuration on each child, so after a rotation the next
            // layout uses the new shape.
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val viewItem = videoList[position].asMap()
            val viewType = VideoViewType.getViewType(viewItem)
            viewType.layout(this@InMeetingVideosRecyclerView, videoList, isLandscape, position, itemSize, rect)
            itemSize.width = rect.width()
            itemSize.height = rect.height()
            return true
        }

        // 更新当前可见的视频流，通知业务模块
        private fun updateVisible() {
            // Built fresh from the attached children on each pass; each child's view type adds its
            // own entries to this list.
            val visibleVideos = Variant.newList()
            (0 until this.childCount)
                    .asSequence()
                    .mapNotNull { getChildAt(it) }
                    .map { view -> recyclerView.getChildViewHolder(view).adapterPosition to view }
                    .forEach {
                        val position = it.first
                        val view = it.second
                        val viewState = videoList[position]
                        val viewType = VideoViewType.getViewType(viewState.asMap())
                        viewType.collectVisibleVideo(visibleVideos, viewState, view)
                    }
            // An equal list means nothing changed, and nothing is sent.
            if (visibleVideos != mOldVisibleList) {
                WeMeetLog.i("Log", "visibleStreamIds  = $visibleVideos, old=$mOldVisibleList")
                mOldVisibleList = visibleVideos

                // The view model call is launched as a coroutine so it runs after the layout pass;
                // the attach check is made inside because the view model may detach before it
                // runs, and onDestroy's cancel drops pending sends.
                launch {
                    if (isViewModelAttached) {
                        viewModel.handle(Video_kActionUpdateVisibleVideo, visibleVideos)
                    }
                }
            }
        }
    }

    /**
     * The adapter is set before the layout manager, and both are set before the first scroll.
     */
    init {
        // 设置处理布局
        this.adapter = mAdapter
        // Keeps up to 20 off-screen item views cached.
        setItemViewCacheSize(20)
        // No item animator, so DiffUtil updates apply at once without item animations.
        itemAnimator = null
        // 设置 LayoutManager
        layoutManager = mPageLayoutManager
        setHorizontalScrollBarEnabled(true)
        // 滚动到第一页
        mScrollHelper.scrollToPosition(0)

        // Paired with stop() in onDestroy.
        mScreenOrientationController.start()

        // Needed for the sticky subscription below; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    /**
     * Called only when the indicator state changes. It first sends the mode derived from the new
     * page, then updates the indicator. With no tiles, the indicator gets zero pages whatever the
     * layout reports.
     */
    internal fun onPageSelected(newIndicator: PageIndicatorUpdateEvent) {
        WeMeetLog.i("Log", "$TAG onPageSelected: $newIndicator")
        viewModel.handle(
            Video_kActionSwitchVideoMode,
            Variant.ofMap("video_mode" to viewMode)
        )
        // Requires the parent to be a ViewGroup that holds a pageCircleIndicator view.
        val container = parent as ViewGroup
        val indicator = container.findViewById<PageIndicatorView>(R.id.pageCircleIndicator)

        if (videoList.tileSize == 0) {
            indicator.setPages(0, 0)
        } else {
            indicator.setPages(newIndicator.pageCount, newIndicator.currentPage)
        }
    }

    //单击小窗
    fun onSmallVideoClick() {
        // An empty map sends nothing; otherwise the small view's map is marked voice-activated and
        // sent as a swap.
        val smallView = mVideoListBuilder.copySmallView()
        WeMeetLog.i("Log", "$TAG onSmallVideoClick $smallView")
        if (smallView.isNotEmpty()) {
            smallView.set("video_item_type", VideoItem_kVideoItemTypeVoiceActivated)
            viewModel.handle(
                Video_kActionSwap,
                smallView
            )
        }
    }

    //双击大图
    fun onBigViewDoubleClick() {
        WeMeetLog.i("Log", "$TAG onBigViewDoubleClick")
        // 滚动到大窗口
        mScrollHelper.scrollToPosition(videoList.headerSize)
    }

    //双击分屏
    fun onTileViewDoubleClick(user: Variant.Map, itemType: Int) {
        WeMeetLog.i("Log", "$TAG double tap user $itemType $user")
        // The item type is set on user.copy() rather than on the bound item's map, then sent as a
        // swap.
        val clickView = user.copy()
        clickView.set("video_item_type", itemType)
        viewModel.handle(
            Video_kActionSwap,
            clickView
        )
    }


    // ---------- VM Handle function 处理 VM 派发 action ----------

    // 设置大画面数据
    @VMProperty(name = VideoVm_kBigView)
    fun setBigView(data: Variant.Map) {
        WeMeetLog.i("Log", "$TAG bigView: $data")
        // Each view-model property setter in this block only forwards to mVideoListBuilder; the
        // adapter's list changes only when updateList is called.
        mVideoListBuilder.setBigView(data)
    }

    // 设置小画面数据
    @VMProperty(name = VideoVm_kNormalUserList)
    fun setSmallViews(newValue: Variant.List) {
        WeMeetLog.i("Log", "$TAG smallViews: $newValue")
        // Forwards the normal user list to the builder.
        mVideoListBuilder.setSmallViews(newValue)
    }

    @VMProperty(name = VideoVm_kSelfIndex)
    fun setSelfIndex(value: Int) {
        WeMeetLog.i("Log", "$TAG selfIndex: $value")
        // Forwards the self index to the builder as is.
        mVideoListBuilder.setSelfIndex(value)
    }

    // 设置所有视频
    @VMProperty(name = VideoVm_kUserList)
    fun setTileViews(newValue: Variant.List) {
        // Only the size is logged here, because the list itself can be long.
        WeMeetLog.i("Log", "$TAG tileViewsCount: ${newValue.size}")
        // 调试日志，publish_release 构建下不输出
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "$TAG tileViews: $newValue")
        }

        mVideoListBuilder.setTileViews(newValue)
    }

    // 旋转屏幕
    fun toggleOrientation() {
        // The view model is notified before the controller changes the orientation.
        viewModel.handle(Video_kActionClickToggleLandscape)
        mScreenOrientationController.toggleOrientation()
    }

    @VMProperty(name = VideoVm_kMobileSecondPageType)
    fun setSecondPageType(value: Int) {
        WeMeetLog.i("Log", "$TAG secondPageType: $value")
        // Forwarded to the builder unchanged.
        mVideoListBuilder.setSecondPageType(value)
    }

    @VMProperty(name = VideoVm_kSmallViewHidden)
    fun setSmallViewHidden(value: Boolean) {
        WeMeetLog.i("Log", "$TAG smallViewHidden: $value")
        // Forwarded to the builder unchanged.
        mVideoListBuilder.setSmallViewHidden(value)
    }

    // 切换画面模式（默认大小窗模式，切换为分屏模式）
    @VMProperty(name = VideoVm_kVideoMode)
    fun changeViewMode(value: Int) {
        WeMeetLog.i("Log", "$TAG changeViewMode: $value")
        // Goes through the viewMode setter, which only scrolls when the current page implies a
        // different mode.
        viewMode = value
    }

    @VMProperty(name = VideoVm_kIndicatorInfo)
    fun setPageIndicatorInfo(info: Variant.Map) {
        // Like onPageSelected, this relies on the parent holding pageCircleIndicator; the
        // drawables are set again on every info update.
        val container = parent as ViewGroup
        val indicator = container.findViewById<PageIndicatorView>(R.id.pageCircleIndicator)
        indicator.setIndicatorInfo(info)
        indicator.setCurrentPageDrawable(R.drawable.wm_indi_se)
        indicator.setOtherPageDrawable(R.drawable.wm_indi_unse)
    }

    @VMProperty(name = VideoVm_kShowToggleLandscapeView)
    fun showToggleLandscapeView(show: Boolean) {
        // A repeated false is ignored. Example: old false, new false does nothing; old true, new
        // false posts false and may force portrait; any true posts and reports the current
        // orientation.
        if (mShowToggleLandscapeView || show) {
            mShowToggleLandscapeView = show
            WeMeetLog.i("Log", "$BUTTON_TAG showLandscape=$show")

            // Sticky, so a subscriber that registers later still gets the latest visibility;
            // onDestroy removes it.
            EventBus.getDefault().postSticky(ToggleLandscapeVisibleChanged(mShowToggleLandscapeView))

            if(mShowToggleLandscapeView) {
                // 调试日志，publish_release 构建下不输出
                if ("publish_release" != "publish_release") WeMeetLog.d("Log", "show toggle landscape view and orientation state: ${resources.configuration.orientation}")
                viewModel.handle(
                    Video_kActionToggleLandscape,
                    Variant.ofBoolean(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                )
            } else if(mScreenOrientationController.autoForcePortrait()) {
                viewModel.handle(
                    Video_kActionToggleLandscape,
                    Variant.ofBoolean(false)
                )
            }
        }
    }

    @VMProperty(name = VideoVm_kToggleLandscape)
    fun doToggleLandscape(isLandscape: Boolean) {
        WeMeetLog.i("Log", "$BUTTON_TAG isLandscape=$isLandscape")

        // Posted sticky before the controller is updated; onDestroy removes it.
        EventBus.getDefault()
            .postSticky(ToggleLandscapeChanged(isLandscape))

        // The controller gets the view model's orientation choice.
        mScreenOrientationController.updateCurrentOrientation(isLandscape)
    }

    // 视图模式 （分屏 2 或大小窗 1），由当前页位置决定
    private var viewMode: Int
        get() = if (videoList.size != 0 && mPageLayoutManager.currentPage >= videoList.headerSize) Video_kMeetingVideoModeTile else Video_kMeetingVideoModeNormal
        set(value) {
            // 与之前视频模式相同，不处理
            if (viewMode == value) {
                // The page already matches the requested mode, so there is no jump.
                return
            }
            // The setter only scrolls, and the getter re-derives the mode from the page. Example:
            // with headerSize 1, page 0 reads Normal and page 1 or later reads Tile. Asking for
            // Tile with tileSize 0 leaves the view where it is.
            if (value == Video_kMeetingVideoModeNormal) {
                // 切换到大小窗
                mScrollHelper.directToPosition(0)
            } else if (videoList.tileSize > 0) {
                // 切换到分屏
                mScrollHelper.directToPosition(
                    videoList.headerSize
                )
            }
        }

    // ---------- Override 函数 ----------
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is ignored after the base class has handled it.
        newConfig ?: return
        updateOrientation(newConfig.orientation)
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Reports the current orientation to the view model once each time it attaches.
        handleToggleLandscapeFirstTime()
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    override val viewModelType: Int get() {
        // Picks which view model type is bound to this view.
        return kViewModelHybridLayout
    }

    override fun onAnimationStart(animation: MeetingAnimationManager) {
        // Immersive mode is on while the animation is hiding, and off for any other state.
        val immerseState = animation.animationState == MeetingAnimationManager.STATE_HIDING
        EventBus.getDefault().post(ImmersiveModeChanged(immerseState))
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Resuming clears the controller's background flag; only ON_RESUME and ON_STOP
                // change it.
                mScreenOrientationController.enterBackground(false)
            }
            Lifecycle.Event.ON_STOP -> {
                mScreenOrientationController.enterBackground(true)
            }
            else -> {
                // do nothing
            }
        }
    }

    fun onDestroy() {
        // Cancels the MainScope, so any visible-video update still pending is dropped.
        cancel()
        mScreenOrientationController.stop()
        mScrollHelper.detach()

        // Resets a static flag on the speaker view, because it outlives this instance.
        InMeetingVideosSpeakerView.SCREEN_SHARE_TIPS_IS_SHOWN = false

        // Removes the sticky landscape events so a later instance does not receive stale state
        // when it registers.
        EventBus.getDefault().removeStickyEvent(ToggleLandscapeChanged::class.java)
        EventBus.getDefault().removeStickyEvent(ToggleLandscapeVisibleChanged::class.java)
        EventBus.getDefault().unregister(this)
    }

    override val isInComputingLayout: Boolean get() {
        // Exposes RecyclerView's own isComputingLayout to the list holder's users.
        return isComputingLayout
    }

    override val currentList: VideoList<Variant>
        get() = videoList

    override fun updateList(newList: VideoList<Variant>, diffResult: DiffUtil.DiffResult) {
        WeMeetLog.i("Log", "$TAG updateList: $newList")
        // The data must be replaced before dispatching, so the adapter callbacks fired by the diff
        // read the new list.
        mAdapter.data = newList
        diffResult.dispatchUpdatesTo(mAdapter)
    }

    override fun onAnimationCancel(animation: MeetingAnimationManager) {
        super<MeetingAnimationManager.Callback>.onAnimationCancel(animation)
    }

    override fun onAnimationEnd(animation: MeetingAnimationManager) {
        super<MeetingAnimationManager.Callback>.onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: MeetingAnimationManager) {
        super<MeetingAnimationManager.Callback>.onAnimationRepeat(animation)
    }

    // 根据 VM 数据构建视频列表
    private val mVideoListBuilder = VideoListBuilder(TILE_PAGE_CHILD_COUNT, this, this)

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
    }

    fun onMediaRoomJoined() {
        // The orientation controller is enabled only after the media room is joined; the waiting
        // room and the meeting params dialog turn it off.
        mScreenOrientationController.enabled = true
    }

    fun onWaitingRoomJoined() {
        mScreenOrientationController.enabled = false
    }

    fun onMeetingParamsDialogShowed() {
        mScreenOrientationController.enabled = false
    }

    //-------- EventBus --------
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onFreshHidePanelStateEvent(event: FreshInMeetingHidePanelStateEvent) {
        // 通知自动隐藏底部操作栏
        viewModel.handle(
            Video_kActionRequestEnterImmersiveMode,
            Variant.ofMap("delay" to true)
        )
        // 调试日志，publish_release 构建下不输出
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onFreshHidePanelStateEvent")
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Two-finger events are never intercepted, so children receive multi-touch gestures
        // instead of the list scrolling.
        return if (e?.pointerCount == 2) false else super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Counts as an empty-area tap only on finger up, while the list is not scrolling and no
        // child lies under the touch point.
        if (e != null &&
            e.actionMasked == MotionEvent.ACTION_UP &&
            scrollState == SCROLL_STATE_IDLE &&
            findChildViewUnder(e.x, e.y) == null
        ) {
            EventBus.getDefault().post(InMeetingEmptyAreaClickEvent())
        }
        // The event still goes to the normal RecyclerView handling after the tap check.
        return super.onTouchEvent(e)
    }

    /**
     * Runs from onViewModelAttached and, unlike updateOrientation, reports whether or not the
     * toggle button is shown.
     */
    private fun handleToggleLandscapeFirstTime() {
        // 调试日志，publish_release 构建下不输出
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "configuration orientation state: ${resources.configuration.orientation}")
        // This sends true when the screen is in landscape.
        viewModel.handle(
            Video_kActionToggleLandscape,
            Variant.ofBoolean(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        )
    }

    private fun updateOrientation(newOrientation: Int) {
        // While the toggle button is shown, orientation changes go to the view model; otherwise
        // the controller is updated directly without involving the view model.
        if(mShowToggleLandscapeView) {
            viewModel.handle(
                Video_kActionToggleLandscape,
                Variant.ofBoolean(newOrientation == Configuration.ORIENTATION_LANDSCAPE)
            )
        } else {
            mScreenOrientationController.updateCurrentOrientation(newOrientation == Configuration.ORIENTATION_LANDSCAPE)
        }
    }
}
