/*
 * Shows a speaker-style video screen: one large main video, or an avatar when the main user has no
 * video, plus a horizontal strip of small videos that is fed through a bindable adapter. When the
 * main item is a screen share, touches on the watermark video view go to a GestureDetector and a
 * ScaleGestureDetector, which pinch-zoom, double-tap-zoom and drag the shared image. The image's
 * display rectangle is held in the mMainVideoDisplay* fields. Every change to it ends in
 * layoutMainVideoDisplay, which aligns the bounds, pushes them to the GL view and can report them
 * to the view model. Size limits are recomputed whenever the source image or the widget size
 * changes, and EventBus subscriptions live only while a view model is attached.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoItemVm_kUploadVideoInfoSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoItemVm_kUserInfoVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kActionUpdateVideoInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kVideoItemTypeBigView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMBindingOptions
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.event.FreshInMeetingHidePanelStateEvent
import com.tencent.wemeet.sdk.event.InMeetingEmptyAreaClickEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.AnimationElement
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingElementAnimator
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.MicAnimatorView
import com.tencent.wemeet.sdk.model.UserController
import com.tencent.wemeet.sdk.uikit.toast.DialogToast
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.Size
import com.tencent.wemeet.sdk.view.setMarginTop
import com.tencent.xcast.GLVideoView

import kotlinx.android.synthetic.main.wm_in_meeting_videos_speaker_layout.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view must sit somewhere below an ancestor whose id is inMeetingVideosRecyclerView, because
 * clicks, double taps and orientation toggles are forwarded to that ancestor through
 * mVideoRecyclerView.
 */
@WemeetModule(name = "app")
@VMBindingOptions(searchSupers = true)
class InMeetingVideosSpeakerView(ctx: Context, attrs: AttributeSet?) : BaseVideoView(ctx, attrs) {

    companion object {
        private const val TAG = "InMeetingVideosSpeakerV"
        /**
         * 最大放大倍数，相对于满屏的宽度/高度
         */
        private const val MAIN_VIDEO_MAX_SCALE = 4f
        /**
         * 最小放大倍数，相对于满屏的宽度/高度
         */
        private const val MAIN_VIDEO_MIN_SCALE = 1f
        /**
         * 边缘最大放大倍数，相对于满屏的宽度/高度，超出此范围的缩放手势不生效
         */
        private const val MAIN_VIDEO_MAX_SCALE_EDGE = 128f
        /**
         * 边缘最小放大倍数，相对于满屏的宽度/高度，超出此范围的缩放手势不生效
         */
        private const val MAIN_VIDEO_MIN_SCALE_EDGE = 0.5f
        /**
         * Every edge of the display rectangle is rounded to a multiple of this value in
         * layoutMainVideoDisplay before it is handed to the GL view.
         */
        private const val GL_PIXEL_ALIGN = 2
        /**
         * Lives in the companion object, so it is shared by every instance. Once the gesture tip
         * has been shown, no instance shows it again, because nothing in this class sets the flag
         * back to false.
         */
        var SCREEN_SHARE_TIPS_IS_SHOWN = false
    }

    /**
     * Backing list handed to mAdapter. Later updates arrive through updateListView as a diffed
     * notify, not by editing this list here.
     */
    private val mData = Variant.newList()
    lateinit var mAdapter: BaseBindableAdapter<Variant>

    /**
     * Size of the GL single video view, in pixels. It is set from onImageSizeChange and refreshed
     * by the global layout listener when the view is resized.
     */
    private var mMainVideoWidgetWidth = 0
    private var mMainVideoWidgetHeight = 0
    /**
     * Pixel size of the incoming video frame, as reported by onImageSizeChange. It is 0 until the
     * first frame size arrives, and uploadVideoInfo stays silent while the width is still 0.
     */
    private var mMainVideoSrcWidth = 0
    private var mMainVideoSrcHeight = 0
    /**
     * Four times the fit-to-widget size. Double tap zooms straight to it, and the end of a pinch
     * pulls the image back down to it.
     */
    private var mMainVideoDisplayMaxWidth = 0
    private var mMainVideoDisplayMaxHeight = 0
    /**
     * 128 times the fit size. A pinch step that would push the width past this is ignored entirely
     * rather than clamped.
     */
    private var mMainVideoDisplayMaxEdgeWidth = 0
    private var mMainVideoDisplayMaxEdgeHeight = 0
    /**
     * Equal to the fit size. Ending a pinch below this width snaps the image back to fit and
     * clears the zoom flag.
     */
    private var mMainVideoDisplayMinWidth = 0
    /**
     * Half the fit width. A pinch step that would shrink the width below this is ignored.
     */
    private var mMainVideoDisplayMinEdgeWidth = 0
    private var mMainVideoDisplayMinHeight = 0
    private var mMainVideoDisplayMinEdgeHeight = 0
    /**
     * The current display rectangle in widget coordinates. Left and top go negative when the image
     * is zoomed and panned, and they are centred offsets when the image is smaller than the
     * widget.
     */
    private var mMainVideoDisplayWidth = 0
    private var mMainVideoDisplayHeight = 0
    private var mMainVideoDisplayLeft = 0
    private var mMainVideoDisplayTop = 0

    /**
     * Cleared whenever the image is refit or the main stream changes. Double tap toggles it, and
     * isZoomed only reports it while a screen share is shown.
     */
    private var mIsZoomed = false
    private var mIsScaling = false
    private var mIsMoving = false
    private var mScreenShareFlag = false
    private var mScreenSharePauseFlag = false

    /**
     * Holds the last user that arrived before a view model was attached. onViewModelAttached
     * applies it once and then drops it.
     */
    private var mPendingUser: Variant.Map? = null

    /**
     * Remembered so that a GL view created later in onUserChanged gets the current mirror setting.
     */
    private var mMirrorHoriz = true

    /**
     * The detector's scaleFactor from the previous onScale call. It is reset to 1 in onScaleBegin,
     * so the first step of a pinch is measured against 1.
     */
    private var mMainVideoPreScale = 0.0f

