/*
 * Shows a centered two-button confirmation dialog. Its message and button labels are set through
 * the chainable setters before the popup is built, and it reports the user's choice through
 * CommonHintPopupViewInterface. A null or empty text keeps the layout's default. Each button first
 * calls its matching interface method and then dismisses. The interface is set with a
 * non-chainable setter, unlike the text setters.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.util.StringUtils;

/**
 * 公共的提示框view
 */
public class CommonHintPopupView extends CenterPopupView {

    private TextView mContentTv;
    private String content;

    private CommonHintPopupViewInterface anInterface;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private String cancel;
    private String confirm;

    /**
     * Returns void, so it cannot be chained with setContent, setConfirm or setCancel.
     */
    public void setAnInterface(CommonHintPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public CommonHintPopupView(Context context) {
        super(context);
    }

    public CommonHintPopupView setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonHintPopupView setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public CommonHintPopupView setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_common_hint;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        mContentTv = findViewById(R.id.tv_content_delete);
        mCancelTv = findViewById(R.id.tv_cancel_delete);
        mConfirmTv = findViewById(R.id.tv_confirm_delete);

        // Texts are applied only when non-empty, so omitting a setter leaves the layout's wording.
        if (!StringUtils.isEmpty(content)) {
            mContentTv.setText(content);
        }
        if (!StringUtils.isEmpty(confirm)) {
            mConfirmTv.setText(confirm);
        }
        if (!StringUtils.isEmpty(cancel)) {
            mCancelTv.setText(cancel);
        }

        // 取消
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interface set, cancel does nothing and the dialog does not close.
                if (anInterface != null){
                    anInterface.cancel();
                    dismiss();
                }
            }
        });
        // 确定
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interface is notified before dismissal, so the popup is still showing while
                // confirm runs.
                if (anInterface != null){
                    anInterface.confirm();
                    dismiss();
                }
            }
        });
    }

    /**
     * Exactly one of the two methods is called per button tap, and neither is called if the dialog
     * closes some other way.
     */
    public interface CommonHintPopupViewInterface {
        void confirm();
        void cancel();
    }
}
