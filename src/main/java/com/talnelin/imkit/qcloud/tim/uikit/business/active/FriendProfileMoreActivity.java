/*
 * Settings screen for a friend's profile. startMore sends an OpenData through the Intent and keeps
 * the caller's listener in a static field. onInitValue reads that data to hide the delete row and
 * the blacklist row and to preset the blacklist switch. Every user action goes back through that
 * listener only: toggling the switch calls toAddBlack, the share row calls tosShareCard, and
 * delete first asks for confirmation in a ConfirmDialog.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;

public class FriendProfileMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that startMore writes the OpenData under and onInitValue reads it back
     * from.
     */
    private static final String OPEN_DATA = "OPEN_DATA";

    private OpenData mOpenData;
    private LineControllerView mAddBlackView;
    /**
     * Static, so startMore can hand it over without passing it through the Intent; every instance
     * shares it, and each startMore call replaces it.
     */
    private static OnMoreButtonClickListener mMoreButtonClickListener;

    private TextView mDeleteView;

    private LineControllerView mShareCard;

    @Override
    public int onCustomContentId() {
        return R.layout.contact_friend_profile_more_layout;
    }

    /**
     * 初始化View，可选实现
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mShareCard = findViewById(R.id.share_card);
        mShareCard.setOnClickListener(this);
        // The blacklist switch gets no click listener here; its check listener is attached in
        // onInitValue once the saved state is known.
        mAddBlackView = findViewById(R.id.blackList);

        mDeleteView = findViewById(R.id.delete_friend_btn);
        mDeleteView.setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mOpenData = (OpenData) getIntent().getSerializableExtra(OPEN_DATA);
        setTitleName("资料设置");

        // Hides the whole row layout rather than only the button, so no empty row remains.
        if (mOpenData.isHideDeleteFriend()) {
            findViewById(R.id.delete_friend_btn_layout).setVisibility(View.GONE);
        }
        if (mOpenData.isHideSetInBlackList()) {
            mAddBlackView.setVisibility(View.GONE);
        }
        // setChecked runs before setCheckListener, so restoring the saved state does not fire
        // toAddBlack.
        mAddBlackView.setChecked(mOpenData.isInBlackList());
        mAddBlackView.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mMoreButtonClickListener.toAddBlack(isChecked);
            }
        });
    }


    public static void startMore(Activity activity, OpenData openData, OnMoreButtonClickListener onButtonClickListener) {
        Intent intent = new Intent(activity, FriendProfileMoreActivity.class);
        intent.putExtra(OPEN_DATA, openData);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
        mMoreButtonClickListener = onButtonClickListener;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.share_card) {
            // The interface takes an Object, and null is passed because no view is handed on.
            mMoreButtonClickListener.tosShareCard(null);
        } else if (v.getId() == R.id.delete_friend_btn) {
            new ConfirmDialog()
                    .setContent(getResources().getString(R.string.confirm_profile_del))
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mMoreButtonClickListener.toDeleteFriend(null);
                            // The screen closes only after the listener has been told; cancelling
                            // the dialog leaves it open.
                            finish();
                        }
                    })
                    .show(getSupportFragmentManager(), "delete_friend");
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    public interface OnMoreButtonClickListener {
        public void toAddBlack(boolean ischecked);

        public void toDeleteFriend(Object view);

        public void tosShareCard(Object view);
    }
}
