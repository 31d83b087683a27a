/*
 * A white borderless button view that inflates its own layout and exposes the top and bottom
 * dividers' visibility as properties. Its content label is set through one chainable call that
 * writes text, color, movement method, highlight color, and optional size and max height.
 */
package com.tencent.wemeet.sdk.uikit.btn

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.uikit.util.ViewVisiblePropDelegate
import com.tencent.wemeet.sdk.util.R

class WmBorderlessBtn : ConstraintLayout {

    var topDividerVisibility by ViewVisiblePropDelegate { findViewById(R.id.topDivider) }

    var bottomDividerVisibility by ViewVisiblePropDelegate { findViewById(R.id.bottomDivider) }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated children become this view's own children; the
        // findViewById lookups in the divider delegates and in text rely on that.
        LayoutInflater.from(context).inflate(R.layout.wm_view_borderless_white_btn, this, true)
    }

    /**
     * Returns this through apply, so calls can be chained; the default textColor is resolved from
     * the view's context on each call.
     */
    fun text(
        text: CharSequence,
        textColor: Int = ContextCompat.getColor(context, R.color.wm_k6),
        method: MovementMethod? = null,
        highlightColor: Int = -1,
        maxHeight: Int = -1,
        textSize: Float = 0f,
        textSizeRes: Int = 0
    ) = apply {
        findViewById<TextView>(R.id.tvContent).text = text
        findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvContent).setTextColor(textColor)
        findViewById<TextView>(R.id.tvContent).highlightColor = highlightColor
        findViewById<TextView>(R.id.tvContent).movementMethod = method
        // A textSize of 0f means the layout's size is kept; a nonzero value is treated as pixels.
        if (textSize != 0f) {
            findViewById<TextView>(R.id.tvContent).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        // getDimension already yields pixels, so COMPLEX_UNIT_PX avoids a second density scaling;
        // by this point any textSize has been applied, and check then throws
        // IllegalStateException.
        if (textSizeRes != 0) {
            // textSize and textSizeRes must not be given together
            check(textSize == 0f)
            findViewById<TextView>(R.id.tvContent)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(textSizeRes))
        }
        // -1 means maxHeight is left as the layout set it; any other value is applied in pixels.
        if (maxHeight != -1) {
            findViewById<TextView>(R.id.tvContent).maxHeight = maxHeight
        }
    }
}
