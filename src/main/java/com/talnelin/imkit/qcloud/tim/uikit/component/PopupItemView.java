package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;

public class PopupItemView extends LinearLayout {
    private ImageView mIconView;
    private TextView mNameView;

    public PopupItemView(Context context) {
        this(context, null);
    }

    public PopupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PopupItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.popup_item_view, this);
        mIconView = findViewById(R.id.popup_icon_iv);
        mNameView = findViewById(R.id.name_tv);
    }

    public void fillData(PopMenuAction item) {
        if (item.getIconResId() > 0) {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(item.getIconResId());
        } else {
            mIconView.setVisibility(View.GONE);
        }
        mNameView.setText(item.getActionName());
    }
}
