/*
 * Shows a centred confirmation popup with a message and cancel and confirm buttons, reporting
 * confirmation through a one-method listener. setContent returns the view for chaining and must be
 * called before showing, because initView copies the text only once. Null or empty content leaves
 * the layout's own text.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.util.StringUtils;

public class CommonHintPopupView extends CenterPopupView {

    private TextView mContentTv, mCancelTv, mConfirmTv;

    private String content;

    private CommonHintPopupViewInterface anInterface;

    public void setAnInterface(CommonHintPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public CommonHintPopupView(Context context) {
        super(context);
    }

    public CommonHintPopupView setContent(String content){
        this.content = content;
        return  this;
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

    public void initView(){
        mContentTv = findViewById(R.id.tv_content_delete);
        mCancelTv = findViewById(R.id.tv_cancel_delete);
        mConfirmTv = findViewById(R.id.tv_confirm_delete);
        if (!StringUtils.isEmpty(content))mContentTv.setText(content);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the popup only when a listener is set; without one the tap is
                // ignored and the popup stays open, while cancel always closes it without any
                // callback.
                if (anInterface != null){
                    anInterface.confirm();
                    dismiss();
                }
            }
        });
    }

    public interface CommonHintPopupViewInterface{
        void confirm();
    }

}
