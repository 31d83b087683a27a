/*
 * Shows one saved favorite: a time label, and, when the favorite holds a single message, a holder
 * chosen by message type that renders that message full-screen inside a container. The item and a
 * FavoriteListener are handed in through setters before the fragment is displayed. Delete and
 * forward requests, from the options menu or from the public onDelete and onForward, go to that
 * listener. A successful delete also removes the item from an activity-scoped FavoriteViewModel
 * and then calls backward().
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.TransitionInflater;

import com.talnelin.imkit.R;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.FavoriteListener;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteViewModel;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;
import com.talnelin.imkit.util.WaterMarkBg;

import java.util.Date;

public class FavoriteDetailFragment extends BaseFragment {
    public static final String TAG = FavoriteDetailFragment.class.getSimpleName();
    public static final String KEY_FAVORITE_ITEM = "KEY_FAVORITE_ITEM";
    private View mBaseView;
    private AppCompatTextView mTimeView;
    /**
     * Must be set through setFavoriteItem before the view is created, since onCreateView and
     * onViewCreated read it without a null check.
     */
    private FavoriteItem mFavoriteItem;

    private ViewGroup mSingleItemContainer;
    /**
     * Created only when the favorite is a single item and null otherwise, so each use is guarded
     * by the same isSingleItem() check.
     */
    private FavoriteDetailBaseHolder mHolder;
    /**
     * Optional; with no listener, delete, forward and goBack requests are simply dropped.
     */
    private FavoriteListener mFavoriteListener;

    public FavoriteItem getFavoriteItem() {
        return mFavoriteItem;
    }

    public void setFavoriteItem(FavoriteItem favoriteItem) {
        mFavoriteItem = favoriteItem;
    }

    public FavoriteListener getFavoriteListener() {
        return mFavoriteListener;
    }

    public void setFavoriteListener(FavoriteListener favoriteListener) {
        mFavoriteListener = favoriteListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.slide_right));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_favorite_detail, container, false);
        mTimeView = mBaseView.findViewById(R.id.time);
        // new Date takes milliseconds since the epoch, so the timestamp must be stored in
        // milliseconds; the formatted time is placed after a fixed label.
        String formatText = DateTimeUtil.getTimeFormatText(new Date(mFavoriteItem.getTimestamp()));
        mTimeView.setText(String.format("收藏于%s", formatText));

        mSingleItemContainer = mBaseView.findViewById(R.id.single_item_container);
        if (mFavoriteItem.isSingleItem()) {
            mSingleItemContainer.setVisibility(View.VISIBLE);
            int type = IMMessageHelper.getMessageType(mFavoriteItem.getMessage());
            // With attachToRoot true, LayoutInflater returns the container itself rather than the
            // inflated shell, so the holder wraps the container and its lookups search the shell
            // now inside it.
            mHolder = FavoriteDetailHolderFactory.createHolder(inflater, mSingleItemContainer, true, type);
            // Set before layoutViews runs in onViewCreated, because holders read the flag while
            // binding; the audio holder passes it on to its message view.
            mHolder.setEnableInsideClick(true);
            mHolder.layoutFullscreen();
        } else {
            mSingleItemContainer.setVisibility(View.GONE);
        }
        mBaseView.setBackgroundDrawable(WaterMarkBg.getDefault(getContext()));
        return mBaseView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so other components using the same activity as owner get this
        // same FavoriteViewModel instance.
        viewModel = new ViewModelProvider(requireActivity()).get(FavoriteViewModel.class);
        if (mFavoriteItem.isSingleItem()) {
            mFavoriteItem.getMessage();
            // Binding waits until the view exists; the isSingleItem check guarantees mHolder was
            // created in onCreateView.
            mHolder.layoutViews(mFavoriteItem.getMessage());
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    public void onDelete() {
        if (mFavoriteListener != null) {
            // The item leaves the view model only in onSuccess, after the listener reports the
            // delete; on error the fragment stays open and toasts a fixed prefix followed by desc.
            mFavoriteListener.onDelete(mFavoriteItem, new YzCallback() {
                @Override
                public void onSuccess() {
                    viewModel.deleteItem(mFavoriteItem);
                    backward();
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastShortMessage("删除失败：" + desc);
                }
            });
        }
    }

    public void onForward() {
        if (mFavoriteListener != null) {
            mFavoriteListener.onForward(mFavoriteItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both actions return true to mark the event handled even when no listener is set; any
        // other id falls through to the base class.
        if (item.getItemId() == R.id.action_delete) {
            if (mFavoriteListener != null) {
                mFavoriteListener.onDelete(mFavoriteItem, new YzCallback() {
                    @Override
                    public void onSuccess() {
                        viewModel.deleteItem(mFavoriteItem);
                        backward();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage("删除失败：" + desc);
                    }
                });
            }
            return true;
        } else if (item.getItemId() == R.id.action_forward) {
            if (mFavoriteListener != null) {
                mFavoriteListener.onForward(mFavoriteItem);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // goBack is called whether the fragment becomes hidden or visible, since the hidden flag
        // is not checked.
        if (mFavoriteListener != null) {
            mFavoriteListener.goBack();
        }
    }


    /**
     * Assigned in onViewCreated and read by the delete callbacks.
     */
    protected FavoriteViewModel viewModel;

}