    /**
     * Latest position of each pointer, keyed by pointer id. The touch listener fills it after the
     * detectors have run, so inside onScale it still holds the positions from the previous touch
     * event.
     */
    private var mPointerMap = mutableMapOf<Int, PointF>()
    /**
     * Copy of mPointerMap taken at the end of the previous onScale. onScale compares the two maps
     * to find a finger that has stayed put.
     */
    private var mPreData = mutableMapOf<Int, PointF>()

    /**
     * Last visibility pushed through onMasterInfoChanged. updateMasterInfo re-applies it after
     * rebuilding the labels.
     */
    private var tvVideoMasterStatusViewVisible = false

    /**
     * Handles one-finger gestures on the main video: panning a zoomed screen share, double-tap
     * zoom, claiming the touch on down, and single taps on empty space.
     */
    private val mSimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Panning is only possible while a screen share is shown, not paused, and larger than
            // the widget on at least one axis.
            if (!canMainVideoMove()) {
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            mIsMoving = true

            // Only an axis where the image is larger than the widget moves. For example, a
            // 2000-pixel-wide image in a 1080-pixel widget pans sideways, while an image that fits
            // vertically keeps its centred top.
            if (mMainVideoDisplayWidth > mMainVideoWidgetWidth) {
                // distanceX is the previous position minus the current one, so subtracting it
                // moves the image along with the finger. No clamping happens here; the touch
                // listener calls checkMainVideoBound on ACTION_UP or ACTION_CANCEL.
                mMainVideoDisplayLeft -= distanceX.toInt()
            }
            if (mMainVideoDisplayHeight > mMainVideoWidgetHeight) {
                mMainVideoDisplayTop -= distanceY.toInt()
            }
            layoutMainVideoDisplay()

            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onDoubleTap x = ${e?.x} y = ${e?.y}")
            }
            // Outside screen share, double tap is not a zoom gesture here; it is handed to the
            // enclosing recycler view.
            if (!mScreenShareFlag) {
                mVideoRecyclerView.onBigViewDoubleClick()
                return true
            }
            if (!canMainVideoScale() || e == null) {
                return super.onDoubleTap(e)
            }

            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "before: $mIsZoomed")
            }

            // The zoom state is rebuilt from the geometry instead of trusting the flag, since
            // pinching can enlarge the image without setting mIsZoomed.
            mIsZoomed = mMainVideoDisplayWidth > mMainVideoWidgetWidth ||
                    mMainVideoDisplayHeight > mMainVideoWidgetHeight
            // A zoomed image goes back to fit. Otherwise the image jumps to four times the fit
            // size, anchored at the tap point, and is then clamped so no empty border shows.
            if (mIsZoomed) {
                mIsZoomed = false
                adaptMainVideoImageToWidget()
            } else {
                mIsZoomed = true
                scaleMainVideoToTarget(
                    mMainVideoDisplayMaxWidth.toFloat(),
                    mMainVideoDisplayMaxHeight.toFloat(),
                    e.x,
                    e.y
                )
                checkMainVideoBound()
            }
            return super.onDoubleTap(e)
        }

        override fun onDown(e: MotionEvent?): Boolean {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onDown")
            }
            // Returning true keeps the detector receiving the rest of the gesture. While the image
            // can be panned or is zoomed, the parent is told not to intercept, so it cannot steal
            // the drag as a swipe.
            if (!canSwipe()) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onSingleTapConfirmed")
            }
            // Posts the same empty-area click event that the view's own click listener posts.
            EventBus.getDefault().post(InMeetingEmptyAreaClickEvent())
            return super.onSingleTapConfirmed(e)
        }
    }

    private val mSimpleOnScaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            // With no screen share, or a paused one, the detector's default result is returned and
            // no scale state is touched.
            if (!canMainVideoScale()) {
                return super.onScaleBegin(detector)
            }
            if (!canSwipe()) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onScaleBegin")
            }
            mIsScaling = true

            // Restarts the step measurement for this pinch; onScale subtracts this value from the
            // detector's scaleFactor.
            mMainVideoPreScale = 1f

            return super.onScaleBegin(detector)
        }

        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            if (!canMainVideoScale() || detector == null) {
                return super.onScale(detector)
            }

            // The difference from the previous factor is turned into a multiplier. Growth is
            // applied as is, and shrinking is doubled. For example, 1.0 to 1.1 gives 0.1, so the
            // multiplier is 1.1; 1.1 to 1.05 gives -0.05, so the multiplier is 0.9.
            var realScale = detector.scaleFactor - mMainVideoPreScale
            if (realScale > 0) {
                realScale += 1
            } else {
                realScale = (realScale * 2) + 1
            }
            mMainVideoPreScale = detector.scaleFactor

            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onScale realScale = $realScale")
            }

            // Only the width is tested against the edge limits. A step outside them is skipped
            // without updating the display, but mMainVideoPreScale has already advanced.
            if ((mMainVideoDisplayWidth * realScale).toInt() > mMainVideoDisplayMaxEdgeWidth) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "onScale too big")
                }
                return super.onScale(detector)
            }

            if ((mMainVideoDisplayWidth * realScale).toInt() < mMainVideoDisplayMinEdgeWidth) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "onScale too small")
                }
                return super.onScale(detector)
            }

            // If a finger's recorded position matches its snapshot from the previous step, that
            // finger is taken as the pivot, so the held finger stays over the same content. For
            // example, a thumb resting at (300, 500) while the index finger spreads makes the
            // image scale about (300, 500). Otherwise the detector's focus point is used.
            if (mPreData.isNotEmpty()) {
                if (
                    mPointerMap.isNotEmpty() &&
                    mPreData.size == mPointerMap.size
                ) {
                    for (entry in mPointerMap) {
                        if (
                            entry.value.x == mPreData[entry.key]?.x &&
                            entry.value.y == mPreData[entry.key]?.y
                        ) {
                            scaleMainVideo(realScale, entry.value.x, entry.value.y)
                            // Snapshots the current positions so the next onScale can tell which
                            // fingers moved.
                            mPreData.putAll(mPointerMap)
                            return super.onScale(detector)
                        }
                    }
                }
            }
            scaleMainVideo(realScale, detector.focusX, detector.focusY)
            mPreData.putAll(mPointerMap)
            return super.onScale(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector?) {
            if (!canMainVideoScale() || detector == null) {
                super.onScaleEnd(detector)
                return
            }
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onScaleEnd")
            }

            // A pinch may leave the image between 0.5 and 128 times the fit size. On release it is
            // brought back into the 1 to 4 range around the last focus point, then clamped to the
            // widget edges.
            checkMainVideoSize(detector.focusX, detector.focusY)
            checkMainVideoBound()

            mIsScaling = false
            // Per-gesture pointer tracking is dropped so the next pinch does not compare against
            // stale positions.
            mPointerMap.clear()
            mPreData.clear()
            super.onScaleEnd(detector)
        }
    }

    /**
     * These are built while the object is constructed, above the init block, so they already exist
     * when initView wires up the touch listener.
     */
    private var mGestureDetector = GestureDetector(ctx, mSimpleOnGestureListener)
    private var mScaleGestureDetector = ScaleGestureDetector(ctx, mSimpleOnScaleGestureListener)

    private var mTopBar: View? = null

    /**
     * Swiping belongs to the parent only when the main video can neither pan nor is zoomed.
     */
    private fun canSwipe() = !canMainVideoMove() && !isZoomed()

    /**
     * The top bar is looked up from the root view on the first call and then cached. A failed
     * lookup is not cached, so later calls try again.
     */
    private fun getTopBar(): View? {
        return mTopBar ?: rootView.findViewById<View>(R.id.rlInMeetingTop).also { mTopBar = it }
    }

    /**
     * Runs on every layout pass. It keeps the small-video strip just below the top bar, and it
     * refits the main image when the GL view changes size.
     */
    private val mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        getTopBar()?.let { topBarView ->
            // 把小窗口在TopBar的下方展示
            if (topBarView.isVisible && !rvSmallListVideo.isMoved) {
                // For example, with a top-bar paddingTop of 60 and a margin dimension of 16, the
                // strip gets a top margin of 76. With a bar height of 160, the immersive margin
                // becomes 76 - (160 - 60) = -24.
                val realHeight = topBarView.paddingTop + resources.getDimensionPixelOffset(R.dimen.wm_in_meeting_speaker_small_video_margin_top)
                if (realHeight != rvSmallListVideo.top) {
                    rvSmallListVideo.setMarginTop(realHeight)
                }
                SmallVideoRecyclerView.smallVideoImmersiveMarginTop =
                    realHeight - (topBarView.height - topBarView.paddingTop)
            }
        }

        // 主窗口大小变化后，重新布局
        val glSingleVideoView = inMeetingWatermarkVideoView.getGLSingleVideoViewMayNull()
        // Acts only when the GL view exists and its size differs from the stored widget size. That
        // keeps repeated layout passes from re-running the fit.
        if (
            glSingleVideoView != null &&
            (mMainVideoWidgetWidth != glSingleVideoView.width ||
                    mMainVideoWidgetHeight != glSingleVideoView.height)
        ) {
            // If the widget's orientation flips, the image is refit and centred from scratch.
            // Otherwise only the limits are recomputed, and the current zoom is kept, capped about
            // the widget centre and clamped.
            val lastIsLandscape = mMainVideoWidgetWidth > mMainVideoWidgetHeight
            val currentIsLandscape = glSingleVideoView.width > glSingleVideoView.height
            mMainVideoWidgetWidth = glSingleVideoView.width
            mMainVideoWidgetHeight = glSingleVideoView.height
            if (currentIsLandscape != lastIsLandscape) {
                adaptMainVideoImageToWidget()
            } else {
                calcMainVideoImageAdaptToWidgetSize()
                checkMainVideoSize(mMainVideoWidgetWidth / 2f, mMainVideoWidgetHeight / 2f)
                checkMainVideoBound()
            }
        }
    }

    /**
     * The layout must be inflated before initView, because initView reaches the child views
     * through the synthetic view accessors.
     */
    init {
        View.inflate(context, R.layout.wm_in_meeting_videos_speaker_layout, this)
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed on detach, so a detached view never responds to layout
        // passes.
        viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
        super.onDetachedFromWindow()
    }

    /**
     * Property initializers below the init block run after it, so the small-video strip already
     * exists here. The offset lambda returns 0 when there is no top bar or the user has dragged
     * the strip. In landscape it returns the full top-bar height, and in portrait the height
     * without its paddingTop.
     */
    private val mSmallViewAnimator = MeetingElementAnimator(
        AnimationElement(rvSmallListVideo, 0) {
            run {
                val topBar = getTopBar()
                if (topBar == null || rvSmallListVideo.isMoved) {
                    return@run 0
                }

                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏时取顶栏完整高度
                    topBar.height
                } else {
                    // 竖屏时不计顶栏的 paddingTop
                    topBar.height - topBar.paddingTop
                }
            }

        }
    )

    /**
     * 角落按钮是否启用
     */
    var enableCornerButtons: Boolean = true
    set(value) {
        // Hiding the buttons here also stops onImmersiveModeChanged from animating them.
        field = value
        llCornerButtons.isVisible = value
    }

    /**
     * Slides the corner buttons by the landscape bottom-margin dimension when immersive mode
     * toggles.
     */
    private val mCornerButtonsAnimator = MeetingElementAnimator(
        AnimationElement(llCornerButtons, 1, true) {
            context.resources.getDimensionPixelOffset(R.dimen.wm_in_meeting_landscape_btn_margin_bottom)
        }
    )

    private val mMainVideoViewEvent = object : GLVideoView.VideoViewEvent {
        override fun onDrawBegin(glVideoView: GLVideoView) {
        }

        override fun onDrawEnd(glVideoView: GLVideoView) {
        }

        // The widget size is read from the watermark view and the source size comes from the
        // frame. The refit is posted, and the tip request is posted as well, so the tip shows only
        // if a screen share is active and not paused at that moment.
        override fun onImageSizeChange(glVideoView: GLVideoView, width: Int, height: Int) {
            WeMeetLog.i("Log", "onImageSizeChange width: $width, height $height")
            mMainVideoWidgetWidth = inMeetingWatermarkVideoView.getVideoWidth()
            mMainVideoWidgetHeight = inMeetingWatermarkVideoView.getVideoHeight()

            mMainVideoSrcWidth = width
            mMainVideoSrcHeight = height

            adaptMainVideoImageToWidget()
            tryShowShareScreenTips(true)
        }
    }

    /**
     * Walks up the parent chain on every access and is not cached. A parent that is not a
     * ViewGroup, or a matching view of another type, ends in a ClassCastException.
     */
    private val mVideoRecyclerView: InMeetingVideosRecyclerView
        get() {
            var view = parent as ViewGroup
            while (view.id != R.id.inMeetingVideosRecyclerView) {
                view = view.parent as ViewGroup
            }
            return view as InMeetingVideosRecyclerView
        }

    private fun updateMasterInfo(user: Variant.Map) {

        // Simultaneous-interpretation users get the remark shown in the language label; for
        // everyone else the label is hidden.
        if (user.getBoolean("is_simultaneous")) {
            tvBigViewUserLangType.text = user.getString("remark")
            tvBigViewUserLangType.isVisible = true
        } else {
            tvBigViewUserLangType.isVisible = false
        }

        bigViewUsername.text = user.getString("nickname")

        tv_master_host_icon.isVisible = user.getBoolean("host")
        // Co-host takes priority over host for the badge icon. The visibility set on the previous
        // line is always overwritten by one of these branches.
        if (user.getBoolean("co_host")) {
            tv_master_host_icon.isVisible = true
            tv_master_host_icon.setImageResource(R.drawable.wm_vedio_icon_cohost_l_default)
        }else if(user.getBoolean("host")){
            tv_master_host_icon.isVisible = true
            tv_master_host_icon.setImageResource(R.drawable.wm_vedio_icon_host_l_default)
        } else{
            tv_master_host_icon.isVisible = false
        }

        // The mic animation is bound to the user only when an audio input device is reported;
        // otherwise the mic view is hidden.
        if (user.getBoolean("has_audio_in_device")) {
            master_mic_state_on.isVisible = true
            master_mic_state_on.mAudioDrawables = MicAnimatorView.DEFAULT_DRAWBLE_MAP
            master_mic_state_on.setUser(user)
        }else{
            master_mic_state_on.isVisible = false
        }

        // Values 1 to 4 pick a signal icon. Zero or any other value hides the indicator through
        // the else branch.
        val networkQuality = user.getInt("network_display_state_video")
        if(networkQuality != 0){
            ivInMeetingNetworkQuality.isVisible = true
        }
        when(networkQuality){
            1 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_great)
            }
            2 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_normal)
            }
            3 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_bad)
            }
            4 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_disconnect)
            }else->{
                ivInMeetingNetworkQuality.isVisible = false
            }
        }

        // Rebuilding the labels must not change the master status view, so the last value from the
        // view model is applied again.
        onMasterInfoChanged(tvVideoMasterStatusViewVisible)
    }

    /**
     * Pausing also disables pinch and pan, because both checks read mScreenSharePauseFlag. It
     * dismisses the gesture tip and switches the mask to its pause background.
     */
    override fun updateScreenPause(isPause: Boolean, pauseText: String) {
        mScreenSharePauseFlag = isPause
        inMeetingScreenPauseText?.text = pauseText
        inMeetingScreenPauseMask?.isVisible = isPause
        if (isPause) {
            tryShowShareScreenTips(false)
            inMeetingScreenPauseMask?.setBackgroundColor(
                resources.getColor(
                    R.color.wm_in_meeting_screen_pause_mask_bg
                )
            )
        } else {
            inMeetingScreenPauseMask?.setBackgroundColor(
                resources.getColor(
                    R.color.wm_in_meeting_screen_pause_default_mask_bg
                )
            )
        }
    }

    fun initView() {
        rvSmallListVideo.let { rc ->
            rc.setItemViewCacheSize(5)
            rc.layoutManager = LinearLayoutManager(rc.context, LinearLayoutManager.HORIZONTAL, false)
            mAdapter = object : MultiTypeBindableAdapter<Variant>(mData) {
                override fun createViewHolder(
                    inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
                    viewType: Int
                ): BindableViewHolder<Variant> {
                    return VideoMemberViewHolder(
                        inflater.inflate(
                            R.layout.wm_in_meeting_video_speaker_small_cell
                        )
                    )
                }
            }
            rc.adapter = mAdapter
            // Any click on the strip is forwarded to the enclosing recycler view.
            rc.clickListener = View.OnClickListener {
                mVideoRecyclerView.onSmallVideoClick()
            }
        }

        // Clicks on the rest of this view count as empty-area clicks.
        setOnClickListener {
            EventBus.getDefault().post(InMeetingEmptyAreaClickEvent())
        }

        ivToggleLandscape.setOnClickListener {
            mVideoRecyclerView.toggleOrientation()
        }

        mGestureDetector.setOnDoubleTapListener(mSimpleOnGestureListener)
        // Order matters here: panel refresh, tip dismissal, pan clamping on release, then both
        // detectors, then pointer recording. Pointers are stored last, so onScale sees the
        // positions from the previous event.
        inMeetingWatermarkVideoView.setOnTouchListener { _, event ->
            if (mScreenShareFlag) {
                // During screen share, every action other than a move posts a hide-panel refresh,
                // so the event fires on down, pointer changes and up, not on each drag step.
                when (event.actionMasked) {
                    MotionEvent.ACTION_MOVE -> {
                    }
                    else -> {
                        EventBus.getDefault().post(FreshInMeetingHidePanelStateEvent())
                    }
                }
            }

            tryShowShareScreenTips(false)

            // A drag is clamped only once the finger lifts, so the image can sit past its edges
            // while it is being moved.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (mIsMoving) {
                    mIsMoving = false

                    checkMainVideoBound()
                }
            }
            // The scale detector call is the left operand of the OR, so it always receives the
            // event whatever the gesture detector returned.
            val res = mGestureDetector.onTouchEvent(event)
            val res2 = mScaleGestureDetector.onTouchEvent(event) || res

            val pointerCount = event.pointerCount
            // Only two-finger pinches on a screen share are tracked. Any other pointer count
            // leaves the maps as they were.
            if (mScreenShareFlag && mScaleGestureDetector.isInProgress && pointerCount == 2) {
                (0 until pointerCount).forEach { index ->
                    val x = event.getX(index)
                    val y = event.getY(index)
                    val pointerId = event.getPointerId(index)
                    mPointerMap[pointerId] = PointF(x, y)
                }
            }
            res2
        }

        // The pause text and mask start cleared until updateScreenPause is first called.
        inMeetingScreenPauseText?.text = ""
        inMeetingScreenPauseMask?.isVisible = false
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)

        // A user that arrived before attachment is applied now; only the most recent one is kept.
        mPendingUser?.let {
            setUser(it.variant)
            mPendingUser = null
        }
        // Event subscriptions follow the view model's lifetime, not the window's, and are undone
        // in onViewModelDetached.
        EventBus.getDefault().register(this)
    }

    override fun onViewModelDetached() {
        EventBus.getDefault().unregister(this)
        super.onViewModelDetached()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImmersiveModeChanged(event: ImmersiveModeChanged) {
        // Entering immersive mode hides the small-video strip, and also the corner buttons unless
        // enableCornerButtons is false.
        val show = !event.enterImmersive
        mSmallViewAnimator.setShown(show)
        if (enableCornerButtons) {
            mCornerButtonsAnimator.setShown(show)
        }
    }

    /**
     * Because the subscription is sticky, registering delivers the last posted event at once, so
     * the button starts in the right visibility.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onToggleLandscapeVisibleChanged(event: ToggleLandscapeVisibleChanged){
        ivToggleLandscape.isVisible = event.needShow
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onToggleLandscapeChanged(event: ToggleLandscapeChanged){
        if(event.isLandscape){
            ivToggleLandscape.setImageResource(R.drawable.wm_video_landscape_vert)
        }else{
            ivToggleLandscape.setImageResource(R.drawable.wm_video_landscape_horiz)
        }
    }

    fun updateMainView(user: Variant.Map) {
        // Empty maps are ignored. Without an attached view model, the user waits in mPendingUser
        // and replaces any earlier pending user.
        if (user.isNotEmpty()) {
            if (isViewModelAttached) {
                setUser(user.variant)
            } else {
                mPendingUser = user
            }
        }
    }

    fun updateListView(list: Variant.List) {
        // The update is diffed with the shared user-list callback instead of a full rebind.
        mAdapter.notifyDataSetChanged(list, UserController.userListDiffCallback)
    }

    private fun setWaterMarkContent(content: String, type: Int) {
        inMeetingWatermarkVideoView.setWaterMarkContent(content, type)
    }

    override fun getViewItemType(): Int = VideoItem_kVideoItemTypeBigView

    override fun onUserChanged(item: Variant.Map) {
        // mScreenShareFlag is set first, because the background colour chosen below and all later
        // gesture checks read it.
        val hasVideo = item.getBoolean("video_stream")
        mScreenShareFlag = item.getBoolean("is_screen_item")
        // Only a video item carrying a watermark id marks the activity window FLAG_SECURE. Every
        // other item clears the flag and sets an empty watermark.
        if (hasVideo && item.has("watermark_id")) {
            val glSingleVideoView = inMeetingWatermarkVideoView.getGLSingleVideoViewMayNull()
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "streamID:" + item.getString("stream_id") + " viewID:" + glSingleVideoView?.viewId + " "
                        + "watermark id:" + item.getString("watermark_id"))
            }
            context.asActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            setWaterMarkContent(item.getString("watermark_id"), item.getInt("watermark_type"))
        } else {
            context.asActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            setWaterMarkContent("", 0)
        }

        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "has video:$hasVideo")
        }
        // With video, the GL view is created or reused, mirrored and tagged with the stream id.
        // Without video it is destroyed and the avatar is loaded instead.
        if (hasVideo) {
            val glSingleVideoView = inMeetingWatermarkVideoView.getGLSingleVideoView()
            glSingleVideoView.videoView.setMirrorHorizontal(mMirrorHoriz)
            val lastViewId = glSingleVideoView.viewId
            // The stream id becomes the GL view's id. Comparing it with the previous id tells
            // whether a different stream now fills the main view.
            glSingleVideoView.viewId = item.getString("stream_id")

            /**
             * 检测ViewId有没有变化，如果有变化，说明主流发生了变化，需重置缩放状态
             */
            if (lastViewId != glSingleVideoView.viewId) {
                mIsZoomed = false
            }

            WeMeetLog.i("Log", "view_id_ " + glSingleVideoView.hashCode() + " " + glSingleVideoView.viewId)
            glSingleVideoView.contentDescription = glSingleVideoView.viewId
            glSingleVideoView.videoView.setBackgroundColor(getGLViewBackgroundColor())
            // Registering the event lets onImageSizeChange refit the image whenever this stream's
            // frame size changes.
            inMeetingWatermarkVideoView.setVideoViewEvent(mMainVideoViewEvent)

            inMeetingWatermarkVideoView.isVisible = true

            inMeetingWatermarkVideoView.showGLSingleVideoView()
            ivBigViewAvatar.isVisible = false

            setBackground(null)
        } else {
            mIsZoomed = false
            inMeetingWatermarkVideoView.isVisible = false
            inMeetingWatermarkVideoView.destroyGLSingleVideoView()
            ivBigViewAvatar.isVisible = true
            ivBigViewAvatar.load(item)
            setBackgroundResource(R.color.wm_bg_dark)
        }
        // The loading indicator stays up while the stream is not active, even if the avatar is
        // shown.
        flLoadingProgress.isVisible = !item.getBoolean("stream_active")

        val isPhoneCalling = item.getBoolean("is_phone_calling")
        inMeetingVideoPhoneCallingText.isVisible = isPhoneCalling
        inMeetingVideoPhoneCallingText.text = if (isPhoneCalling) {
            item.getString("phone_calling_text")
        } else {
            ""
        }
        inMeetingVideoAvatarCover.isVisible = isPhoneCalling

        WeMeetLog.i("Log", "big_view = $item")
        // 更新视频主持人信息
        updateMasterInfo(item)

        // 处理屏幕共享暂停的情况
        val isScreenPause = item.getBoolean("is_screen_pause")
        // A missing pause_text key gives an empty text rather than a read of an absent value.
        val screenPauseText = when (item.has("pause_text")) {
            true -> {
                item.getString("pause_text")
            }
            false -> {
                ""
            }
        }
        updateScreenPause(isScreenPause, screenPauseText)
    }

    /**
     * Screen shares and camera video use different GL background colour resources.
     */
    private fun getGLViewBackgroundColor(): Int {
        return resources.getColor(
            if (mScreenShareFlag) {
                R.color.wm_in_meeting_video_view_bg_color_share_screen
            } else {
                R.color.wm_in_meeting_video_view_bg_color_user_camera
            }
        )
    }

    override fun onMirrorChanged(enable: Boolean) {
        mMirrorHoriz = enable
        // Applied at once to an existing GL view; mMirrorHoriz carries it to a view created later.
        inMeetingWatermarkVideoView.getGLSingleVideoViewMayNull()?.videoView?.setMirrorHorizontal(enable)
    }

    private fun updateListItemBackground(rootView: View?, item: Variant.Map?) {
        // Items that report a video stream get a transparent cell background. Items without one
        // get a fixed solid colour.
        if (rootView == null || item == null) {
            return
        }
        rootView.setBackgroundColor(
            if (item.has("video_stream") && item.getBoolean("video_stream")) {
                Color.TRANSPARENT
            } else {
                0xff444444.toInt()
            }
        )
    }

    /**
     * On rotation, the strip returns to the top-right corner and is marked as not moved, so the
     * layout listener places it under the top bar again. Landscape uses the margin dimension and
     * portrait uses the immersive margin worked out by that listener.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val videoMasterStatusViewMaginTop = resources.getDimensionPixelSize(R.dimen.wm_in_meeting_top_panel_video_master_status_margin_top)
        (tvVideoMasterStatusView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = videoMasterStatusViewMaginTop

        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.wm_in_meeting_speaker_small_video_margin)
        layoutParams.topMargin = if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resources.getDimensionPixelSize(R.dimen.wm_in_meeting_speaker_small_video_margin)
        } else {
            SmallVideoRecyclerView.smallVideoImmersiveMarginTop
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

        // 屏幕方向改变时，小窗口回到初始位置
        rvSmallListVideo.isMoved = false
        rvSmallListVideo.layoutParams = layoutParams
        rvSmallListVideo.translationY = 0f
    }

    /**
     * Computes the size at which the whole image fits the widget, then derives every zoom limit
     * from it. Screen shares fit by aspect ratio here; other streams are sized by
     * VideoSizeAdaptUtils.
     */
    private fun calcMainVideoImageAdaptToWidgetSize(): Size {
        val resultSize = Size(0, 0)
        WeMeetLog.i(
            "Log", "calcMainVideoImageAdaptToWidgetSize\n" +
                    "mMainVideoWidgetWidth = " + mMainVideoWidgetWidth +
                    " mMainVideoWidgetHeight = " + mMainVideoWidgetHeight + "\n" +
                    "mMainVideoSrcWidth = " + mMainVideoSrcWidth +
                    " mMainVideoSrcHeight = " + mMainVideoSrcHeight
        )

        if (mScreenShareFlag) {
            val viewWidth = mMainVideoWidgetWidth
            val viewHeight = mMainVideoWidgetHeight

            val suitRatio = mMainVideoSrcWidth.toFloat() / mMainVideoSrcHeight.toFloat()
            // The widget is wider than the image's ratio, so the height is filled; otherwise the
            // width is. For example, a 1920x1080 share in a 1080x1920 widget has a ratio of about
            // 1.78. The widget ratio of 0.5625 is not larger, so the result is 1080 by 607.
            if ((viewWidth.toFloat() / viewHeight.toFloat()) > suitRatio) {
                resultSize.height = viewHeight
                resultSize.width = (mMainVideoWidgetHeight * suitRatio).toInt()
            } else {
                resultSize.width = viewWidth
                resultSize.height = (mMainVideoWidgetWidth / suitRatio).toInt()
            }
        } else {
            VideoSizeAdaptUtils.getScaledVideoSize(
                mMainVideoSrcWidth,
                mMainVideoSrcHeight,
                mMainVideoWidgetWidth,
                mMainVideoWidgetHeight,
                resultSize
            )
        }
        // The ratio of fit width to source width, for example 1080 / 1920 = 0.5625. It stays
        // unchanged while no source width is known.
        if (mMainVideoSrcWidth > 0) {
            mVideoFirstScaleSize = resultSize.width.toDouble() / mMainVideoSrcWidth
        }
        // With a fit of 1080x607, the limits become max 4320x2428, edge max 138240 wide, min
        // 1080x607 and edge min 540x303.
        mMainVideoDisplayMaxWidth = (resultSize.width * MAIN_VIDEO_MAX_SCALE).toInt()
        mMainVideoDisplayMaxHeight = (resultSize.height * MAIN_VIDEO_MAX_SCALE).toInt()

        mMainVideoDisplayMaxEdgeWidth = (resultSize.width * MAIN_VIDEO_MAX_SCALE_EDGE).toInt()
        mMainVideoDisplayMaxEdgeHeight = (resultSize.height * MAIN_VIDEO_MAX_SCALE_EDGE).toInt()

        mMainVideoDisplayMinWidth = (resultSize.width * MAIN_VIDEO_MIN_SCALE).toInt()
        mMainVideoDisplayMinHeight = (resultSize.height * MAIN_VIDEO_MIN_SCALE).toInt()

        mMainVideoDisplayMinEdgeWidth = (resultSize.width * MAIN_VIDEO_MIN_SCALE_EDGE).toInt()
        mMainVideoDisplayMinEdgeHeight = (resultSize.height * MAIN_VIDEO_MIN_SCALE_EDGE).toInt()

        WeMeetLog.i(
            "Log", "calcMainVideoImageAdaptToWidgetSize\n" +
                    "resultSize.width = " + resultSize.width + " resultSize.height = " + resultSize.height + "\n" +
                    "mMainVideoDisplayMaxWidth = " + mMainVideoDisplayMaxWidth +
                    " mMainVideoDisplayMaxHeight = " + mMainVideoDisplayMaxHeight + "\n" +
                    "mMainVideoDisplayMaxEdgeWidth = " + mMainVideoDisplayMaxEdgeWidth +
                    " mMainVideoDisplayMaxEdgeHeight = " + mMainVideoDisplayMaxEdgeHeight + "\n" +
                    "mMainVideoDisplayMinWidth = " + mMainVideoDisplayMinWidth +
                    " mMainVideoDisplayMinHeight = " + mMainVideoDisplayMinHeight + "\n" +
                    "mMainVideoDisplayMinEdgeWidth = " + mMainVideoDisplayMinEdgeWidth +
                    " mMainVideoDisplayMinEdgeHeight = " + mMainVideoDisplayMinEdgeHeight
        )
        return resultSize
    }

    private var mVideoFirstScaleSize = 0.0 // 对原始画面第一次缩放倍数

    private fun adaptMainVideoImageToWidget() {
        // Posted so that it runs after the current layout and touch handling, using the widget and
        // source sizes stored by then.
        post {
            val size = calcMainVideoImageAdaptToWidgetSize()
            mMainVideoDisplayWidth = size.width
            mMainVideoDisplayHeight = size.height

            // The fitted image is centred. For example, a height of 607 in a 1920 widget gives a
            // top of (1920 - 607) / 2 = 656.
            mMainVideoDisplayTop = (mMainVideoWidgetHeight - mMainVideoDisplayHeight) / 2
            mMainVideoDisplayLeft = (mMainVideoWidgetWidth - mMainVideoDisplayWidth) / 2

            WeMeetLog.i(
                "Log", "adaptMainVideoImageToWidget\n" +
                        "mMainVideoDisplayWidth = " + mMainVideoDisplayWidth + " mMainVideoDisplayHeight = " + mMainVideoDisplayHeight + "\n" +
                        "mMainVideoDisplayLeft = " + mMainVideoDisplayLeft + " mMainVideoDisplayTop = " + mMainVideoDisplayTop
            )

            layoutMainVideoDisplay()
        }
    }

    // 显示区域的边界按 GL_PIXEL_ALIGN 对齐：左上向下取整，右下向上取整
    private fun layoutMainVideoDisplay() {
        // Integer division truncates toward zero, so a negative left or top moves toward zero. For
        // example, -3 becomes -2, and a right edge of 607 becomes (607 + 1) / 2 * 2 = 608.
        val left2 = mMainVideoDisplayLeft / GL_PIXEL_ALIGN * GL_PIXEL_ALIGN
        val top2 = mMainVideoDisplayTop / GL_PIXEL_ALIGN * GL_PIXEL_ALIGN
        val right2 = (mMainVideoDisplayLeft + mMainVideoDisplayWidth + GL_PIXEL_ALIGN - 1) / GL_PIXEL_ALIGN * GL_PIXEL_ALIGN
        val bottom2 = (mMainVideoDisplayTop + mMainVideoDisplayHeight + GL_PIXEL_ALIGN - 1) / GL_PIXEL_ALIGN * GL_PIXEL_ALIGN
        inMeetingWatermarkVideoView.setVideoViewBounds(left2, top2, right2, bottom2)
        // FIT_XY stretches the frame to the bounds. The aspect ratio survives only because the
        // rectangle was computed from the image's own ratio.
        inMeetingWatermarkVideoView.getGLSingleVideoView().videoView.scaleType = ImageView.ScaleType.FIT_XY
        inMeetingWatermarkVideoView.getGLSingleVideoView().videoView.requestLayout()
        // Every layout change is reported to the view model when uploading is switched on.
        uploadVideoInfo()
    }

    private fun canMainVideoScale(): Boolean {
        // Pinch and double-tap zoom need an active screen share that is not paused.
        return mScreenShareFlag && !mScreenSharePauseFlag
    }

    fun canMainVideoMove(): Boolean {
        // Panning also needs the image to be larger than the widget on at least one axis.
        return mScreenShareFlag && !mScreenSharePauseFlag && (mMainVideoDisplayWidth > mMainVideoWidgetWidth || mMainVideoDisplayHeight > mMainVideoWidgetHeight)
    }

    fun isZoomed(): Boolean {
        return mScreenShareFlag && mIsZoomed
    }

    fun isScreenSharing(): Boolean {
        return mScreenShareFlag
    }

    private fun checkMainVideoSize(focusX: Float, focusY: Float) {
        // Only the width is compared; the height follows, since both axes are always scaled
        // together. Too large shrinks to the max about the focus point, and too small refits the
        // whole image and clears mIsZoomed.
        if (mMainVideoDisplayWidth > mMainVideoDisplayMaxWidth) {
            scaleMainVideoToTarget(
                mMainVideoDisplayMaxWidth.toFloat(),
                mMainVideoDisplayMaxHeight.toFloat(),
                focusX,
                focusY
            )
        } else if (mMainVideoDisplayWidth < mMainVideoDisplayMinWidth) {
            mIsZoomed = false
            adaptMainVideoImageToWidget()
        }
    }

    private fun checkMainVideoBound() {
        // 上下左右边距
        val paddingLeft = 0
        val paddingRight = 0
        val paddingTop = 0
        val paddingBottom = 0

        // With all paddings at zero, the window equals the widget.
        val winWidth = mMainVideoWidgetWidth + paddingLeft + paddingRight
        val winHeight = mMainVideoWidgetHeight + paddingTop + paddingBottom

        val imageWidth = mMainVideoDisplayWidth
        val imageHeight = mMainVideoDisplayHeight

        // Nothing is laid out before the first fit has produced a size.
        if (imageHeight == 0 || imageWidth == 0) {
            return
        }

        // An image larger than the widget cannot leave a gap on either side. For example, with a
        // 1080 widget and a 4320 image at left -3500, the right edge lands at 820, so left becomes
        // 1080 - 4320 = -3240.
        if (mMainVideoDisplayLeft > 0) {
            mMainVideoDisplayLeft = 0
        } else if (mMainVideoDisplayLeft + imageWidth < winWidth) {
            mMainVideoDisplayLeft = winWidth - imageWidth
        }

        if (mMainVideoDisplayTop > 0) {
            mMainVideoDisplayTop = 0
        } else if (mMainVideoDisplayTop + imageHeight < winHeight) {
            mMainVideoDisplayTop = winHeight - imageHeight
        }

        // An axis smaller than the widget is centred instead, which overrides the edge clamp
        // above.
        if (imageWidth < mMainVideoWidgetWidth) {
            mMainVideoDisplayLeft = (mMainVideoWidgetWidth - imageWidth) / 2
        }

        if (imageHeight < mMainVideoWidgetHeight) {
            mMainVideoDisplayTop = (mMainVideoWidgetHeight - imageHeight) / 2
        }

        layoutMainVideoDisplay()
    }

    private fun scaleMainVideo(scale: Float, focusX: Float, focusY: Float) {

        // Keeps the content under the focus point fixed on screen. For example, with focus x 540,
        // left 0 and scale 2, the point sits 540 in and moves to 1080, so left becomes 540 - 1080
        // = -540. Each result is truncated to an int.
        val positionX = focusX - mMainVideoDisplayLeft
        val positionY = focusY - mMainVideoDisplayTop
        val newPositionX = positionX * scale
        val newPositionY = positionY * scale
        mMainVideoDisplayLeft = (focusX - newPositionX).toInt()
        mMainVideoDisplayTop = (focusY - newPositionY).toInt()

        mMainVideoDisplayWidth = (mMainVideoDisplayWidth * scale).toInt()
        mMainVideoDisplayHeight = (mMainVideoDisplayHeight * scale).toInt()

        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log", "\n" +
                        "mMainVideoDisplayWidth = " + mMainVideoDisplayWidth +
                        " mMainVideoDisplayHeight = " + mMainVideoDisplayHeight + "\n" +
                        "mMainVideoDisplayLeft = " + mMainVideoDisplayLeft +
                        " mMainVideoDisplayTop = " + mMainVideoDisplayTop
            )
        }
        layoutMainVideoDisplay()
    }

    private fun scaleMainVideoToTarget(scaleWidth: Float, scaleHeight: Float, focusX: Float, focusY: Float) {
        // The width ratio is used for both axes, which keeps them in step as long as the target
        // sizes share the fit size's ratio. For example, going from 1080 to 4320 gives 4, so a
        // point 300 in becomes 1200 in.
        val scaleRealX: Float = scaleWidth / mMainVideoDisplayWidth
        val positionX = focusX - mMainVideoDisplayLeft
        val positionY = focusY - mMainVideoDisplayTop
        val newPositionX = positionX * scaleRealX
        val newPositionY = positionY * scaleRealX
        mMainVideoDisplayLeft = (focusX - newPositionX).toInt()
        mMainVideoDisplayTop = (focusY - newPositionY).toInt()

        mMainVideoDisplayWidth = scaleWidth.toInt()
        mMainVideoDisplayHeight = scaleHeight.toInt()

        WeMeetLog.i(
            "Log", "\n" +
                    "mMainVideoDisplayWidth = " + mMainVideoDisplayWidth +
                    " mMainVideoDisplayHeight = " + mMainVideoDisplayHeight + "\n" +
                    "mMainVideoDisplayLeft = " + mMainVideoDisplayLeft +
                    " mMainVideoDisplayTop = " + mMainVideoDisplayTop
        )
        layoutMainVideoDisplay()
    }

    private var mScreenShareTipsToast: DialogToast? = null

    /**
     * Showing is posted and runs only if no instance has shown the tip yet and an unpaused screen
     * share is active. The toast cancels itself on touch. Hiding cancels any current toast and
     * drops the reference.
     */
    private fun tryShowShareScreenTips(toShow: Boolean){
        if(toShow){
            post {
                if(!SCREEN_SHARE_TIPS_IS_SHOWN && mScreenShareFlag && !mScreenSharePauseFlag){
                    // The cast assumes WmToast.makeText returns a DialogToast.
                    mScreenShareTipsToast = WmToast.makeText(context, R.string.wm_in_meeting_screen_share_gesture_tips, Toast.LENGTH_LONG) as DialogToast
                    mScreenShareTipsToast?.cancelOnTouch = true
                    mScreenShareTipsToast?.show()
                    SCREEN_SHARE_TIPS_IS_SHOWN = true
                }
            }
        }else{
            mScreenShareTipsToast?.cancel()
            mScreenShareTipsToast = null
        }
    }

    @VMProperty(name = VideoItemVm_kUserInfoVisible)
    fun onMasterInfoChanged(visible: Boolean) {
        tvVideoMasterStatusViewVisible = visible
        tvVideoMasterStatusView.isVisible = visible
    }

    private var mIsUpload = false

    @VMProperty(name = VideoItemVm_kUploadVideoInfoSwitch)
    fun onUploadVideoInfoChanged(isUpload: Boolean) {
        mIsUpload = isUpload
        WeMeetLog.i("Log", "onUploadVideoInfoChanged: $mIsUpload")
        uploadVideoInfo()
    }

    private fun uploadVideoInfo(){
        // Nothing is sent until both a frame size and a display width exist.
        if(mIsUpload && mMainVideoSrcWidth != 0 && mMainVideoDisplayWidth != 0){
            viewModel.handle(VideoItem_kActionUpdateVideoInfo, Variant.ofMap(
                    "video_widget_width" to mMainVideoWidgetWidth.toDouble(),
                    "video_widget_height" to mMainVideoWidgetHeight.toDouble(),
                    "video_display_width" to mMainVideoDisplayWidth.toDouble(),
                    "video_display_height" to mMainVideoDisplayHeight.toDouble(),
                    "video_display_left" to mMainVideoDisplayLeft.toDouble(),
                    "video_display_top" to mMainVideoDisplayTop.toDouble(),
                    "video_first_src_scale" to mVideoFirstScaleSize, //对原始画面第一次缩放倍数
                    "video_actual_display_scale" to mMainVideoDisplayWidth/mMainVideoDisplayMinWidth.toDouble()
            ))
        }
    }

    @WemeetModule(name = "app")
    inner class VideoMemberViewHolder(it: View) : BindableViewHolder<Variant>(it) {

        /**
         * Cells do not take item clicks themselves; the strip's own click listener handles them.
         */
        override fun getItemClickable() = false

        override fun onBind(position: Int, item: Variant) {
            // The cell background is set from the item before the SmallVideoView binds the user.
            updateListItemBackground(itemView, item.asMap())
            (itemView as SmallVideoView).setUser(item)
        }

    }
}
