/*
 * Shows a centered confirmation dialog with an optional message, a cancel button and a confirm
 * button whose action comes from one listener. Callers chain setContent, set the listener and then
 * show the dialog. initView reads the content only once, when the popup content is set up.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.document.R;
import com.talnelin.netdisk.util.StringUtils;

public class CommonHintPopupView extends CenterPopupView {

    private TextView mContentTv;             //内容
    private TextView mCancelTv;             //取消
    private TextView mConfirmTv;          //确定

    private String content;
    /**
     * While this is null, a confirm tap does nothing and the dialog stays open; cancel still
     * closes it.
     */
    private CommonHintPopupViewInterface anInterface;

    public interface CommonHintPopupViewInterface {
        void confirm();
    }

    public void setAnInterface(CommonHintPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public CommonHintPopupView(Context context) {
        super(context);
    }

    /**
     * Returns this so calls can be chained. Calls made after the content is set up do not change
     * the text on screen.
     */
    public CommonHintPopupView setContent(String content) {
        this.content = content;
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

        // Empty or null content keeps the text defined in the layout.
        if (!StringUtils.isEmpty(content)) {
            mContentTv.setText(content);
        }
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.confirm();
                    dismiss();
                }
            }
        });
    }
}
