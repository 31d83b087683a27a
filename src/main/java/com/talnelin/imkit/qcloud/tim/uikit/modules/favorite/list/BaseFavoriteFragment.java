/*
 * Shared base for the favorites list and search screens. It inflates one layout holding a vertical
 * RecyclerView and a search bar. It wires a FavoriteListAdapter whose scroll-to-end starts paged
 * loads, and it fetches each page through FavoriteDataManager.searchFavorites, using the current
 * keyword and the last loaded favorite id as the cursor. Item taps and the long-press menu's
 * forward and delete actions go to the FavoriteListener the host sets; a successful delete removes
 * the row and then calls the subclass hook afterDeleted. The FavoriteViewModel is fetched from the
 * activity in onViewCreated, so subclasses can use it only after calling super there.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.FavoriteDataManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.YzPageResult;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.component.PopupList;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.FavoriteListener;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteViewModel;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽出FavoriteListFragment和FavoriteSearchFragment通用代码
 */
public abstract class BaseFavoriteFragment extends BaseFragment {

    // base fragment 成员
    protected View mBaseView;
    protected RecyclerView mRecyclerView;
    /**
     * Scoped to the host activity, so every fragment in that activity shares one instance; null
     * until onViewCreated runs.
     */
    protected FavoriteViewModel viewModel;

    // 自定义 Adapter & listener
    protected FavoriteListener mFavoriteListener;
    /**
     * Created in initAdapter during onCreateView; all paging, row removal and empty-view changes
     * go through it.
     */
    protected FavoriteListAdapter mAdapter;

    // 搜索
    protected SearchBar mSearchBar;
    /**
     * Keyword passed to every load; neither this class nor the list subclass assigns it, so the
     * list screen loads with a null keyword.
     */
    protected String mSearchText;
    /**
     * Handle of the request in flight, kept so a new search can cancel it; each loadMore callback
     * sets it back to null.
     */
    protected Disposable mDisposable;

    public FavoriteListener getFavoriteListener() {
        return mFavoriteListener;
    }

    public void setFavoriteListener(FavoriteListener listener) {
        mFavoriteListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        mRecyclerView = mBaseView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Must come after mRecyclerView is assigned, because initAdapter attaches the adapter to
        // it.
        initAdapter();
        mSearchBar = mBaseView.findViewById(R.id.search_bar);
        return mBaseView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched here rather than in onCreateView, so a subclass can use it right after its call
        // to super.
        viewModel = new ViewModelProvider(requireActivity()).get(FavoriteViewModel.class);
    }

