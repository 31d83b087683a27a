/*
 * Shows a dialog whose content text gets two colored, clickable phrases (the user agreement and
 * the privacy text) that each open a web page, plus cancel and confirm buttons. onInitView builds
 * the styled text and onInitValue wires the two buttons to onClick. Cancel finishes the host
 * activity, so setActivity must be called before the dialog can be cancelled. Confirm runs the
 * optional listener from setOkClickListener and then dismisses the dialog.
 */
package com.work.mw.dialog;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.work.mw.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.WebActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私
 */
public class XYDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener mOkClickListener;
    private BaseActivity mActivity;

    @Override
    public void onInitView() {
        super.onInitView();
        String content = getDialogContext().getString(R.string.text_xy_dialog);
        List<String> itemsClick = new ArrayList<>();
        itemsClick.add(getDialogContext().getString(R.string.user_agreement));
        itemsClick.add(getDialogContext().getString(R.string.user_conceal));
        final TextView textView = findViewById(R.id.content);
        // One listener serves both phrases: it tells them apart by the tag that Clickable writes
        // on the view just before calling it, and any tag other than the agreement phrase opens
        // the privacy page.
        textView.setText(getClickSpan(content, itemsClick, v -> {
            final String tag = (String) v.getTag();
            if (getDialogContext().getString(R.string.user_agreement).equals(tag)) {
                //跳转
                WebActivity.startWebView(getString(R.string.text_agreement));
            } else {
                //跳转
                WebActivity.startWebView(getString(R.string.text_conceal));
            }
        }, ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0)));
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // phrases would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background a link would otherwise show while pressed.
        textView.setHighlightColor(ContextCompat.getColor(getDialogContext(),R.color.transparent));
    }

    /**
     * Stores its phrase and puts it in the view tag before forwarding the click, which lets one
     * shared listener know which span was tapped.
     */
    static class Clickable extends ClickableSpan {

        private final View.OnClickListener clickListener;
        private final String text;

        public Clickable(View.OnClickListener clickListener, String text) {
            this.clickListener = clickListener;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            v.setTag(text);
            clickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super sets the link color and an underline; the underline is removed here, and the
            // ForegroundColorSpan added in getClickSpan gives the final color.
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    public SpannableStringBuilder getClickSpan(String content, List<String> items, View.OnClickListener clickListener, int textColors) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        for (String itemString : items) {
            // Only the first occurrence is styled. Each item must appear in content; otherwise
            // startIndex is -1 and setSpan rejects the range. Example: content "Read Terms" with
            // item "Terms" gives start 5 and end 10.
            int startIndex = content.indexOf(itemString);
            int endIndex = startIndex + itemString.length();
            if (clickListener != null){
                stringBuilder.setSpan(new Clickable(clickListener, itemString), startIndex, endIndex, 0);
            }
            // 设置前景色
            stringBuilder.setSpan(new ForegroundColorSpan(textColors), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }



    @Override
    public void onInitValue() {
        super.onInitValue();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }


    public XYDialog setActivity(BaseActivity activity) {
        this.mActivity = activity;
        return this;
    }

    public XYDialog setOkClickListener(View.OnClickListener okClickListener) {
        this.mOkClickListener = okClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // Cancel closes the whole host activity, not just the dialog; mActivity is null unless
            // setActivity was called.
            mActivity.finish();
        } else if (id == R.id.confirm) {
            if (mOkClickListener != null) {
                mOkClickListener.onClick(v);
            }
            // Dismisses only after the listener has run, so the listener still sees the dialog
            // open.
            dismiss();
        }
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }
}
