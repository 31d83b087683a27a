/*
 * Shows a pre-meeting action hint made of a text and an icon, inflated from its own layout and
 * configured from XML attributes through StyleableBinding. Text can be set either with
 * setActionText, which uses a view cached in init, or through the delegated properties, which
 * locate views by the same IDs. Both routes therefore update the same child views.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.wechat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.util.ImageViewImageResourcePropDelegate
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate

/**
 * 会前微信私密会议的操作提示 view
 */
@WemeetModule(name = "app")
class WeChatPrivateMeetActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var actionTextView: TextView
    private lateinit var actionImageView: AppCompatImageView


    var actionTextViewText by TextViewTextPropDelegate { findViewById<TextView>(R.id.mTvAction)   }
    var actionImageViewSrc by ImageViewImageResourcePropDelegate { findViewById<AppCompatImageView>(R.id.mIvAction) }




    init {
        inflate(context, R.layout.wm_pre_meeting_wechat_private_meet_action_view, this)
        val ss = R.styleable.WMWeChatPrivateMeetActionView
        // Runs after inflate so that attribute values can reach the inflated mTvAction and
        // mIvAction children.
        StyleableBinding.process(this, WeChatPrivateMeetActionView::class.java, attrs, defStyleAttr, ss)

        this.actionTextView = findViewById(R.id.mTvAction)
        this.actionImageView = findViewById(R.id.mIvAction)
    }

    /**
     * 设置操作提示文本
     */
    fun setActionText(msg: String) {
        this.actionTextView.text = msg
    }


}
