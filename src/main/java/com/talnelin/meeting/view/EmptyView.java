/*
 * Placeholder view for empty content: it inflates layout_empty into itself and lets callers
 * replace the image and the text it shows.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.meeting.R;
import com.talnelin.meeting.util.StringUtils;

public class EmptyView extends RelativeLayout {
    private Context context;

    private ImageView iv_empty;
    private TextView tv_empty;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this; it inflates layout_empty with this RelativeLayout as parent
     * and keeps the two children for the setters.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_empty, this);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * Leaves the inflated text in place when StringUtils.isEmpty reports the argument as empty, so
     * passing an empty string cannot blank the message; the null check covers a layout without
     * tv_empty.
     */
    public void setText(String emptyStr) {
        if (tv_empty != null && !StringUtils.isEmpty(emptyStr)) {
            tv_empty.setText(emptyStr);
        }
    }

    /**
     * The resource id is passed straight to setImageResource; the null check only covers a layout
     * without iv_empty.
     */
    public void setImageResId(int resId) {
        if(iv_empty != null) {
            iv_empty.setImageResource(resId);
        }
    }
}