    private void initAdapter() {
        mAdapter = new FavoriteListAdapter(0);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A null item or a missing listener makes the tap do nothing.
                FavoriteItem item = (FavoriteItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (mFavoriteListener != null) {
                    mFavoriteListener.onShowDetail(item);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press; a null item makes showItemPopMenu return
                // without showing anything.
                showItemPopMenu(position, (FavoriteItem) adapter.getItem(position), view);
                return true;
            }
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end fetches the next page, which continues after the last loaded
                // row.
                loadMore(true);
            }
        });
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page too short to fill the screen does not trigger further loads
        // by itself.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecyclerView.setAdapter(mAdapter);
        // Default empty layout; subclasses replace it through setEmptyViewState.
        mAdapter.setEmptyView(R.layout.empty_search_view);
    }

    /**
     * Fetches one page: with loadMore true it appends results after the last shown row, and with
     * false it starts over and replaces the list. Load-more is switched off while the request runs
     * so the auto-trigger cannot start a second one, and both callbacks switch it back on.
     */
    protected void loadMore(boolean loadMore) {
        showActivityLoading();
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        String keyword = mSearchText;
        String minId;
        List<FavoriteItem> items = mAdapter.getData();
        // The cursor is the favorite id of the last row; for example, rows A, B, C make the next
        // request start from C. An empty list or a refresh sends a null cursor.
        if (loadMore && items.size() > 0) {
            minId = items.get(items.size() - 1).getFavoriteId();
        } else {
            minId = null;
        }
        mDisposable = FavoriteDataManager.searchFavorites(keyword, minId, new YzDataCallback<YzPageResult<FavoriteItem>>() {
            @Override
            public void onSuccess(YzPageResult<FavoriteItem> data) {
                dismissActivityLoading();
                mDisposable = null;
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // A null result counts as no data: a refresh empties the list, an append keeps
                // what is shown, and both end paging.
                if (data == null) {
                    if (!loadMore) {
                        mAdapter.setList(new ArrayList<>());
                    }
                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    if (loadMore) {
                        mAdapter.addData(data.getItems());
                    } else {
                        mAdapter.setList(data.getItems());
                    }
                    // isEnd stops further auto-loads; otherwise the footer returns to idle, so the
                    // next scroll to the end loads again.
                    if (data.isEnd()) {
                        mAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                dismissActivityLoading();
                mDisposable = null;
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                ToastUtil.toastShortMessage("加载失败");
                // Puts the footer in its failed state; rows already shown stay.
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    public void setBlankPage() {
        // Only shows blank_layout; nothing in these classes hides it again.
        View page = mBaseView.findViewById(R.id.blank_layout);
        page.setVisibility(View.VISIBLE);
    }

    /**
     * index is the adapter position at long-press time and is passed on to the chosen action, so a
     * delete removes that row.
     */
    protected void showItemPopMenu(final int index, final FavoriteItem item, View view) {
        if (item == null) {
            return;
        }
        final List<PopMenuAction> actions = initPopActions(item.getMessage());
        // An item without a message yields no actions, so no popup appears.
        if (actions.size() == 0) {
            return;
        }
        PopupList popupList = new PopupList(getContext());
        popupList.show(view, actions, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                // Always allows the popup to open.
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                // position indexes into actions, so the order built in initPopActions decides
                // which entry runs.
                PopMenuAction action = actions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, item);
                }
            }
        });
        // Hides the popup after 10 seconds if the user has not dismissed it.
        mBaseView.postDelayed(() -> popupList.hidePopupListWindow(), 10000);
    }

    /**
     * Builds two menu entries, forward then delete, each casting the data it receives back to
     * FavoriteItem; a null message gives an empty list.
     */
    private List<PopMenuAction> initPopActions(final IMMessage msg) {
        if (msg == null) {
            return new ArrayList<>();
        }
        final List<PopMenuAction> actionList = new ArrayList<>();
        PopMenuAction customerAction;
        customerAction = new PopMenuAction();
        customerAction.setActionName("转发");
        customerAction.setIconResId(R.mipmap.message_popup_forward);
        customerAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int index, Object data) {
                forwardFavorite(index, (FavoriteItem) data);
            }
        });
        actionList.add(customerAction);

        customerAction = new PopMenuAction();
        customerAction.setActionName("删除");
        customerAction.setIconResId(R.mipmap.message_popup_delete);
        customerAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int index, Object data) {
                deleteFavorite(index, (FavoriteItem) data);
            }
        });
        actionList.add(customerAction);
        return actionList;
    }

    /**
     * Without a listener nothing happens. With one, the row at index is removed and afterDeleted
     * runs only after the listener reports success, while a failure only shows a toast with its
     * description.
     */
    protected void deleteFavorite(final int index, final FavoriteItem item) {
        if (mFavoriteListener != null) {
            mFavoriteListener.onDelete(item, new YzCallback() {
                @Override
                public void onSuccess() {
                    mAdapter.removeAt(index);
                    afterDeleted(item);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastShortMessage(String.format("删除失败: %s", desc));
                }
            });
        }
    }

    /**
     * Forwarding is left entirely to the listener; index is not used here.
     */
    protected void forwardFavorite(int index, FavoriteItem item) {
        if (mFavoriteListener != null) {
            mFavoriteListener.onForward(item);
        }
    }

    /**
     * Called after a successful delete from the long-press menu, once the row is already gone from
     * the adapter.
     */
    protected abstract void afterDeleted(FavoriteItem item);

    /**
     * Picks the empty view. The list screen gets data_empty_view. The search screen shows none for
     * an empty keyword, so a blank query leaves the page plain, and otherwise it shows the
     * no-result layout with the keyword coloured.
     */
    protected void setEmptyViewState(boolean isSearch, String keyword) {
        if (isSearch) {
            if (TextUtils.isEmpty(keyword)) {
                mAdapter.removeEmptyView();
            } else {
                mAdapter.setEmptyView(R.layout.message_search_empty_view);
                TextView emptyTxt = mAdapter.getEmptyLayout().findViewById(R.id.search_no_result_txt);
                SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.search_no_result, keyword));
                // The colour covers keyword.length() characters starting at index 5 of the
                // formatted text; for keyword "abc" the span runs from 5 to 8.
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.FF2A87FF)), 5, keyword.length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                emptyTxt.setText(ssb);
            }
        } else {
            mAdapter.setEmptyView(R.layout.data_empty_view);
        }
    }
}
