/*
 * Shows digit strings in groups by inserting a non-breaking space after every mStep characters.
 * Each inserted space is shrunk horizontally with a ScaleXSpan, so the gap is narrower than a full
 * space. setText only stores the raw text, and getText returns it, so callers never see the
 * inserted spaces. Every change of text, spacing or step rebuilds the displayed spannable through
 * applySpacing.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 通过调整 ScaleX 来调整字间距以确保整数位的垂直对齐
 *
 */
@WemeetModule(name="app")
class SplitNumberTextView : AppCompatTextView {
    // 基础的增加的文本间距
    private var mSpacing = DEFAULT_SPACING
    // 步长
    private var mStep = DEFAULT_STEP
    // 最小格式化长度
    private var mMinFormatLength = 3
    /**
     * Holds the text exactly as the caller gave it, separate from the spaced text that is
     * displayed.
     */
    private lateinit var mOriginalText: CharSequence

    /**
     * Attribute values override the defaults; a non-positive step is logged and reset to 3,
     * because it is used as a modulus.
     */
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        if (attrs != null) {
            val styleable = ctx.obtainStyledAttributes(attrs,
                        R.styleable.WMSplitNumberTextView)
            mSpacing = styleable.getFloat(R.styleable.WMSplitNumberTextView_wemeet_spacing,
                        mSpacing)
            mStep = styleable.getInteger(R.styleable.WMSplitNumberTextView_wemeet_step,
                        mStep)
            mMinFormatLength = styleable.getInteger(R.styleable.WMSplitNumberTextView_wemeet_min_format_length,
                        mMinFormatLength)
            styleable.recycle()

            if (mStep <= 0) {
                WeMeetLog.w("Log", "mStep <= 0, $mStep")
                mStep = DEFAULT_STEP
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adds a small letter spacing on API 21 and above, on top of the group gaps.
            letterSpacing = 0.05f
        }
        applySpacing()
    }
    
    fun setSpacing(spacing: Float) {
        mSpacing = spacing
        applySpacing()
    }

    fun setStep(step: Int) {
        // Non-positive steps are ignored, so the modulus in applySpacing stays valid.
        if (step > 0) {
            mStep = step
            applySpacing()
        }
    }

    override fun setText(text: CharSequence, type: BufferType) {
        mOriginalText = text
        applySpacing()
    }

    override fun getText(): CharSequence {
        return mOriginalText
    }

    private fun applySpacing() {
        // Empty text is passed through unchanged.
        if (TextUtils.isEmpty(mOriginalText)) {
            super.setText(mOriginalText, BufferType.SPANNABLE)
            return
        }

        // mStep 在父类构造期间尚未初始化，此时为 0
        if (mStep == 0 || mOriginalText.length < mMinFormatLength) {
            super.setText(mOriginalText, BufferType.SPANNABLE)
            return;
        }

        // 这里不处理\n 这种符号，此处只处理纯数字
        val builder = StringBuilder()
        for (i in mOriginalText.indices) {
            builder.append(mOriginalText[i])
            // Example with step 3: "1234567" becomes "123 456 7" with non-breaking spaces; the i +
            // 1 check leaves no space after the final character.
            if (i % mStep == mStep - 1) {
                if (i + 1 < mOriginalText.length) {
                    // 每 mStep 个字符后填充不间断空白作为间距
                    builder.append('\u00A0')
                }
            }
        }

        val text = SpannableString(builder.toString())

        // index tracks the position in the built text, which runs one ahead for each inserted
        // space; for "1234567" the spans land on positions 3 and 7, exactly the two spaces. The
        // index + 2 bound skips the absent space after a full final group, as in "123456".
        var index = 0
        for (i in mOriginalText.indices) {
            if (i % mStep == mStep -1) {
                if (index + 2 < text.length) {
                    // With the default spacing of 5, the scale is (5 + 1) / 10 = 0.6.
                    text.setSpan(ScaleXSpan((mSpacing + 1) / 10),
                            index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    index++
                }
            }
            index++
        }
        
        // 赋值
        super.setText(text, BufferType.SPANNABLE)
    }

    companion object {
        private const val TAG = "SplitNumberTextView"
        private const val DEFAULT_SPACING = 5f
        private const val DEFAULT_STEP = 3
    }
}
