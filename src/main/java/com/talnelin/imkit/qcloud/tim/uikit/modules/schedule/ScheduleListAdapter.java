/*
 * Binds each Schedule to a list row: begin time, end time and title. When a search keyword is set,
 * every case-insensitive match in the title is coloured. An overlap badge is shown when the
 * overlap flag is true, and the title gets a 32dp right margin to leave room for it. A row click
 * reports the holder's layout position through CallBack.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.api.open.model.Schedule;
import com.talnelin.imkit.R;
import com.talnelin.util.SizeUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScheduleListAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder> {
    private CallBack callBack;
    private String searchedText;
    protected final int matchedColor = Color.parseColor("#2a87ff");


    public ScheduleListAdapter(int layoutResId, List<Schedule> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the keyword; rows already bound keep their old colouring until they are bound
     * again.
     */
    public void setSearchedText(String keyWord) {
        searchedText = keyWord;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Schedule calenderGetBean) {
        LinearLayout rootView = baseViewHolder.getView(R.id.rootView_list);
        TextView begin_time = baseViewHolder.getView(R.id.begin_time);
        TextView end_time = baseViewHolder.getView(R.id.end_time);
        TextView title = baseViewHolder.getView(R.id.title);
        TextView overLap = baseViewHolder.getView(R.id.overlap);
        begin_time.setText(calenderGetBean.getBeginTime());
        end_time.setText(calenderGetBean.getEndTime());
        title.setText(calenderGetBean.getTitle());
        if (!TextUtils.isEmpty(searchedText)) {
            // Pattern.quote makes the keyword match literally, so "a.b" matches only those three
            // characters, in any letter case.
            Pattern pattern = Pattern.compile(Pattern.quote(searchedText), Pattern.CASE_INSENSITIVE);
            title.setText(matchSearchText(pattern, calenderGetBean.getTitle()));
        }
        // A null overlap flag counts as false.
        if (calenderGetBean.getOverlapFlag()!=null && calenderGetBean.getOverlapFlag()) {
            overLap.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseViewHolder.getView(R.id.title_layout).getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            params.setMargins(0, 0, SizeUtils.dp2px(getContext(), 32), 0);
            baseViewHolder.getView(R.id.title_layout).setLayoutParams(params);
        } else {
            overLap.setVisibility(View.GONE);
            // Holders are reused, so the margin must be reset to 0 here or an overlap row's 32dp
            // margin would remain on a later row without a badge.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseViewHolder.getView(R.id.title_layout).getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            int right = SizeUtils.dp2px(getContext(), 32);
            params.setMargins(0, 0, 0, 0);
            baseViewHolder.getView(R.id.title_layout).setLayoutParams(params);
        }
        // The position is read when the click happens, not when the row is bound, so it tracks
        // later shifts in the list.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.detail(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * A null or empty title yields an empty span. Every non-overlapping match gets its own colour
     * span: "Meeting meet" searched for "meet" colours 0–4 and 8–12.
     */
    private SpannableString matchSearchText(Pattern pattern, String srcString) {
        if (TextUtils.isEmpty(srcString)) {
            return SpannableString.valueOf("");
        }
        final SpannableString spannableString = new SpannableString(srcString);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(matchedColor);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public interface CallBack {
        void detail(int position);
    }

}
