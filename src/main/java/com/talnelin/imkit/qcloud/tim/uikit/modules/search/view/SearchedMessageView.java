/*
 * Message-result row that adds a timestamp to the fields SearchedItemView fills, reading the time
 * view from the message layout.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.view;

import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class SearchedMessageView extends SearchedItemView {
    protected final TextView mTimeView;

    public SearchedMessageView(View view) {
        super(view);
        mTimeView = view.findViewById(R.id.time);
    }

    @Override
    public void fillData(SearchedItem data, String searchedText) {
        super.fillData(data, searchedText);

        // Seconds are scaled to milliseconds for Date, so 60 becomes 60000. A non-positive time
        // hides the view and clears its text, so a recycled row shows no stale time.
        if (data.getTimeInSeconds() > 0) {
            mTimeView.setVisibility(View.VISIBLE);
            mTimeView.setText(DateTimeUtil.getTimeFormatText(new Date(data.getTimeInSeconds() * 1000)));
        } else {
            mTimeView.setVisibility(View.GONE);
            mTimeView.setText("");
        }
    }
}
