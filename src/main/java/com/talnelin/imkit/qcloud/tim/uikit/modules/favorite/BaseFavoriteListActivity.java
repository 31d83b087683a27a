/*
 * Shared base for the favorites screens. A subclass installs a list or search fragment as
 * mMainFragment, and that fragment reports taps through FavoriteListener. Showing an item opens
 * the map screen for location items; any other item pushes a detail fragment onto the back stack
 * and reveals a title-bar icon whose action sheet forwards or deletes through that fragment.
 * Forwarding stores the item, opens a conversation picker with request code 101, and
 * onActivityResult sends the forwarded message when the picker answers with 101. Deleting asks for
 * confirmation first.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.FavoriteDataManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMLocationElement;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.MapLocationActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.FavoriteDetailFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.logger.YzLogger;

public abstract class BaseFavoriteListActivity extends BaseActivity implements FavoriteListener {

    /**
     * Fragment and back-stack names. FRAGMENT_NAME_DETAIL names the entry that showDetailFragment
     * pushes.
     */
    public static final String FRAGMENT_NAME_LIST = "list";
    public static final String FRAGMENT_NAME_DETAIL = "detail";
    public static final String FRAGMENT_NAME_SEARCH = "search";

    /**
     * Replaced each time showDetailFragment runs; the action-sheet buttons forward and delete
     * through whichever detail fragment is current.
     */
    protected FavoriteDetailFragment mFavoriteDetailFragment;
    /**
     * The list or search fragment that a subclass sets in onCreate. showDetailFragment hides it
     * under the detail fragment, so it must be set before any detail is shown.
     */
    protected Fragment mMainFragment;
    /**
     * Title-bar "more" icon. It is visible only while a detail fragment is on screen, and back or
     * goBack hides it again.
     */
    protected ImageView mImageView;
    protected int mShortAnimationDuration;

    /**
     * Item chosen for forwarding, kept while the picker activity is open so that onActivityResult
     * can build the message from it.
     */
    protected FavoriteItem mSelectedItem;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public View onCustomTitleRight(TextView tvRight) {
        super.onCustomTitleRight(tvRight);
        // Starts as GONE, so the action sheet can be reached only after showDetailFragment has
        // revealed the icon.
        mImageView = new ImageView(this);
        mImageView.setImageResource(R.mipmap.bar_icon_more);
        mImageView.setContentDescription(getString(R.string.title_bar_more));
        mImageView.setVisibility(View.GONE);
        return mImageView;
    }

    /**
     * Built by createDialog on the first right-click; later clicks call show on the same instance.
     */
    private AlertDialog mDialog;

    @Override
    public void onRightClickListener(View v) {
        if (mDialog == null) {
            mDialog = createDialog();
        } else {
            mDialog.show();
        }
    }

    /**
     * Builds the forward/delete action sheet. Tapping the backdrop or cancel only dismisses it,
     * and each action dismisses it before calling onForward or onDelete on the current detail
     * fragment, so the action applies to the item that fragment shows.
     */
    private AlertDialog createDialog() {
        String[] actions = new String[] { "转发", "删除"};
        mDialog = PopWindowUtil.buildFullScreenDialog(this);
        View dialogView = LayoutInflater.from(BaseFavoriteListActivity.this).inflate(R.layout.action_sheet_layout, null);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        Button cancelBtn = dialogView.findViewById(R.id.cancel_action);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        Button actionOneBtn = dialogView.findViewById(R.id.action_one);
        // Keeps the layout's own label when an action text is empty.
        if (!TextUtils.isEmpty(actions[0])) {
            actionOneBtn.setText(actions[0]);
        }
        actionOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mFavoriteDetailFragment.onForward();
            }
        });

        Button actionTwoBtn = dialogView.findViewById(R.id.action_two);
        if (!TextUtils.isEmpty(actions[1])) {
            actionTwoBtn.setText(actions[1]);
        }
        actionTwoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mFavoriteDetailFragment.onDelete();
            }
        });

        mDialog.setContentView(dialogView);
        return mDialog;
    }

    /**
     * Pushes a new detail fragment for the item in a single transaction: it adds the fragment,
     * hides the main fragment and records the step on the back stack as FRAGMENT_NAME_DETAIL, so
     * Back pops the detail and shows the main fragment again. This activity is the detail
     * fragment's listener, so its delete and forward requests come back to onDelete and onForward.
     */
    protected void showDetailFragment(FavoriteItem item) {
        mFavoriteDetailFragment = new FavoriteDetailFragment();
        mFavoriteDetailFragment.setFavoriteItem(item);
        mFavoriteDetailFragment.setFavoriteListener(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setReorderingAllowed(true)
                .add(R.id.fragment_container, mFavoriteDetailFragment, FavoriteDetailFragment.TAG);
        // Hiding the main fragment instead of replacing it keeps that fragment and its state alive
        // under the detail.
        transaction.hide(mMainFragment);
        transaction.addToBackStack(FRAGMENT_NAME_DETAIL);
        transaction.commit();

        mImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The framework pops the detail entry first, and then the icon is hidden; the icon is
        // hidden even when no detail was open.
        super.onBackPressed();
        mImageView.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 101/101 pair is the round trip that onForward started; any other result goes to the
        // superclass. If there is no selected item, no message could be built or there is no
        // result intent, the method returns without sending; the last two cases are logged.
        if (requestCode == 101 && resultCode == 101) {
            if (mSelectedItem == null) {
                return;
            }
            IMMessage message = IMMessageFactory.buildForwardMessage(mSelectedItem.getMessages());
            if (message == null || data == null) {
                YzLogger.e("cannot build forwarded message with favorite item: %s", mSelectedItem);
                return;
            }
            // The picker's result extras supply the new message text and the list of chosen
            // conversations.
            ForwardMessageUtil.sendForwardedMessages(message, data.getStringExtra("forward_new_message_key"),
                    data.getParcelableArrayListExtra("forward_select_conversation_key"), false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a confirmation dialog first. Only the confirm button starts
     * FavoriteDataManager.deleteFavorite with the item's favorite id, and the caller's callback is
     * passed to that request, so dismissing the dialog sends nothing.
     */
    @Override
    public void onDelete(final FavoriteItem item, final YzCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent("确定删除该收藏么？");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteDataManager.deleteFavorite(item.getFavoriteId(), callback);
            }
        });
        dialog.show(getSupportFragmentManager(), "favorite");
    }

    @Override
    public void onForward(FavoriteItem item) {
        // Null or invalid items are ignored. Otherwise the item is kept in mSelectedItem, its
        // messages are wrapped as a forwarded bean, and a picker opens with request code 101; the
        // department-aware picker is used when UserApi reports departments.
        if (item != null && item.isValid()) {
            mSelectedItem = item;
            ForwardedMessageBean forwardedMessageBean = MessageInfoUtil.buildForwardedMessageBean(null,
                    0, item.getMessages());
            if (UserApi.instance().isHasDepart()) {
                StartGroupChatHasDeptActivity.startForward(this, forwardedMessageBean,
                        101,
                        0);
            } else {
                ForwardSelectActivity.startForward(this, forwardedMessageBean,
                        101,
                        0);
            }
        }
    }

    @Override
    public void onShowDetail(FavoriteItem item) {
        // 5: location message
        if (item.getMessageType() == FavoriteItem.ITEM_TYPE_Location) {
            // Location items open the map screen instead of a detail fragment, using the first two
            // fields from parseDesc and the element's latitude and longitude.
            IMLocationElement locationElement = (IMLocationElement) item.getMessage().getElement();
            String[] locations = locationElement.parseDesc();
            MapLocationActivity.launcherLocation(this, locations[0], locations[1],
                    locationElement.getLatitude(), locationElement.getLongitude());
        } else {
            showDetailFragment(item);
        }
    }

    @Override
    public void goBack() {

        // Only hides the title-bar icon; it does not touch the fragment back stack.
        mImageView.setVisibility(View.GONE);
    }
}
