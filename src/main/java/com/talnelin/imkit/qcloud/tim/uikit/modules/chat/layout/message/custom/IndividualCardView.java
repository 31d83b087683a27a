/*
 * Shows a person card filled from an IMIndividualCard: a name, a mobile number as the description
 * and a rounded avatar. All four constructors funnel into the four-argument one and pass 0 for
 * missing style values, so initView runs once per instance.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.IMIndividualCard;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

public class IndividualCardView extends RelativeLayout {

    private AppCompatTextView mTitleView;
    private AppCompatTextView mDescView;
    private UserIconView mUserIconView;

    public IndividualCardView(Context context) {
        this(context, null);
    }

    public IndividualCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndividualCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IndividualCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument View constructor exists only from API level 21, and every constructor
        // here reaches it.
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_custom_person_card, this);
        mTitleView = findViewById(R.id.title);
        mDescView = findViewById(R.id.desc);
        mUserIconView = findViewById(R.id.logo);
    }

    public void fillData(IMIndividualCard data) {
        mTitleView.setText(data.getCardName());
        mDescView.setText(data.getMobile());
        // With a null or empty face URL, the avatar is not touched and keeps whatever the icon
        // view last showed.
        if (!TextUtils.isEmpty(data.getFaceUrl())) {
            mUserIconView.setRoundedIcon(data.getFaceUrl());
        }
    }

}
