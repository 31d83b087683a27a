/*
 * Shows a centred delete confirmation with a title, a message and cancel and confirm buttons, and
 * calls a listener on confirm. setTitle and setContent return the view for chaining. initView
 * reads their values only once, so they must be set before the popup is shown. A null or empty
 * value keeps the layout's default text.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.util.StringUtils;

public class DeleteHintPopupView extends CenterPopupView {

    private TextView mTitleTv, mContentTv, mCancelTv, mConfirmTv;

    private String title, content;

    private DeleteHintPopupViewInterface anInterface;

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
        // Title and content are checked separately, so either one can be left at the layout
        // default.
        if (!StringUtils.isEmpty(title)) mTitleTv.setText(title);
        if (!StringUtils.isEmpty(content)) mContentTv.setText(content);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is invoked and the popup closed only when a listener is set; cancel
                // closes without any callback.
                if (anInterface != null) {
                    anInterface.confirm();
                    dismiss();
                }
            }
        });
    }

    public interface DeleteHintPopupViewInterface {
        void confirm();
    }
}
