/*
 * Shows a bottom sheet with a cancel label and a chat-share row. Cancel only closes the sheet. The
 * chat row calls SharePopupViewInterface.shareChat and then closes it.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class SharePopupView extends BottomPopupView {

    private SharePopupViewInterface anInterface;

    public void setAnInterface(SharePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public interface SharePopupViewInterface {
        void shareChat();
    }

    public SharePopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Runs after the layout is inflated by the super call, so both views can be found.
        initView();
    }

    private TextView mCancelTv;
    private LinearLayout mChatLayout;

    public void initView() {
        mCancelTv = findViewById(R.id.tv_cancel_share);
        mChatLayout = findViewById(R.id.layout_share_chat);
        // Cancel dismisses regardless of whether an interface is set.
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mChatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interface set, tapping the chat row does nothing and the sheet remains
                // visible.
                if (anInterface != null) {
                    anInterface.shareChat();
                    dismiss();
                }
            }
        });

    }
}
