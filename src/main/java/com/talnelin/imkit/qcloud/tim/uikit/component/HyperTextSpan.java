package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class HyperTextSpan extends ClickableSpan {
    private int mTextColor = Color.parseColor("#2a87ff");
    private Object mParam;
    private HyperTextSpanListener mOnClickListener;

    public HyperTextSpan(int textColor, Object param, HyperTextSpanListener onClickListener) {
        this.mTextColor = textColor;
        this.mParam = param;
        this.mOnClickListener = onClickListener;
    }

    public HyperTextSpan(Object param, HyperTextSpanListener onClickListener) {
        this.mParam = param;
        this.mOnClickListener = onClickListener;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void setOnClickListener(HyperTextSpanListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget, mParam);
        }
    }

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mTextColor);
        ds.setUnderlineText(false);
    }

    public interface HyperTextSpanListener {
        void onClick(View view, Object param);
    }
}
