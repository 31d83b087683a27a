/*
 * A horizontal title bar that inflates a layout into itself and splits it into left, middle and
 * right containers, found by id on each call. Each container can hold either the layout's own
 * default views or a view a caller puts in. Text setters first run a check helper: if a caller's
 * view has taken over, it clears the container and puts back the default view kept in a field.
 * Icon setters end with followIcon so each icon's overlaid word copies the icon's visibility.
 * Every setter finds its view by id through findViewById, so the inflated layout must define each
 * id it uses.
 */
package com.tencent.wemeet.sdk.base.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class HeaderView : LinearLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // With a null context the styled array is null, so the elvis on the layoutId assignment
        // falls back to the default layout.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.WMHeaderView)
        val layoutId = array?.getResourceId(
            R.styleable.WMHeaderView_headerViewLayoutId,
            R.layout.wm_header_view
        )
        this.layoutId = layoutId ?: R.layout.wm_header_view
        // The attribute value has already been copied out, so the TypedArray can be returned to
        // the pool here.
        array?.recycle()
        // Inflating with this as the parent attaches the layout's views as children of this bar.
        View.inflate(context, this.layoutId, this)
        // These lookups run straight after inflation, before any setter can swap a default view
        // out, so the fields always hold the original views.
        leftLayout = findViewById(R.id.layout_left)
        middleText = findViewById(R.id.tv_middle)
        middleSubText = findViewById(R.id.tv_middle_sub)
        rightText = findViewById(R.id.tv_right)

        // Set after inflation, so these values override any orientation, gravity or padding given
        // in XML attributes.
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
        this.setPadding(0, 0, 0, 0)
    }


    /**
     * Kotlin runs property initializers after the super call but before the secondary
     * constructor's body, so the body's assignments are the values that remain.
     */
    private var layoutId = R.layout.wm_header_view

    // Default views from the inflated layout, kept so they can be put back after a custom view
    // replaced them.
    private var leftLayout: View? = null
    private var middleText: View? = null
    private var middleSubText: View? = null
    private var rightText: View? = null

    /**
     * The back click listener sits on the whole left container; when the context is not an
     * Activity, a tap does nothing.
     */
    fun setDefault(activity: Context) {
        setLeftImage(R.drawable.wm_back_normal)
        setLeftClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (activity is Activity) {
                    activity.finish()
                }
            }
        })
    }

    /**
     * LayoutParams here is LinearLayout's, so each container must be a direct child of a
     * LinearLayout or the cast throws. With weights 1, 2, 1 the middle gets twice the spare width
     * of each side.
     */
    fun setLayoutWeight(leftWeight: Float, middleWeight: Float, rightWeight: Float) {
        val leftContainer = findViewById<FrameLayout>(R.id.left_container)
        val leftLayoutParams = leftContainer.layoutParams as LayoutParams
        leftLayoutParams.weight = leftWeight
        leftContainer.layoutParams = leftLayoutParams
        val middleContainer = findViewById<RelativeLayout>(R.id.middle_container)
        val middleLayoutParams = middleContainer.layoutParams as LayoutParams
        middleLayoutParams.weight = middleWeight
        middleContainer.layoutParams = middleLayoutParams
        val rightContainer = findViewById<ConstraintLayout>(R.id.right_container)
        val rightLayoutParams = rightContainer.layoutParams as LayoutParams
        rightLayoutParams.weight = rightWeight
        rightContainer.layoutParams = rightLayoutParams
    }



    /**
     * Removes the default layout_left too; leftLayout still holds it, so a later left text setter
     * can restore it.
     */
    fun setLeftView(leftView: View) {
        val lContainer = findViewById<FrameLayout>(R.id.left_container)
        lContainer.removeAllViews()
        lContainer.addView(leftView)
    }

    /**
     * 设置header左侧显示文本
     *
     * @param strId 文本资源ID
     */
    fun setLeftText(@StringRes strId: Int) {
        // Must run before the lookup: after setLeftView, tv_left is out of the hierarchy and
        // findViewById would find nothing.
        checkLeftText()
        findViewById<TextView>(R.id.tv_left).text = context.getString(strId)
    }

    /**
     * 设置header左侧显示文本
     *
     * @param text 文本内容
     */
    fun setLeftText(text: String?) {
        checkLeftText()
        // A null text shows as an empty string rather than the word null.
        findViewById<TextView>(R.id.tv_left).text = text ?: ""
    }

    // 开启左侧文本框可见
    fun setLeftOnlyText(text: String?) {
        // GONE gives up layout_left's room entirely; setLeftOnlyImage is the call that brings it
        // back.
        findViewById<RelativeLayout>(R.id.layout_left).visibility = View.GONE
        val tvOnlyLeft = findViewById<TextView>(R.id.tv_only_left)
        tvOnlyLeft.visibility = View.VISIBLE
        tvOnlyLeft.text = text
    }

    /**
     * 设置左边文本框文本大小
     *
     * @param px 像素
     */
    fun setLeftOnlyTextSize(px: Float) {
        checkLeftText()
        // COMPLEX_UNIT_PX takes raw pixels, so callers must convert dp or sp values themselves;
        // the other size setters follow the same rule.
        findViewById<TextView>(R.id.tv_only_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    /**
     * 设置左边文本框的x轴偏移量
     *
     * @param marginStart 起始外边距（像素）
     */
    fun setLeftOnlyTextXOffset(marginStart: Int) {
        val tvOnlyLeft = findViewById<TextView>(R.id.tv_only_left)
        val layoutParams = tvOnlyLeft.layoutParams
        // The margin is applied only when the view's params are FrameLayout's; under any other
        // parent the call has no effect.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.marginStart = marginStart
            tvOnlyLeft.layoutParams = layoutParams
        }
    }

    /**
     * 设置左侧文本大小
     *
     * @param px 像素
     */
    fun setLeftTextSize(px: Float) {
        checkLeftText()
        findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    /**
     * 设置左侧文本颜色
     *
     * @param color 颜色值
     */
    fun setLeftTextColor(color: Int) {
        checkLeftText()
        findViewById<TextView>(R.id.tv_left).setTextColor(color)
    }

    private fun checkLeftText() {
        val lContainer = findViewById<FrameLayout>(R.id.left_container)
        // findViewById searches the container's whole subtree, and indexOfChild returns -1 for a
        // null or non-direct child. Together they restore layout_left whenever it is not a direct
        // child.
        if (lContainer.indexOfChild(lContainer.findViewById<View>(R.id.layout_left)) == -1) {
            // 奖左侧文本控件移进容器中
            lContainer.removeAllViews()
            lContainer.addView(leftLayout)
        }
        val tvLeft = findViewById<TextView>(R.id.tv_left)
        // Only the text is made visible; a layout_left hidden by setLeftOnlyText stays GONE.
        tvLeft.visibility = View.VISIBLE
    }

    /**
     * Every child is removed, including the default title and subtitle, which stay held in
     * middleText and middleSubText.
     */
    fun setMiddleView(view: View) {
        val mContainer = findViewById<RelativeLayout>(R.id.middle_container)
        mContainer.removeAllViews()
        mContainer.addView(view)
    }

    fun setMiddleText(@StringRes strId: Int) {
        checkMiddleText()
        val tv = findViewById<TextView>(R.id.tv_middle)
        tv.text = context.getString(strId)
    }

    fun setMiddleText(text: String) {
        checkMiddleText()
        val tv = findViewById<TextView>(R.id.tv_middle)
        tv.text = text
    }

    fun setMiddleTextSize(px: Float) {
        checkMiddleText()
        findViewById<TextView>(R.id.tv_middle).setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    fun setMiddleTextColor(@ColorInt color: Int) {
        checkMiddleText()
        val tv = findViewById<TextView>(R.id.tv_middle)
        tv.setTextColor(color)
    }

    fun setMiddleSubText(@StringRes strId: Int) {
        setMiddleSubText(context.getString(strId))
    }

    fun setMiddleSubText(text: String) {
        checkMiddleSubText()
        val tv = findViewById<TextView>(R.id.tv_middle_sub)
        tv.text = text
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE as given; unlike the other subtitle setters it does
     * not restore the view first.
     */
    fun setMiddleSubTextVisibility(visibility: Int) {
        val tv = findViewById<TextView>(R.id.tv_middle_sub)
        tv.visibility = visibility
    }

    fun setMiddleSubTextColor(@ColorInt color: Int) {
        checkMiddleSubText()
        val tv = findViewById<TextView>(R.id.tv_middle_sub)
        tv.setTextColor(color)
    }

    /**
     * No field keeps this view and no check restores it, so it can only be reached while it is
     * still in the hierarchy.
     */
    fun setMiddleBottomSubText(text: String) {
        val tv = findViewById<TextView>(R.id.tv_middle_bottom_sub)
        tv.visibility = View.VISIBLE
        tv.text = text
    }

    fun setMiddleBottomSubText(@StringRes strId: Int){
        setMiddleBottomSubText(context.getString(strId))
    }

    fun setMiddleBottomSubTextVisibility(visibility: Int) {
        val tv = findViewById<TextView>(R.id.tv_middle_bottom_sub)
        tv.visibility = visibility
    }

    fun setMiddleBottomSubTextColor(@ColorInt color: Int) {
        // The view is made visible first, so setting a color alone also shows the text.
        findViewById<TextView>(R.id.tv_middle_bottom_sub).visibility = View.VISIBLE
        val tv = findViewById<TextView>(R.id.tv_middle_bottom_sub)
        tv.setTextColor(color)
    }

    /**
     * Order matters with checkMiddleSubText. After setMiddleView(v), setMiddleText then
     * setMiddleSubText leaves title and subtitle. The reverse order appends the subtitle beside v,
     * then clears both and adds only the title.
     */
    private fun checkMiddleText() {
        val mContainer = findViewById<RelativeLayout>(R.id.middle_container)
        if (mContainer.indexOfChild(mContainer.findViewById<View>(R.id.tv_middle)) == -1) {
            // 将中间文本控件移进容器中
            mContainer.removeAllViews()
            mContainer.addView(middleText)
        }
        val tv = findViewById<TextView>(R.id.tv_middle)
        tv.visibility = View.VISIBLE
    }

    private fun checkMiddleSubText() {
        val mContainer = findViewById<RelativeLayout>(R.id.middle_container)
        if (mContainer.indexOfChild(mContainer.findViewById<View>(R.id.tv_middle_sub)) == -1) {
            // 将中间副标题控件移进容器中
            mContainer.addView(middleSubText)
        }
        val tv = findViewById<TextView>(R.id.tv_middle_sub)
        tv.visibility = View.VISIBLE
    }

    fun setRightView(rightView: View) {
        val mContainer = findViewById<ConstraintLayout>(R.id.right_container)
        mContainer.removeAllViews()
        mContainer.addView(rightView)
    }

    fun setRightText(@StringRes strId: Int) {
        checkRightText()
        val tv = findViewById<TextView>(R.id.tv_right)
        tv.text = context.getString(strId)
    }

    fun setRightText(text: String) {
        checkRightText()
        val tv = findViewById<TextView>(R.id.tv_right)
        tv.text = text
    }

    fun setRightTextImage(resId: Int) {
        checkRightText()
        val rTv = findViewById<TextView>(R.id.tv_right)
        // The drawable goes in the end slot at its intrinsic size; a resId of 0 leaves that slot
        // empty.
        rTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }

    fun setRightTextSize(px: Float) {
        checkRightText()
        findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    fun setRightTextColorRes(@ColorRes color: Int) {
        checkRightText()
        val rTv = findViewById<TextView>(R.id.tv_right)
        // Resolves a color resource id into a color int; passing an already resolved color here
        // would be treated as a resource id.
        rTv.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setRightTextColor(@ColorInt color: Int) {
        checkRightText()
        val rTv = findViewById<TextView>(R.id.tv_right)
        rTv.setTextColor(color)
    }

    fun setRightTextColor(color: ColorStateList) {
        checkRightText()
        val rTv = findViewById<TextView>(R.id.tv_right)
        rTv.setTextColor(color)
    }

    private fun checkRightText() {
        val mContainer = findViewById<ConstraintLayout>(R.id.right_container)
        if (mContainer.indexOfChild(mContainer.findViewById<View>(R.id.tv_right)) == -1) {
            // 将右侧文本控件移进容器中
            mContainer.findViewById<ConstraintLayout>(R.id.right_container).removeAllViews()
            mContainer.findViewById<ConstraintLayout>(R.id.right_container).addView(rightText)
        }
        val tv = findViewById<TextView>(R.id.tv_right)
        tv.visibility = View.VISIBLE
    }

    /**
     * 设置Header右上角功能文本控件是否可见
     */
    fun setRightTvClickVisible(visible: Boolean) {
        val tv = findViewById<TextView>(R.id.tv_right)
        // GONE frees the text's room, unlike the icon setters, which mostly use INVISIBLE.
        tv.visibility = if (visible) View.VISIBLE else GONE
    }

    /**
     * The listener covers the whole left container, including any custom view put in by
     * setLeftView, unless a child handles the tap itself.
     */
    fun setLeftClickListener(listener: OnClickListener?) {
        findViewById<FrameLayout>(R.id.left_container).setOnClickListener(listener)
    }

    fun setMiddleClickListener(listener: OnClickListener?) {
        findViewById<RelativeLayout>(R.id.middle_container).setOnClickListener(listener)
    }

    fun setRightClickListener(listener: OnClickListener?) {
        findViewById<ConstraintLayout>(R.id.right_container).setOnClickListener(listener)
    }

    fun setRightImageClickLister(listener: OnClickListener?) {
        // A clickable child takes the tap first, so taps on the icon reach this listener and not
        // the right container's.
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(listener)
    }

    fun setRightTextClickLister(listener: OnClickListener?) {
        findViewById<TextView>(R.id.tv_right).setOnClickListener(listener)
    }

    fun setLeftEnable(enable: Boolean) {
        val lContainer = findViewById<FrameLayout>(R.id.left_container)
        // A disabled container still takes touches but does not call its click listener.
        lContainer.isEnabled = enable
    }

    fun setRightEnable(enable: Boolean) {
        val lContainer = findViewById<ConstraintLayout>(R.id.right_container)
        lContainer.isEnabled = enable
    }

    /**
     * 设置左侧图标，默认可见
     */
    fun setLeftImage(resId: Int, enable: Boolean = true) {
        // When disabled, the old image is kept and only hidden; INVISIBLE keeps its room so the
        // layout does not shift.
        if (enable) {
            findViewById<ImageView>(R.id.iv_left).setImageResource(resId)
        }
        findViewById<ImageView>(R.id.iv_left).visibility =
            if (enable) View.VISIBLE else View.INVISIBLE
        // Runs after the visibility is set, so the word copies the icon's final state.
        followIcon(R.id.iv_left, R.id.tv_left_icon_word)
    }

    /**
     * 设置左侧图标，只显示图标
     */
    fun setLeftOnlyImage(resId: Int, enable: Boolean = true) {
        // Undoes setLeftOnlyText by hiding tv_only_left and showing layout_left again.
        findViewById<TextView>(R.id.tv_only_left).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_left).visibility = View.VISIBLE
        if (enable) {
            findViewById<ImageView>(R.id.iv_left).setImageResource(resId)
        }
        findViewById<ImageView>(R.id.iv_left).visibility =
            if (enable) View.VISIBLE else View.INVISIBLE
        followIcon(R.id.iv_left, R.id.tv_left_icon_word)
    }

    /**
     * 设置右侧图标
     */
    fun setRightImage(enable: Boolean, resId: Int = 0) {
        // The default resId is used only when enable is true; otherwise the current image is left
        // as it is.
        if (enable) {
            findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
        }
        findViewById<ImageView>(R.id.iv_right).visibility =
            if (enable) View.VISIBLE else View.INVISIBLE
        followIcon(R.id.iv_right, R.id.tv_right_icon_word)
    }

    /**
     * 设置右侧图标可见
     */
    fun setRightImageVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_right).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        followIcon(R.id.iv_right, R.id.tv_right_icon_word)
    }

    /**
     *  设置左侧显示或隐藏，但是占位
     */
    fun enableLeftDefaultImage(enable: Boolean) {
        findViewById<ImageView>(R.id.iv_left).visibility = if (enable) View.VISIBLE else View.INVISIBLE
        followIcon(R.id.iv_left, R.id.tv_left_icon_word)
    }

    /**
     *  设置右侧图标显示或隐藏，隐藏时不占位
     */
    fun enableRightDefaultImage(enable: Boolean) {
        // GONE, so the right area gives up the icon's width, unlike enableLeftDefaultImage.
        findViewById<ImageView>(R.id.iv_right).visibility = if (enable) View.VISIBLE else View.GONE
        followIcon(R.id.iv_right, R.id.tv_right_icon_word)
    }

    fun enableRightTextDefault(enable: Boolean) {
        findViewById<ImageView>(R.id.iv_right).visibility = if (enable) View.VISIBLE else View.GONE
        followIcon(R.id.iv_right, R.id.tv_right_icon_word)
        if (enable) {
            // CENTER draws the drawable at its own size in the middle of the view, with no
            // scaling.
            findViewById<ImageView>(R.id.iv_right).scaleType = ImageView.ScaleType.CENTER
        } else {
            // Posted so the matrix is built on a later pass of the message loop, after layout has
            // set the view's width and height.
            post {
                findViewById<ImageView>(R.id.iv_right).scaleType = ImageView.ScaleType.MATRIX
                val matrix = Matrix()
                // Example: a 48x40 view with a 24x24 drawable gets a translation of (24,
                // round(8.0) = 8). That places the icon against the right edge and centered
                // vertically.
                val iconWidth = findViewById<ImageView>(R.id.iv_right).drawable.intrinsicWidth.toFloat()
                // 水平方向靠右对齐（控件宽度减图片宽度），垂直方向居中
                matrix.setTranslate(findViewById<ImageView>(R.id.iv_right).width.toFloat() - iconWidth,
                    Math.round((findViewById<ImageView>(R.id.iv_right).height.toFloat() - findViewById<ImageView>(R.id.iv_right).drawable.intrinsicHeight.toFloat()) * 0.5).toFloat())
                findViewById<ImageView>(R.id.iv_right).imageMatrix = matrix
                // imageMatrix takes effect only under ScaleType.MATRIX, which is set first for
                // that reason.
                findViewById<ImageView>(R.id.iv_right).requestLayout()
            }
        }
    }

    /**
     * The word laid over an icon's placeholder shows and hides with the icon: INVISIBLE keeps the
     * icon's room, so the word would stay there without it.
     */
    private fun followIcon(iconId: Int, wordId: Int) {
        findViewById<TextView>(wordId).visibility = findViewById<ImageView>(iconId).visibility
    }

    // 显示或隐藏右侧区域
    fun showRightContainer(show: Boolean) {
        val rContainer = findViewById<ConstraintLayout>(R.id.right_container)
        // INVISIBLE keeps the right container's width, so its weight still takes space and the
        // middle does not shift.
        rContainer.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
