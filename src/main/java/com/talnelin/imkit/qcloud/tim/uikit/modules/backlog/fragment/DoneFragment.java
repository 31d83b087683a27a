/*
 * Shows completed backlog items in a RecyclerView, using BacklogListAdapter in done mode over the
 * fragment's backlogList. getDoneList requests list type 1 with the current sort order and refills
 * that list on success. It runs on every onResume, when setOrder changes the order, after the
 * adapter reports a status change and after the details screen returns. A delete path asks for
 * confirmation, calls the service's cancel and then reloads. Its menu action is built by
 * initPopMenuAction and shown in a popup that calculatePopWindowPos positions.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.talnelin.api.open.model.Backlog;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogDetailsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ScreenUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DoneFragment extends BaseFragment {

    private View mBaseView;

    private RecyclerView mRv;

    private BacklogListAdapter mAdapter;
    /**
     * Handed to the adapter at creation; getDoneList refills this same instance instead of
     * assigning a new list.
     */
    private List<Backlog> backlogList = new ArrayList<>();
    /**
     * Holds the popup most recently shown by showItemPopMenu; that popup's item click and delayed
     * dismiss both read this field.
     */
    private PopupWindow mPopWindow;
    private BacklogListActivity backlogListActivity;
    /**
     * Sort order sent with every list request; it starts at 1 and is replaced through setOrder.
     */
    private Integer order = 1;

    /**
     * Entries of the item popup, filled by initPopMenuAction with one delete action.
     */
    private final List<PopMenuAction> mActions = new ArrayList<>();

    public DoneFragment() {
    }

    /**
     * Stores the order and reloads at once, so the new order shows without waiting for onResume.
     * The reload's success updates mAdapter, which exists only after onCreateView has run.
     */
    public void setOrder(Integer order) {
        this.order = order;
        getDoneList();
    }

    public void setBacklogListActivity(BacklogListActivity backlogListActivity) {
        this.backlogListActivity = backlogListActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.backlog_list_todo, container, false);

        mRv = mBaseView.findViewById(R.id.rv_todo);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getContext());
        mRv.setLayoutManager(mLayoutManager);

        // true puts the adapter in done mode: every row is checked, and a tap sends status 0.
        mAdapter = new BacklogListAdapter(R.layout.backlog_adapter_list, backlogList, true);
        mRv.setAdapter(mAdapter);
        // Shown while backlogList is empty; its text is then replaced with the done-list message.
        mAdapter.setEmptyView(R.layout.backlog_empty_view);
        View emptyView = mAdapter.getEmptyLayout();
        TextView noItemText = emptyView.findViewById(R.id.no_item_text);
        noItemText.setText(R.string.blank_done);

        // Reloads after a status change. Opening a row starts the details screen and reloads again
        // when it returns, so changes made there appear.
        mAdapter.setCallBack(new BacklogListAdapter.CallBack() {
            @Override
            public void refreshList() {
                getDoneList();
            }

            @Override
            public void open(Backlog item) {
                Intent intent = new Intent(getContext(), BacklogDetailsActivity.class);
                // The details screen receives the item's id under the "backlogId" extra.
                intent.putExtra("backlogId", item.getId());
                BacklogDetailsActivity.startSelection(getContext(), intent, new BacklogDetailsActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String type) {
                        getDoneList();
                    }
                });
            }
        });

        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });

        // Builds the popup actions. Reading their label needs getContext(), so this runs during
        // view creation.
        init();
        return mBaseView;
    }

    private void init() {
        initPopMenuAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is current when the user returns from another
        // screen.
        getDoneList();
    }

    //获取已完成列表
    @SuppressLint("CheckResult")
    private void getDoneList() {
        Integer type = 1;
        ServiceManager.getInstance().getBacklogService().list(type,order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<Backlog>>() {
                    @Override
                    public void success(List<Backlog> t) {
                        // Clears and refills the list the adapter was given, then notifies it so
                        // every row is rebound.
                        backlogList.clear();
                        backlogList.addAll(t);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(Throwable t, boolean isNetworkError) {
                        // Failures are only logged; the previous items stay on screen.
                        SLog.e(t.toString());
                    }
                });
    }

    /**
     * Shows a confirmation dialog. Only on confirm does it cancel the item by id, reloading on
     * success and showing the error message on failure. The host context must be a BaseActivity,
     * because its fragment manager is obtained through a cast.
     */
    private void deleteBacklog(Backlog backlog) {
        new ConfirmDialog().setContent("您确认要删除吗?")
                .setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceManager.getInstance().getBacklogService().cancel(backlog.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NetworkObserver<Boolean>() {
                            @Override
                            public void success(Boolean t) {
                                SLog.e("success       " + t);
                                getDoneList();
                            }

                            @Override
                            public void fail(Throwable t, boolean isNetworkError) {
                                t.printStackTrace();
                                SLog.e("fail       " + t.getMessage());
                                ToastUtil.error(getContext(), t.getMessage());
                            }
                        });
            }
        }).show(((BaseActivity) getContext()).getSupportFragmentManager(), "deleteBacklog");
    }

    private void initPopMenuAction() {
        List<PopMenuAction> list = new ArrayList<PopMenuAction>();
        PopMenuAction action = new PopMenuAction();

        // showItemPopMenu passes the row's Backlog as data, so this cast holds for actions fired
        // from there.
        action.setActionClickListener((position, data) -> {
            deleteBacklog((Backlog) data);
        });

        action.setActionName(getContext().getResources().getString(R.string.delete_action));
        list.add(action);
        // Cleared before adding so a repeated view creation does not duplicate the delete entry.
        mActions.clear();
        mActions.addAll(list);
    }

    /**
     * Lists mActions in a popup near the pressed view. Picking an entry runs its listener with the
     * row index and item, then closes the popup. Nothing is shown when there are no actions, and
     * the popup closes by itself 10000 ms after it appears.
     */
    private void showItemPopMenu(final int index, final Backlog info, View view) {
        if (mActions.size() == 0) {
            return;
        }

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_schedule, null);
        ListView popListView = popView.findViewById(R.id.pop_menu_list);

        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, info);
                }
                mPopWindow.dismiss();
            }
        });

        PopDialogAdapter adapter = new PopDialogAdapter();
        popListView.setAdapter(adapter);
        adapter.setDataSource(mActions);
        int pos[] = calculatePopWindowPos(view, popView);
        // Moves the popup 20 px left of the right-aligned position.
        pos[0] = pos[0] - 20; // 偏移
        mPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, pos[0], pos[1], false);
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * Computes where to show a popup for anchorView. x aligns the popup to the right edge of the
     * screen. y places it just below the anchor, or just above when the space below is smaller
     * than the popup. Example: on a 1080×1920 screen with the anchor's top at 1700 and height 100,
     * and a 300×200 popup, the space below is 1920−1700−100 = 120 < 200, giving (780, 1500); with
     * the anchor's top at 500 it gives (780, 600).
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED makes the detached content report its natural size, which the
        // branch below compares against the free space.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

}
