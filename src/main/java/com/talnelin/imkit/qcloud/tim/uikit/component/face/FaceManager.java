/*
 * Renders message text into a TextView, turning web links into clickable, underlined spans, and
 * draws placeholder face bitmaps. Link detection uses Android's WEB_URL pattern, and each match
 * gets its own span that reports the matched text to the optional listener. The bitmap methods all
 * go through tile, which paints a new 64-pixel square with up to two leading characters of a
 * label.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnelin.util.StringUtils;

import java.util.regex.Matcher;

/**
 * Message text with its links made tappable, and the pictures of emoji and custom faces (one
 * plain tile each, named by the face).
 */
public class FaceManager {
    private static final int FACE_SIZE = 64;

    public static void handlerEmojiText(TextView view, String content, boolean typing) {
        // The short form colours links like the surrounding text and passes no listener, so links
        // are underlined but tapping them does nothing.
        handlerEmojiText(view, content, typing, view.getCurrentTextColor(), null);
    }

    /** Shows content in view; web links call listener.onClickSpan with the link. */
    public static void handlerEmojiText(TextView view, String content, boolean typing, int linkColor,
                                        final StringUtils.OnSpanClickListener listener) {
        if (content == null) {
            view.setText("");
            // Null content clears the view rather than keeping its previous text.
            return;
        }
        SpannableString text = new SpannableString(content);
        Matcher m = Patterns.WEB_URL.matcher(content);
        boolean links = false;
        while (m.find()) {
            final String url = m.group();
            links = true;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClickSpan(url);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        if (links) {
            // Spans only receive taps through LinkMovementMethod. It is set only when a link was
            // found, so views with plain text are left untouched.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static Bitmap tile(String name) {
        Bitmap bitmap = Bitmap.createBitmap(FACE_SIZE, FACE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(255, 204, 77));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(FACE_SIZE / 3f);
        // A null or empty name gives "?"; otherwise the label is at most the first two characters,
        // so "smile" gives "sm" and "a" gives "a".
        String label = name == null || name.isEmpty() ? "?" : name.substring(0, Math.min(2, name.length()));
        // At size 64 the text is about 21.33 px, with its baseline at 32 + 7.11, about 39 px, and
        // 4 px from the left edge.
        canvas.drawText(label, 4, FACE_SIZE / 2f + paint.getTextSize() / 3, paint);
        return bitmap;
    }

    /** The picture of an emoji by name. */
    public static Bitmap getEmoji(String name) {
        return tile(name);
    }

    /** The picture of a custom face of a face group. */
    public static Bitmap getCustomBitmap(int groupIndex, String name) {
        // The group index is prefixed as text: group 3 and "smile" give "3smile", drawn as "3s",
        // and a null name becomes "3null". A new bitmap is made on every call.
        return tile(groupIndex + name);
    }
}
