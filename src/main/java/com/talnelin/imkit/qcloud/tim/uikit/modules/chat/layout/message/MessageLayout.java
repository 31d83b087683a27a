/*
 * A RecyclerView preset with a LinearLayoutManager that stacks from the end, so a short list sits
 * at the bottom. When a scroll comes to rest with nothing left above, it calls the load-more
 * handler, which the owner uses to fetch an older page. This class only stores the item listener;
 * callers fetch it through getOnItemClickListener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.model.IMMessage;

/**
 * The list of a chat's messages, oldest at the top; scrolling to the top asks for older ones.
 */
public class MessageLayout extends RecyclerView {

    /** Clicks on parts of a message row. */
    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, IMMessage messageInfo);

        void onUserIconClick(View view, int position, IMMessage messageInfo);

        void onMessageClick(View view, int position, IMMessage messageInfo);

        void onMessageReeditClick(View view, int position, IMMessage messageInfo);

        void onConvertAudio(View view, int position, IMMessage messageInfo);

        void onUserClick(View view, String userId);
    }

    /** Asked for older messages when the list reaches its top. */
    public interface OnLoadMoreHandler {
        void loadMore();
    }

    private OnItemLongClickListener mOnItemLongClickListener;
    private OnLoadMoreHandler mHandler;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // stackFromEnd anchors the content to the bottom edge, so with few messages they appear
        // there rather than at the top.
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) being false means the top has been reached. Checking
                // only on SCROLL_STATE_IDLE fires once per settled scroll instead of on every
                // frame. With no handler set, nothing happens.
                if (newState == SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1) && mHandler != null) {
                    mHandler.loadMore();
                }
            }
        });
    }

    public OnItemLongClickListener getOnItemClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        mHandler = handler;
    }

    public void scrollToEnd() {
        // Does nothing when there is no adapter or no items. Otherwise it jumps without animation
        // to the last index, for example position 9 of 10 items.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }
}
