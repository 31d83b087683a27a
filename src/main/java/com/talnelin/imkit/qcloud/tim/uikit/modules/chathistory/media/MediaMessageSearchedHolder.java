/*
 * Binds one media search result, an image or a video message, into a square ImageMessageView
 * inside a grid cell. Tapping an image opens the multi-image viewer and tapping a video starts
 * playback, both on the same view. The selection checkbox is public so the adapter can show, hide
 * and check it per bind.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.media;

import android.view.View;
import android.widget.CheckBox;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.ImageMessageView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedItemView;

public class MediaMessageSearchedHolder extends SearchedItemView {

    protected final View mContentView;
    protected final ImageMessageView mImageMessageView;

    public CheckBox mMutiSelectCheckBox;


    public MediaMessageSearchedHolder(View itemView) {
        super(itemView);
        mContentView = itemView.findViewById(R.id.media_layout);
        mImageMessageView = itemView.findViewById(R.id.image_view);
        // Radius zero gives square corners, so neighbouring grid cells meet edge to edge.
        mImageMessageView.setRadius(0);
        mMutiSelectCheckBox = itemView.findViewById(R.id.select_checkbox);
    }


    @Override
    public void fillData(SearchedItem data, String searchedText) {
        setAllText(data, searchedText);
    }

    private void setAllText(SearchedItem item, String keyword) {
        // Assumes a non-null message; the adapters create this holder only for entries typed DATA,
        // which means they have a located message.
        final IMMessage msg = item.getLocateMessage();
        mImageMessageView.setNeedBackground(false);
        mImageMessageView.layoutViews(msg, false);
        // The click action is chosen from the element type on each bind, so a recycled cell opens
        // the viewer that matches its current message.
        if (msg.getElementType() == IMElementType.Image) {
            mImageMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageMessageView.showMultiImage(msg);
                }
            });
        } else if (msg.getElementType() == IMElementType.Video) {
            mImageMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageMessageView.playVideo(msg);
                }
            });
        }
    }
}
