/*
 * Row holder shared by search results: it looks up the avatar, title, subtitle, divider and tip
 * views once, then fillData writes one SearchedItem into them. With a keyword, it colors the
 * matches in the subtitle by building a case-insensitive literal pattern and spanning every
 * occurrence. Without a keyword, the text is set as it is.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchedItemView extends BaseViewHolder {
    protected final UserIconView mUserIcon;
    protected final TextView mTitleView;
    protected final TextView mSubtitleView;
    protected final View mLineView;
    protected final TextView mExternalTip;
    /**
     * Parsed once per holder and used for every highlight span.
     */
    protected final int matchedColor = Color.parseColor("#2a87ff");

    public SearchedItemView(View view) {
        super(view);
        mUserIcon = view.findViewById(R.id.avatar);
        mTitleView = view.findViewById(R.id.title);
        mSubtitleView = view.findViewById(R.id.sub_title);
        mLineView = view.findViewById(R.id.bottom_line);
        mExternalTip = view.findViewById(R.id.external_tip);
    }

    public void fillData(final SearchedItem data, final String searchedText) {
        mUserIcon.setRoundedIcon(data.getAvatar());
        // Set on every bind, because holders are recycled and would otherwise keep the previous
        // row's divider state.
        int lineVisibility = data.isHideBottomLine() ? View.GONE : View.VISIBLE;
        mLineView.setVisibility(lineVisibility);
        setAllText(data, searchedText);
    }


    private void setAllText(SearchedItem item, String keyword) {
        // With no keyword, plain text is shown without highlighting.
        if (TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(item.getCard())) {
                // A card, when present, is appended in full-width parentheses: title Team with
                // card Lead shows Team（Lead）.
                mTitleView.setText(item.getTitle() + "（" + item.getCard() + "）");
            } else {
                mTitleView.setText(item.getTitle());
            }
            final String subtitle = item.getSubtitle();
            if (TextUtils.isEmpty(subtitle)) {
                mSubtitleView.setVisibility(View.GONE);
            } else {
                mSubtitleView.setVisibility(View.VISIBLE);
                mSubtitleView.setText(subtitle);
            }
            if (mExternalTip != null) { // not every item layout has this tip
                mExternalTip.setVisibility(item.isExternalFriendFlag() ? View.VISIBLE : View.GONE);
            }
            return;
        }
        // Pattern.quote makes characters such as . or * in the keyword match literally, and the
        // flag ignores case, so keyword ab matches both Ab and ab.
        final Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        SpannableString spannableString = matchSearchText(pattern, item.getTitle());
        if (!TextUtils.isEmpty(item.getCard())) {
            mTitleView.setText(item.getTitle() + "（" + item.getCard() + "）");
        } else {
            mTitleView.setText(item.getTitle());
        }

        if (mExternalTip != null) { // not every item layout has this tip
            if (item.isExternalFriendFlag()) {
                mExternalTip.setVisibility(View.VISIBLE);
            } else {
                mExternalTip.setVisibility(View.GONE);
            }

        }
        // Only the subtitle text is highlighted. An empty subtitle is hidden with GONE, so it
        // takes no space in the row.
        if (TextUtils.isEmpty(item.getSubtitle())) {
            mSubtitleView.setVisibility(View.GONE);
        } else {
            mSubtitleView.setVisibility(View.VISIBLE);
            spannableString = matchSearchText(pattern, item.getSubtitle());
            mSubtitleView.setText(spannableString);
        }
    }

    private SpannableString matchSearchText(Pattern pattern, String word) {
        // An empty or null word yields an empty spannable without running the matcher.
        if (TextUtils.isEmpty(word)) {
            return SpannableString.valueOf("");
        }
        SpannableString spannableString = new SpannableString(word);
        Matcher matcher = pattern.matcher(spannableString);
        // Every non-overlapping match gets its own span: subtitle xAbyab with keyword ab gets
        // spans over 1–3 and 4–6, with the end exclusive.
        while (matcher.find()) {
            //遍历所有匹配到的字符串
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(matchedColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
