/*
 * Extension functions that show a bitmap, file, drawable or resource as a circular image in any
 * ImageView. The three source-specific ones decode or convert their input and then call
 * setCircularImageBitmap with the default border. That function crops with RoundedBitmapDrawable
 * and, when a border is wanted, redraws the crop into a new bitmap and strokes a circle over it.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.ImageUtil
import kotlin.math.min

/**
 * Divisor for the border width: the stroke is 1/32 of the bitmap's shorter side.
 */
const val IMAGE_STANDARD_WID: Int = 32

fun ImageView.setCircularImageBitmap(bitmap: Bitmap, hasBorder: Boolean = true) {
    val roundedDrawable = RoundedBitmapDrawableFactory.create(this.resources, bitmap)
    roundedDrawable.isCircular = true
    if (hasBorder) {
        // A circular crop leaves transparent corners, so a non-opaque drawable needs ARGB_8888 to
        // keep its alpha.
        val config = if (roundedDrawable.opacity != PixelFormat.OPAQUE) {
            Bitmap.Config.ARGB_8888
        } else {
            Bitmap.Config.RGB_565
        }
        val borderedBitmap = Bitmap.createBitmap(
            roundedDrawable.intrinsicWidth,
            roundedDrawable.intrinsicHeight,
            config
        )
        val canvas = Canvas(borderedBitmap)
        roundedDrawable.setBounds(0, 0, roundedDrawable.intrinsicWidth, roundedDrawable.intrinsicHeight)
        roundedDrawable.draw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, R.color.wm_circle_view_boarder)

        // Integer division: a 100x80 bitmap gives 80/32 = 2 px. Sides under 32 px give 0, which
        // Paint draws as a hairline.
        val strokeWidth = min(borderedBitmap.width, borderedBitmap.height) / IMAGE_STANDARD_WID
        paint.strokeWidth = strokeWidth.toFloat()
        val cx = (borderedBitmap.width / 2).toFloat()
        val cy = (borderedBitmap.height / 2).toFloat()
        // The stroke is centred on the radius, so subtracting half its width keeps it inside the
        // bitmap: 80/2 - 2/2 = 39, with the outer edge at 40.
        val radius = (min(roundedDrawable.intrinsicWidth, roundedDrawable.intrinsicHeight) / 2 - strokeWidth / 2).toFloat()
        canvas.drawCircle(cx, cy, radius, paint)
        setImageDrawable(BitmapDrawable(context.resources, borderedBitmap))
    } else {
        setImageDrawable(roundedDrawable)
    }
}

fun ImageView.setCircularImageFile(path: String) {
    setCircularImageBitmap(BitmapFactory.decodeFile(path))
}

fun ImageView.setCircularImageDrawable(drawable: Drawable) {
    setCircularImageBitmap(ImageUtil.drawableToBitmap(drawable))
}

fun ImageView.setCircularImageResource(resId: Int) {
    setCircularImageBitmap(BitmapFactory.decodeResource(resources, resId))
}

/** Avatar image view; its round picture comes from the setCircularImage* functions above. */
class CircularImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
