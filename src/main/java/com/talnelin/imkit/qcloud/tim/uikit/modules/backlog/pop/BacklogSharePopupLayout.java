/*
 * Inflates a share popup layout and forwards taps on its cancel text and its chat row to a
 * listener that the host sets with setAnInterface. The listener is read at tap time, so it can be
 * set or replaced after construction. While it is null, taps do nothing.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

public class BacklogSharePopupLayout extends RelativeLayout {

    private SharePopupViewInterface anInterface;

    private TextView mCancelTv;

    private LinearLayout mChatLayout;

    public void setAnInterface(SharePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public BacklogSharePopupLayout(Context context) {
        super(context);
        init();
    }

    public BacklogSharePopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BacklogSharePopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. Inflating into this view makes the layout's views its
     * children, so findViewById below can find them. Calling it again would add a second copy of
     * the layout.
     */
    public void init() {
        inflate(getContext(), R.layout.popup_share, this);

        mCancelTv = findViewById(R.id.tv_cancel_share);
        mChatLayout = findViewById(R.id.layout_share_chat);

        // The null check lets the popup be shown before a listener is attached without a crash on
        // tap.
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anInterface != null){
                    anInterface.cancel();
                }
            }
        });
        mChatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anInterface != null){
                    anInterface.shareChat();
                }
            }
        });
    }

    /**
     * The host implements this: cancel runs for the cancel text and shareChat runs for the chat
     * row.
     */
    public interface SharePopupViewInterface{
        void cancel();
        void shareChat();
    }

}
