// Stand-in for the CommonTitleBar library widget: a bar with left, centre and right parts (text, image button or custom layout) and a click listener.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.work.mw.R;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private static final int TYPE_TEXT_VIEW = 1;
    private static final int TYPE_IMAGE_BUTTON = 2;
    private static final int TYPE_CUSTOM_VIEW = 3;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private TextView leftTextView, rightTextView, centerTextView;
    private ImageButton leftImageButton, rightImageButton;
    private View leftCustomView, rightCustomView, centerCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE));
        int height = (int) a.getDimension(R.styleable.CommonTitleBar_titleBarHeight, ScreenUtils.dp2PxInt(context, 44));
        setMinimumHeight(height);
        int leftType = a.getInt(R.styleable.CommonTitleBar_leftType, 0);
        if (leftType == TYPE_TEXT_VIEW) {
            leftTextView = text(a.getString(R.styleable.CommonTitleBar_leftText));
            place(leftTextView, ALIGN_PARENT_START, height);
        } else if (leftType == TYPE_IMAGE_BUTTON) {
            leftImageButton = button(a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0));
            place(leftImageButton, ALIGN_PARENT_START, height);
        } else if (leftType == TYPE_CUSTOM_VIEW) {
            leftCustomView = custom(a.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0));
            place(leftCustomView, ALIGN_PARENT_START, height);
        }
        int rightType = a.getInt(R.styleable.CommonTitleBar_rightType, 0);
        if (rightType == TYPE_TEXT_VIEW) {
            rightTextView = text(a.getString(R.styleable.CommonTitleBar_rightText));
            place(rightTextView, ALIGN_PARENT_END, height);
        } else if (rightType == TYPE_IMAGE_BUTTON) {
            rightImageButton = button(a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0));
            place(rightImageButton, ALIGN_PARENT_END, height);
        } else if (rightType == TYPE_CUSTOM_VIEW) {
            rightCustomView = custom(a.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0));
            place(rightCustomView, ALIGN_PARENT_END, height);
        }
        // Centre type 2 builds nothing here, while the library makes its search view for it; any
        // type other than 1 or 3 leaves the centre empty.
        int centerType = a.getInt(R.styleable.CommonTitleBar_centerType, 0);
        if (centerType == TYPE_TEXT_VIEW) {
            centerTextView = text(a.getString(R.styleable.CommonTitleBar_centerText));
            place(centerTextView, CENTER_IN_PARENT, height);
        } else if (centerType == TYPE_CUSTOM_VIEW) {
            centerCustomView = custom(a.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0));
            // As tall as its content, the bar growing with it; onMeasure sets its start margin.
            place(centerCustomView, ALIGN_PARENT_START, LayoutParams.WRAP_CONTENT);
        }
        a.recycle();
    }

    private TextView text(String value) {
        TextView tv = new TextView(getContext());
        tv.setText(value);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        return tv;
    }

    private ImageButton button(int res) {
        ImageButton b = new ImageButton(getContext());
        b.setBackgroundColor(Color.TRANSPARENT);
        // A square touch target at least as wide as the default bar is high, whatever the image's size.
        b.setMinimumWidth(ScreenUtils.dp2PxInt(getContext(), 44));
        if (res != 0) {
            b.setImageResource(res);
        }
        b.setOnClickListener(this);
        return b;
    }

    private View custom(int layout) {
        return layout == 0 ? new View(getContext()) : LayoutInflater.from(getContext()).inflate(layout, this, false);
    }

    private void place(View v, int rule, int height) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(v, lp);
    }

    /**
     * A custom centre view takes the room that the visible side views leave: centred on the bar where it
     * fits there, else moved towards the narrower side, and cut only where it is wider than that room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (centerCustomView == null) {
            return;
        }
        int width = getMeasuredWidth();
        int left = shownWidth(leftTextView, leftImageButton, leftCustomView);
        int right = shownWidth(rightTextView, rightImageButton, rightCustomView);
        measureChild(centerCustomView, MeasureSpec.makeMeasureSpec(width - left - right, MeasureSpec.AT_MOST), heightMeasureSpec);
        int center = centerCustomView.getMeasuredWidth();
        LayoutParams lp = (LayoutParams) centerCustomView.getLayoutParams();
        lp.leftMargin = Math.max(left, Math.min((width - center) / 2, width - right - center));
        lp.rightMargin = right;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int shownWidth(View... side) {
        for (View v : side) {
            if (v != null && v.getVisibility() != GONE) {
                return v.getMeasuredWidth();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftTextView) {
            listener.onClicked(v, ACTION_LEFT_TEXT, null);
        } else if (v == leftImageButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightTextView) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == rightImageButton) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    public View getCenterCustomView() {
        return centerCustomView;
    }
}
