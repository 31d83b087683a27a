/*
 * Message content holder for a person-card layout: getVariableLayout names the layout resource,
 * and initVariableViews looks up its title, description and user icon views from rootView, which
 * the base class supplies.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

@Deprecated
public class MessageIndividualCardHolder extends MessageContentHolder {

    /**
     * These three views are set in initVariableViews and stay null until that call, or if the
     * layout lacks the matching id.
     */
    private AppCompatTextView mTitleView;
    private AppCompatTextView mDescView;
    private UserIconView mUserIconView;

    public MessageIndividualCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_custom_person_card;
    }

    @Override
    public void initVariableViews() {
        mTitleView = rootView.findViewById(R.id.title);
        mDescView = rootView.findViewById(R.id.desc);
        mUserIconView = rootView.findViewById(R.id.logo);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {

    }
}
