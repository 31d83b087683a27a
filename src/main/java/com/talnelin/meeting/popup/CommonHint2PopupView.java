/*
 * Shows a centered hint dialog with a message and a single button that only closes it and reports
 * nothing back. The content and button text must be set through the chainable setters before the
 * popup is built. A null or empty value keeps the text defined in the layout.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.util.StringUtils;

/**
 * 只有一个按钮
 */
public class CommonHint2PopupView extends CenterPopupView {

    private TextView mContentTv;
    private String content;
    private TextView mCancelTv;
    private String cancel;

    public CommonHint2PopupView(Context context) {
        super(context);
    }

    public CommonHint2PopupView setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonHint2PopupView setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_common_hint2;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        mContentTv = findViewById(R.id.tv_content_delete);
        mCancelTv = findViewById(R.id.tv_cancel_delete);

        // The empty check uses StringUtils.isEmpty, so null and "" both leave the layout's text
        // untouched.
        if (!StringUtils.isEmpty(content)) {
            mContentTv.setText(content);
        }
        if (!StringUtils.isEmpty(cancel)) {
            mCancelTv.setText(cancel);
        }

        // 取消
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback exists in this dialog, so tapping the button has no effect beyond
                // dismissal.
                dismiss();
            }
        });
    }
}
