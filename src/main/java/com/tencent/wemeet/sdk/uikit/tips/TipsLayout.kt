/*
 * Inflates a tips bar made of an icon, content text, an optional checkbox, an action button and a
 * close button, and exposes each child's text, color, image, visibility and click listener as
 * properties of this layout. Most properties are delegates given a lambda that finds the child
 * view by id, so they rely on init having inflated the layout first. The close button starts out
 * hiding the whole layout through the visible property.
 */
package com.tencent.wemeet.sdk.uikit.tips

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.util.R
import com.tencent.wemeet.sdk.uikit.util.ImageViewImageResourcePropDelegate
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewMaxLinesPropDelegate
import com.tencent.wemeet.sdk.uikit.util.TextViewMovementMethodPropDelegate
import com.tencent.wemeet.sdk.uikit.util.TextViewTextColorPropDelegate
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewOnClickListenerPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewVisiblePropDelegate

/**
 * 一个由Tips内容 + 操作按钮 + 关闭按钮(X号) 构成的Layout
 */
class TipsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // 文案内容，设置字符串
    var content: CharSequence by TextViewTextPropDelegate { findViewById<TextView>(R.id.tvContent) }

    // 文案颜色
    var contentColor: Int by TextViewTextColorPropDelegate { findViewById<TextView>(R.id.tvContent) }

    // 图标，设置资源id
    var iconResource: Int by ImageViewImageResourcePropDelegate { findViewById<ImageView>(R.id.imgIcon) }

    // 选框，设置字符串
    var checkBoxText: CharSequence by TextViewTextPropDelegate { findViewById<CheckBox>(R.id.checkbox) }

    // 选框是否显示
    var showCheckbox: Boolean by ViewVisiblePropDelegate { findViewById<CheckBox>(R.id.checkbox) }

    // 操作按钮，设置字符串
    var actionButtonText: CharSequence by TextViewTextPropDelegate { findViewById<TextView>(R.id.tvAction) }

    // 操作按钮是否显示
    var showActionButton: Boolean by ViewVisiblePropDelegate { findViewById<TextView>(R.id.tvAction) }

    // 关闭按钮(X号)，是否显示
    var showCloseButton: Boolean by ViewVisiblePropDelegate { findViewById<ImageView>(R.id.imgClose) }

    // 内容文本最大显示行数
    var contentMaxLines: Int by TextViewMaxLinesPropDelegate { findViewById<TextView>(R.id.tvContent) }

    // 整个TipsLayout是否处于visible状态
    var visible: Boolean by ViewVisiblePropDelegate { this }

    // tipslayout默认的close按钮的回调实现（默认隐藏整个TipsLayout），如果进行重新设置这个closebutton回调，原生的close按钮也会受影响
    var closeButtonOnClickListener: View.OnClickListener? = View.OnClickListener { visible = false }
        set(value) {
            // Stores the listener so the getter returns what was last set, then attaches it to the
            // real close button.
            field = value
            findViewById<ImageView>(R.id.imgClose).setOnClickListener(value)
            // Needed because setOnClickListener(null) leaves the view clickable; with a null
            // listener the button stops being clickable.
            findViewById<ImageView>(R.id.imgClose).isClickable = value != null
        }
        get() {
            return field
        }

    // action Button的回调实现
    var actionButtonOnClickListener: View.OnClickListener? by ViewOnClickListenerPropDelegate { findViewById<TextView>(R.id.tvAction) }

    // icon Button的回调实现
    var iconOnClickListener: View.OnClickListener? by ViewOnClickListenerPropDelegate { findViewById<ImageView>(R.id.imgIcon) }

    // 内容文本MovementMethod
    var tvMovementMethod: MovementMethod by TextViewMovementMethodPropDelegate { findViewById<TextView>(R.id.tvContent) }

    /**
     * Replaces the close button's image, so the right-side button can show another icon while
     * keeping the close listener.
     */
    var tipsRightButtonResource: Int by ImageViewImageResourcePropDelegate { findViewById<ImageView>(R.id.imgClose) }

    /**
     * Assigned at the end of init, after inflation, so it is never read before the view exists.
     */
    var actionButton: TextView
    var contentTextView: TextView

    init {
        // Must run first: the delegates and every findViewById below need these children attached
        // to this layout.
        View.inflate(context, R.layout.wm_layout_tips, this)
        // Placed after inflation because this class's properties reach child views by id.
        StyleableBinding.process(this, TipsLayout::class.java, attrs, defStyleAttr, R.styleable.WMTipsLayout)
        // 初始化按钮容器
        val barrier = findViewById<Barrier>(R.id.buttonBarrier)
        // The barrier follows the edge of whichever of the close and action buttons reaches
        // furthest, so content can be constrained against both.
        barrier.referencedIds = intArrayOf(R.id.imgClose, R.id.tvAction)
        // 默认的关闭按钮回调赋值
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(closeButtonOnClickListener)
        // Cached for direct access; it is the same view the action button properties act on.
        actionButton = findViewById(R.id.tvAction)
        contentTextView = findViewById(R.id.tvContent)
    }
}
