/*
 * Shows a centered confirmation dialog with an optional title and message and a confirm callback
 * from one listener. The setters return this, so a caller can chain setTitle and setContent. Both
 * values are read only once, in initView, so they must be set before the popup's content is built.
 * Cancel always closes the dialog.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.document.R;
import com.talnelin.netdisk.util.StringUtils;

public class DeleteHintPopupView extends CenterPopupView {

    private TextView mTitleTv;             //标题
    private TextView mContentTv;             //内容
    private TextView mCancelTv;             //取消
    private TextView mConfirmTv;          //确定

    private String title;
    private String content;
    /**
     * While this is null, confirm neither calls anything nor closes the dialog.
     */
    private DeleteHintPopupViewInterface anInterface;

    public interface DeleteHintPopupViewInterface {
        void confirm();
    }

    public void setAnInterface(DeleteHintPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public DeleteHintPopupView(Context context) {
        super(context);
    }

    public DeleteHintPopupView setTitle(String title) {
        this.title = title;
        return this;
    }

    public DeleteHintPopupView setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_delete_hint;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        initView();
    }

    public void initView() {
        mTitleTv = findViewById(R.id.tv_title_delete);
        mContentTv = findViewById(R.id.tv_content_delete);
        mCancelTv = findViewById(R.id.tv_cancel_delete);
        mConfirmTv = findViewById(R.id.tv_confirm_delete);

        // Each string replaces its layout default only when it is non-empty, so a caller can set
        // just one and keep the other as laid out.
        if (!StringUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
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
                // Confirm runs before dismiss, so the listener sees the dialog still open. Any
                // exception it throws skips dismiss and leaves the dialog showing.
                if (anInterface != null) {
                    anInterface.confirm();
                    dismiss();
                }
            }
        });
    }
}
