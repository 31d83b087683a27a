/*
 * Empty-state view for a search: it inflates its own layout once at construction, and setTextValue
 * fills the no-result message with the searched text in a highlight color.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

public class MessageSearchEmptyView extends LinearLayout {
    public MessageSearchEmptyView(Context context) {
        this(context, null);
    }

    public MessageSearchEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageSearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors chain down to this one, so init runs exactly once per instance.
     */
    public MessageSearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_search_empty_view, this);
    }

    public void setTextValue(String value) {
        TextView textView = findViewById(R.id.search_no_result_txt);
        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.search_no_result, value));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.FF2A87FF));
        // Colors a fixed range that starts at character 5 and runs value.length() characters, so a
        // value of "abc" colors indices 5 to 8. The formatted string must be at least that long or
        // setSpan throws, and a null value throws at value.length().
        builder.setSpan(foregroundColorSpan, 5, 5 + value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }
}
