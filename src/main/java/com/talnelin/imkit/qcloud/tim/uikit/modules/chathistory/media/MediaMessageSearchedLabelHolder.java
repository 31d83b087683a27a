/*
 * Binds a date group label row. It shows the entry's group label text, or hides the whole date
 * layout when that text is null or empty, so blank entries take no visible space.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.media;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedItemView;

public class MediaMessageSearchedLabelHolder extends SearchedItemView {
    protected final View mDateLayoutView;
    protected final TextView mGroupLabelView;

    public MediaMessageSearchedLabelHolder(View itemView) {
        super(itemView);
        mDateLayoutView = itemView.findViewById(R.id.date_layout);
        mGroupLabelView = itemView.findViewById(R.id.group_label);
    }

    @Override
    public void fillData(SearchedItem data, String searchedText) {
        setAllText(data, searchedText);
    }

    private void setAllText(SearchedItem item, String keyword) {
        String label = item.getGroupLabel();
        // A hidden layout leaves the old text in place, but it cannot be seen, and a later
        // non-empty label makes the layout visible again and overwrites it.
        if (TextUtils.isEmpty(label)) {
            mDateLayoutView.setVisibility(View.GONE);
        } else {
            mDateLayoutView.setVisibility(View.VISIBLE);
            mGroupLabelView.setText(label);
        }
    }
}
