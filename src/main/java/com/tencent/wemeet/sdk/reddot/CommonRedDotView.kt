/*
 * Wraps one content view and overlays a red dot on it, driven by a view model keyed by a dot path.
 * XML attributes set the path, style, gravity, margins and image size. Construction inflates the
 * dot layout and adds it as a child; the inflater then adds the content child, so onLayout expects
 * exactly two children. Once the view model is attached, the path is bound and the view model
 * pushes map data through updateRedDotUiData, which shows a drawable or a local image, or hides
 * the dot. onMeasure sizes the container to its largest visible child, onLayout places the dot by
 * gravity flags, and each press reports a throttled touch for the path.
 */
package com.tencent.wemeet.sdk.reddot

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCommonRedDot
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.RProp.kRedDotUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.ViewModelDefine.CommonRedDot_kActionBindPath
import com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot.ViewModelDefine.CommonRedDot_kActionTouchRedDot
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ChatImageUtil

@WemeetModule(name = "app")
class CommonRedDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Gravity flags are bits combined with or. Setting both START and END, or neither, centers the
     * dot horizontally; TOP and BOTTOM work the same way vertically. The default, 0x0002 or
     * 0x0008, gives 0x000A, the top-end corner.
     */
    companion object {
        val START_GRAVITY = 0x0001
        val TOP_GRAVITY = 0x0002
        val BOTTOM_GRAVITY = 0x0004
        val END_GRAVITY = 0x0008
        val DEFAULT_GRAVITY = TOP_GRAVITY or END_GRAVITY
    }

    private var SMALL_RED_DOT_STYLE = 0
    private val IMAGE_RED_DOT_STYLE = 1
    /**
     * Marks the inflated dot layout so onMeasure and onLayout can tell it apart from the content
     * child by comparing tags.
     */
    private val RED_DOT_VIEW_TAG = 1060886
    /**
     * Minimum gap in milliseconds between two touch reports sent from dispatchTouchEvent.
     */
    private val DEFAULT_THROLLTLE_TIME = 500


    // 消息红点样式，0普通红点 1图片红点
    private var mRedDotStyle = 0

    // 所对应的消息节点名称
    private lateinit var mRedDotPath: String

    // 是否显示红点，默认 false
    private var mRedDotShow: Boolean = false


    // 红点 layout
    private lateinit var mRedDotView: View

    // redDotView is visible, parent view is visible
    // redDotView is invisible, parent view is invisible.
    private var mIsSyncParentViewDisplay: Boolean = false


    // 红点相对控件的位置
    private var mGravity = DEFAULT_GRAVITY
    /**
     * Only the margin on the side the gravity points to is used: left with START alone, right with
     * END alone, top with TOP alone and bottom with BOTTOM alone. Centered axes ignore all
     * margins.
     */
    private var mRedDotMarginLeft: Int = 0
    private var mRedDotMarginRight: Int = 0
    private var mRedDotMarginTop: Int = 0
    private var mRedDotMarginBottom: Int = 0

    // 图片宽度
    private var mImageWidth: Int = 0

    // 图片高度
    private var mImageHeight: Int = 0

    /**
     * Reads the attributes before inflating the dot layout. redDotPath is required whenever
     * attributes are given, and a missing one throws at construction. If the view is built with no
     * attributes, the lateinit path stays unset, so anything that reads it later would throw.
     */
    init {
        val defaultGravity = mGravity
        attrs?.let {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.WMCommonRedDotView)
            mRedDotStyle = typedArray.getInt(
                R.styleable.WMCommonRedDotView_redDotStyle,
                SMALL_RED_DOT_STYLE
            )

            (typedArray.getString(R.styleable.WMCommonRedDotView_redDotPath)
                ?: throw RuntimeException("red dot path is invalid")).let {
                mRedDotPath = it
            }

            mRedDotShow = typedArray.getBoolean(R.styleable.WMCommonRedDotView_redDotShow, false)
            mIsSyncParentViewDisplay =
                typedArray.getBoolean(R.styleable.WMCommonRedDotView_syncParentVisible, false)
            // An unset redDotGravity keeps the top-end default that was captured before the
            // attributes were read.
            mGravity = typedArray.getInt(R.styleable.WMCommonRedDotView_redDotGravity,defaultGravity)
            mRedDotMarginLeft = typedArray.getDimensionPixelSize(R.styleable.WMCommonRedDotView_redDotMarginLeft,0)
            mRedDotMarginRight = typedArray.getDimensionPixelSize(R.styleable.WMCommonRedDotView_redDotMarginRight,0)
            mRedDotMarginTop = typedArray.getDimensionPixelSize(R.styleable.WMCommonRedDotView_redDotMarginTop,0)
            mRedDotMarginBottom = typedArray.getDimensionPixelSize(R.styleable.WMCommonRedDotView_redDotMarginBottom,0)

            // Both sizes must be nonzero for image dots to load and for onMeasure to force the dot
            // image size; zero leaves them unset.
            mImageWidth = typedArray.getDimensionPixelSize(R.styleable.WMCommonRedDotView_imageWidth,0)
            mImageHeight = typedArray.getDimensionPixelSize(R.styleable.WMCommonRedDotView_imageHeight,0)

            typedArray.recycle()
        }

        // inflate layout
        mRedDotView =
            inflate(context, R.layout.wm_common_reddot_view, null)
        // The tag is set before the view is added so that measure and layout can find it. Because
        // it is added during construction, it comes before any XML child until bringToFront moves
        // it.
        mRedDotView.tag = RED_DOT_VIEW_TAG
        addView(mRedDotView)


    }

    /**
     * Applies a map pushed by the view model under kRedDotUiData, with the keys path, is_show,
     * style and content. A path that differs from this view's path only logs a fault, and the data
     * is still applied.
     */
    @VMProperty(name = kRedDotUiData)
    fun updateRedDotUiData(data: Variant.Map) {
        // debug logging, off in the publish_release build
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "data: $data")

        val currentPath = data["path"].asString()
        if (currentPath != mRedDotPath) {
            WeMeetLog.fault("Log", "view and vm path is mismatch ")
        }

        mRedDotShow = data["is_show"].asBoolean()
        if (mRedDotShow) {
            // Moves the dot to the end of the child list so it draws over the content child.
            // onLayout is not affected by the new order because it finds the dot by tag.
            mRedDotView.bringToFront()

            // Style 1 reads content.local_path and loads it as an image, and style 0 uses the
            // bundled dot drawable. Any other value logs a fault and leaves the dot as it was.
            mRedDotStyle = data["style"].asInt()

            if (mRedDotStyle == IMAGE_RED_DOT_STYLE) {
                showRedDotImage(data["content"].asMap()["local_path"].asString())
            } else if (mRedDotStyle == SMALL_RED_DOT_STYLE) {
                showRedDotImage(R.drawable.wm_home_avatar_red_dot)
            } else {
                WeMeetLog.fault("Log", "red dot style is invalid")
            }

        } else {
            // Hiding sets the inner image and container to GONE rather than removing the dot
            // layout, so the child count stays at two for onLayout.
            findViewById<AppCompatImageView>(R.id.redDotImgView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.redDotContainer).visibility = View.GONE

            // With syncParentVisible, this whole view is hidden together with the dot, and it is
            // shown again when either showRedDotImage shows the dot.
            if (mIsSyncParentViewDisplay) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Binds this view's path once the view model is attached, so the view model knows which dot to
     * push data for and which path touches refer to.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        viewModel.handle(CommonRedDot_kActionBindPath, Variant.ofMap("path" to mRedDotPath))
    }

    /**
     * Shows an image dot from a file path. An empty path, or a zero imageWidth or imageHeight,
     * returns early with nothing shown. If syncParentVisible had hidden this view, it also stays
     * hidden.
     */
    private fun showRedDotImage(localPath: String) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "ready to load localPath image, $localPath")
        if (localPath.isEmpty()) {
            WeMeetLog.e("Log", "local path is empty")
            return
        }
        if (mImageWidth == 0 || mImageHeight == 0) {
            WeMeetLog.fault("Log", "image red dot must be set width and height")
            return
        }
        ChatImageUtil.loadLocalImage(
            context,
            findViewById<AppCompatImageView>(R.id.redDotImgView),
            localPath,
            0,
            0
        )
        findViewById<AppCompatImageView>(R.id.redDotImgView).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.redDotContainer).visibility = View.VISIBLE
        if (mIsSyncParentViewDisplay) {
            visibility = VISIBLE
        }
    }

    /**
     * Shows the bundled drawable dot; unlike the path version, it does no size or path check.
     */
    private fun showRedDotImage(resource: Int) {
        findViewById<AppCompatImageView>(R.id.redDotImgView).setImageResource(resource)
        findViewById<AppCompatImageView>(R.id.redDotImgView).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.redDotContainer).visibility = View.VISIBLE
        if (mIsSyncParentViewDisplay) {
            visibility = VISIBLE
        }
    }

    override val viewModelType: Int get() {
        return kViewModelCommonRedDot
    }

    /**
     * Needs exactly two children: the tagged dot layout and one content child. The content child
     * goes at the top-left corner at its measured size, and adaptRedDotPosition places the dot.
     * With any other count, nothing is laid out and a fault is logged.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val num = childCount
        if (num == 2) {
            for (i in 0 until num) {
                val child = getChildAt(i)
                val height = child.measuredHeight
                val width = child.measuredWidth
                if (child.tag == RED_DOT_VIEW_TAG) {
                    adaptRedDotPosition(child)
                } else {
                    child.layout(0, 0, width, height)
                }
            }
        } else {
            WeMeetLog.fault("Log", "common red dot view only can include a child view, $num")
        }
    }

    /**
     * Measures the children first, then sizes itself. An AT_MOST axis takes the largest measured
     * size among children that are not GONE, and any other mode takes the spec size. For example,
     * AT_MOST 500 by 300 with a 120 by 40 content child and a 20 by 20 dot gives 120 by 40.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With both image sizes set, the dot image's layout params are forced to those sizes
        // before the dot layout is measured, so the dot layout is measured around the configured
        // image size. Otherwise all children are measured with the incoming specs.
        if(mImageWidth != 0 && mImageHeight != 0){
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if(child.tag == RED_DOT_VIEW_TAG){
                    val redDotImgView = findViewById<AppCompatImageView>(R.id.redDotImgView)
                    val lp = redDotImgView.layoutParams

                    var newWidthMeasureSpec = widthMeasureSpec
                    if(mImageWidth != 0){
                        lp.width = mImageWidth
                        newWidthMeasureSpec = MeasureSpec.EXACTLY
                    }
                    var newHeightMeasureSpec = heightMeasureSpec
                    if(mImageHeight != 0){
                        lp.height = mImageHeight
                        newHeightMeasureSpec = MeasureSpec.EXACTLY
                    }
                    measureChild(findViewById<AppCompatImageView>(R.id.redDotImgView),newWidthMeasureSpec,newHeightMeasureSpec)

                    measureChild(child,widthMeasureSpec,heightMeasureSpec)
                }else{
                    measureChild(child,widthMeasureSpec,heightMeasureSpec)
                }
            }
        }else{
            measureChildren(widthMeasureSpec, heightMeasureSpec)
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (childCount == 0) {
            setMeasuredDimension(0, 0)
        } else {
            val maxChildHeight = getMaxChildHeight()
            val maxChildWidth = getMaxChildWidth()
            if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(maxChildWidth, maxChildHeight)
            } else if (heightMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(widthSize, maxChildHeight)
            } else if (widthMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(maxChildWidth, heightSize)
            } else {
                setMeasuredDimension(widthSize, heightSize)
            }
        }
    }

    /**
     * Returns 0 when every child is GONE; GONE children are skipped because they take no space.
     */
    private fun getMaxChildWidth(): Int {
        var maxChildWidth = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility != View.GONE) {
                if (childView.measuredWidth > maxChildWidth) {
                    maxChildWidth = childView.measuredWidth
                }
            }
        }
        return maxChildWidth
    }

    private fun getMaxChildHeight(): Int {
        var maxChildHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility != View.GONE) {
                if (childView.measuredHeight > maxChildHeight) {
                    maxChildHeight = childView.measuredHeight
                }
            }
        }
        return maxChildHeight
    }

    private var mLastTouchTime = 0L
    /**
     * Reports a touch for this path on ACTION_DOWN only, at most once every 500 ms. The first
     * press reports because the last touch time starts at 0. The event is always passed on to
     * super, so the content child still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "action: ${ev?.action?:-1}")
        if (ev?.action == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - mLastTouchTime > DEFAULT_THROLLTLE_TIME) {
            viewModel.handle(CommonRedDot_kActionTouchRedDot, Variant.ofMap("path" to mRedDotPath))
            mLastTouchTime = System.currentTimeMillis()
        }
        return super.dispatchTouchEvent(ev)
    }

    // 这里的left边、top边等是相对于父控件而言。底层的left边、top边等是相对其它view的
    private fun adaptRedDotPosition(view: View) {
        var left: Int
        var right = view.measuredWidth
        var top: Int
        var bottom = view.measuredHeight

        // Both or neither of START and END centers the dot horizontally. A width of 100 and a dot
        // of 20 gives left 40 and right 60; integer division rounds odd gaps down.
        if ((mGravity and START_GRAVITY) == START_GRAVITY && (mGravity and END_GRAVITY) == END_GRAVITY) {
            left = (measuredWidth - right) / 2
            right = (measuredWidth + right) / 2
        } else if ((mGravity and START_GRAVITY) == 0 && (mGravity and END_GRAVITY) == 0) {
            left = (measuredWidth - right) / 2
            right = (measuredWidth + right) / 2
        } else if ((mGravity and END_GRAVITY) == END_GRAVITY) {
            left = measuredWidth - mRedDotMarginRight - right
            right = measuredWidth - mRedDotMarginRight
        } else if ((mGravity and START_GRAVITY) == START_GRAVITY) {
            left = mRedDotMarginLeft
            right += mRedDotMarginLeft
        } else {
            left = 0
        }

        // END is tested before START, and TOP before BOTTOM, but each test only matters when its
        // opposite flag is clear, since the both-set cases are taken first.
        if ((mGravity and TOP_GRAVITY) == TOP_GRAVITY && (mGravity and BOTTOM_GRAVITY) == BOTTOM_GRAVITY) {
            top = (measuredHeight - bottom) / 2
            bottom = (measuredHeight + bottom) / 2
        } else if ((mGravity and TOP_GRAVITY) == 0 && (mGravity and BOTTOM_GRAVITY) == 0) {
            top = (measuredHeight - bottom) / 2
            bottom = (measuredHeight + bottom) / 2
        } else if ((mGravity and TOP_GRAVITY) == TOP_GRAVITY) {
            top = mRedDotMarginTop
            bottom += mRedDotMarginTop
        } else if ((mGravity and BOTTOM_GRAVITY) == BOTTOM_GRAVITY) {
            top = measuredHeight - mRedDotMarginBottom - bottom
            bottom = measuredHeight - mRedDotMarginBottom
        } else {
            top = 0
        }

        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "gravity is $mGravity, left: $left, right: $right, top: $top, bottom: " + bottom)
        view.layout(left, top, right, bottom)
    }

}
