/*
 * Takes its text and confirm action through chained setters. Call them before the dialog's view is
 * created, because onInitView reads them only once. The title, content, cancel and confirm views
 * come from the default layout of BaseDialog.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.dialog;

import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;

/**
 * Asks to confirm: a title, a question, cancel and confirm; confirm runs the listener.
 */
public class ConfirmDialog extends BaseDialog {
    private String mTitle;
    private String mContent;
    /**
     * 0 means unset. When it is nonzero it takes priority over mContent.
     */
    private int mContentRes;
    private View.OnClickListener mOnConfirmListener;

    public ConfirmDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        mContent = content;
        return this;
    }

    /** The question from a string resource; read when the dialog shows. */
    public ConfirmDialog setContent(int resId) {
        mContentRes = resId;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    @Override
    public void onInitView() {
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        // A null title removes the title view entirely, while an empty string would show an empty
        // title.
        if (mTitle != null) {
            title.setText(mTitle);
        } else {
            title.setVisibility(View.GONE);
        }
        // The resource wins. After setContent(R.string.x) and setContent("text"), the dialog shows
        // the resource string.
        content.setText(mContentRes != 0 ? getString(mContentRes) : mContent);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        // The listener runs before dismiss, so the dialog is still attached while it runs. Confirm
        // dismisses the dialog even when no listener was set.
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onClick(v);
            }
            dismiss();
        });
    }
}
