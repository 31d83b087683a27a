/*
 * Base list adapter for call participant tiles, holding UserModel rows plus the settings
 * subclasses read when binding: column count, own id, one-to-one flag, avatar size and sponsor id.
 * UPDATE_MIC and UPDATE_USER_ICON serve as payloads for partial rebinds, as the call screen does
 * with UPDATE_MIC. Lookups by user id scan the rows in order.
 */
package com.talnelin.imkit.liteav.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.liteav.login.UserModel;

import java.util.List;

public abstract class BaseCallAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {

    public static final int UPDATE_MIC = 1;
    public static final int UPDATE_USER_ICON = 2;

    /**
     * Three columns unless setSpanCount changes it.
     */
    protected int spanCount = 3;   // 默认显示3列
    protected String mSelfId;
    protected boolean mC2c;
    protected int mAvatarSize;
    protected String mSponsorId;

    public BaseCallAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCallAdapter(int layoutResId, List<UserModel> data) {
        super(layoutResId, data);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Returns the first row whose id equals userId, or null for a null id or no match.
     */
    public UserModel getUser(String userId) {
        if (userId == null) {
            return null;
        }
        for (UserModel userModel : getData()) {
            if (userModel.userId.equals(userId)) {
                return userModel;
            }
        }

        return null;
    }

    /**
     * Same scan as getUser but returns the position, -1 when absent, which callers check before
     * notifyItemChanged.
     */
    public int getUserIndex(String userId) {
        if (userId == null) {
            return -1;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).userId.equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelfId(String mSelfId) {
        this.mSelfId = mSelfId;
    }


    public void setC2c(boolean c2c) {
        this.mC2c = c2c;
    }

    public void setSponsorId(String sponsorId) {
        this.mSponsorId = sponsorId;
    }
}
