/*
 * Binds each call participant to a square grid cell whose side is the screen width divided by the
 * base adapter's spanCount. Each distinct userId gets its own view type, numbered in the order
 * users first reach the constructor or either addData override, so the RecyclerView only reuses a
 * holder for the same user. A full bind goes through convert. A partial bind with payloads only
 * resizes the cell and user icon, or refreshes the microphone state.
 */
package com.talnelin.imkit.liteav.trtcvideocall.ui.videolayout;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.base.BaseCallAdapter;
import com.talnelin.imkit.liteav.component.VideoCallItemView;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.logger.YzLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCVideoAdapter extends BaseCallAdapter {

    /**
     * Cached once from the screen on the first bind that needs it; 0 means not yet read.
     */
    private int screenWidth = 0;
    /**
     * Side length of a cell, recomputed on every bind because spanCount can differ between binds.
     */
    private int height = 0;

    /**
     * Maps userId to its view type; a user seen again keeps the first index, and nothing here
     * removes entries.
     */
    private final Map<String, Integer> userTypeMap = new HashMap<>();
    private int userTypeIndex = 0;

    public TRTCVideoAdapter(List<UserModel> data) {
        super(R.layout.adapter_trtc_video_call, data);
        if (data != null) {
            for (UserModel user : data) {
                setUserType(user);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, which the base adapter routes to convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (screenWidth == 0) {
                screenWidth = ScreenUtil.getScreenWidth(getContext());
            }
            // Example: width 1080 and spanCount 3 give 360 px cells; spanCount 2 gives 540 px.
            height = screenWidth / spanCount;
            for (Object payload : payloads) {
                if (payload instanceof Map) {
                    for (Integer key : ((Map<Integer, Object>) payload).keySet()) {
                        UserModel item = getItem(position);
                        // 2: item size changed
                        if (key == UPDATE_USER_ICON) {
                            if (item != null) {
                                VideoCallItemView videoCallItemView = holder.getView(R.id.video_layout);
                                videoCallItemView.updateUserIconSize(spanCount == 2 ? VideoCallItemView.USER_ICON_WIDTH_BIG : VideoCallItemView.USER_ICON_WIDTH_SMALL);
                            }
                            // The cell is resized even when getItem returns null, so the grid
                            // keeps its layout.
                            FrameLayout frameLayout = holder.getView(R.id.container);
                            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) frameLayout.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.width = height;
                            frameLayout.setLayoutParams(layoutParams);
                        }
                    }
                } else if (payload instanceof Integer) {
                    // 1: microphone state changed
                    if ((int) payload == UPDATE_MIC) {
                        UserModel item = getItem(position);
                        if (item != null) {
                            VideoCallItemView videoCallItemView = holder.getView(R.id.video_layout);
                            videoCallItemView.updateMic(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addData(@NonNull UserModel data) {
        // The type is registered before the base adds the item, so getDefItemViewType can find it
        // when the new row is laid out.
        setUserType(data);
        super.addData(data);
    }

    @Override
    public void addData(@NonNull Collection<? extends UserModel> newData) {
        for (UserModel user : newData) {
            setUserType(user);
        }
        super.addData(newData);
    }

    /**
     * Indices only grow: users A, B, A get types 0 and 1, and the second A changes nothing.
     */
    private void setUserType(UserModel user) {
        if (!userTypeMap.containsKey(user.userId)) {
            userTypeMap.put(user.userId, userTypeIndex);
            userTypeIndex++;
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        UserModel item = getItem(position);
        Integer type = userTypeMap.get(item.userId);
        // An unregistered user falls back to type 0, which is shared with the first registered
        // user.
        if (type == null) {
            YzLogger.e("no item type for user: %s", item);
            return 0;
        }
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserModel item) {
        if (screenWidth == 0) {
            screenWidth = ScreenUtil.getScreenWidth(getContext());
        }
        height = screenWidth / spanCount;
        FrameLayout frameLayout = helper.getView(R.id.container);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = height;
        frameLayout.setLayoutParams(layoutParams);
        VideoCallItemView videoCallItemView = helper.getView(R.id.video_layout);
        videoCallItemView.fillData(item);
        // A two-column grid has larger cells, so it uses the big icon; any other span count uses
        // the small one.
        videoCallItemView.updateUserIconSize(spanCount == 2 ? VideoCallItemView.USER_ICON_WIDTH_BIG : VideoCallItemView.USER_ICON_WIDTH_SMALL);
    }

    /**
     * This hook and the two after it only delegate to the base class.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
