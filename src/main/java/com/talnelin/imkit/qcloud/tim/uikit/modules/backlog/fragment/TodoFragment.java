/*
 * Shows open backlog items (list type 0) in a RecyclerView backed by BacklogListAdapter in to-do
 * mode. getTodoList refills the shared backlogList and, when a BacklogListActivity has been set,
 * writes the item count into its title. It runs on each onResume, after setOrder, after a status
 * change and after the details screen returns. A long press opens a delete popup. The confirmed
 * delete either sets status 2 or cancels the item, depending on initFlag, and then reloads.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TodoFragment extends BaseFragment {

    private View mBaseView;

    private RecyclerView mRv;

    private BacklogListAdapter mAdapter;
    /**
     * The adapter's backing list, refilled in place by getTodoList; the long-click handler reads
     * items from it by position.
     */
    private List<Backlog> backlogList = new ArrayList<>();
    private PopupWindow mPopWindow;
    /**
     * Optional host used only to show the item count in its title; when it is null, the title is
     * left unchanged.
     */
    private BacklogListActivity backlogListActivity;
    /**
     * Sort order sent with each list request, 1 until setOrder replaces it.
     */
    private Integer order = 1;

    private final List<PopMenuAction> mActions = new ArrayList<>();

    public TodoFragment() {
    }

    /**
     * Saves the order and reloads immediately. The result is applied through mAdapter, so this
     * must come after onCreateView.
     */
    public void setOrder(Integer order) {
        this.order = order;
        getTodoList();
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

        // false selects to-do mode: rows start unchecked, and a tap sends status 1.
        mAdapter = new BacklogListAdapter(R.layout.backlog_adapter_list, backlogList,false);
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.backlog_empty_view);

        // Status changes and returns from the details screen both trigger a reload, so the count
        // and rows stay current.
        mAdapter.setCallBack(new BacklogListAdapter.CallBack() {
            @Override
            public void refreshList() {
                getTodoList();
            }

            @Override
            public void open(Backlog item) {
                Intent intent = new Intent(getContext(), BacklogDetailsActivity.class);
                intent.putExtra("backlogId", item.getId());
                BacklogDetailsActivity.startSelection(getContext(), intent, new BacklogDetailsActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String type) {
                        getTodoList();
                    }
                });
            }
        });

        // Looks up the pressed row's item and shows the delete popup beside the pressed view. The
        // try/catch stops a position outside backlogList, such as after a reload shrank it, from
        // crashing the press.
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    Backlog backlog = backlogList.get(position);
                    showItemPopMenu(position, backlog, view);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });

        init();
        return mBaseView;
    }

    private void init() {
        initPopMenuAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also refreshes the title count.
        getTodoList();
    }

    //获取待办列表
    @SuppressLint("CheckResult")
    public void getTodoList() {
        // Type 0 is what this screen requests; DoneFragment requests 1 from the same service call.
        Integer type = 0;
        ServiceManager.getInstance().getBacklogService().list(type,order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<Backlog>>() {
                    @Override
                    public void success(List<Backlog> t) {
                        // Refills the adapter's list in place and notifies it so all rows rebind.
                        backlogList.clear();
                        backlogList.addAll(t);
                        mAdapter.notifyDataSetChanged();
                        if (backlogListActivity != null) {
                            // For example, a reply with 5 items sets the title to "待办 5".
                            backlogListActivity.setTitleName("待办 " + t.size());
                        }
                    }

                    @Override
                    public void fail(Throwable t, boolean isNetworkError) {
                        SLog.e(t.toString());
                        // Unlike the done list, a failure here also shows the error message.
                        ToastUtil.error(getContext(), t.getMessage());
                    }
                });
    }

    /**
     * Shows a confirmation dialog, and only its confirm button sends a request. The host context
     * must be a BaseActivity for the dialog's fragment manager cast.
     */
    private void deleteBacklog(Backlog backlog) {
        new ConfirmDialog().setContent("您确认要删除吗?")
                .setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with initFlag 1 are not cancelled but set to status 2; all others,
                // including a null initFlag, go through cancel. Both paths reload on success and
                // show the error on failure.
                if (backlog.getInitFlag() != null && backlog.getInitFlag() == 1) {
                    ServiceManager.getInstance().getBacklogService().status(backlog.getId(), 2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetworkObserver<Boolean>() {
                                @Override
                                public void success(Boolean t) {
                                    SLog.e("success       " + t);
                                    getTodoList();
                                }

                                @Override
                                public void fail(Throwable t, boolean isNetworkError) {
                                    ToastUtil.error(getContext(), t.getMessage());
                                    SLog.e(t.toString());
                                }
                            });
                } else {
                    ServiceManager.getInstance().getBacklogService().cancel(backlog.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetworkObserver<Boolean>() {
                                @Override
                                public void success(Boolean t) {
                                    SLog.e("success       " + t);
                                    getTodoList();
                                }

                                @Override
                                public void fail(Throwable t, boolean isNetworkError) {
                                    t.printStackTrace();
                                    SLog.e("fail       " + t.getMessage());
                                    ToastUtil.error(getContext(), t.getMessage());
                                }
                            });
                }
            }
        }).show(((BaseActivity) getContext()).getSupportFragmentManager(), "deleteBacklog");
    }

    private void initPopMenuAction() {
        List<PopMenuAction> list = new ArrayList<PopMenuAction>();
        PopMenuAction action = new PopMenuAction();

        // Receives the row's Backlog as data and starts the confirmed delete for it.
        action.setActionClickListener((position, data) -> {
            deleteBacklog((Backlog) data);
        });

        action.setActionName(getContext().getResources().getString(R.string.delete_action));
        list.add(action);
        // Cleared first so re-creating the view keeps a single delete entry.
        mActions.clear();
        mActions.addAll(list);
    }

    /**
     * Shows a popup with one delete entry; tapping it calls deleteBacklog directly instead of
     * going through mActions. The popup still appears only when mActions is non-empty.
     */
    private void showItemPopMenu(final int index, final Backlog info, View view) {
        if (mActions.size() == 0) {
            return;
        }

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_backlog_delete, null);
        TextView backlogDel = popView.findViewById(R.id.pop_menu_list);

        backlogDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBacklog(info);
            }
        });

        int pos[] = calculatePopWindowPos(view, popView);
        pos[0] = pos[0] + 200;
        // The horizontal offset ends at 0, so only the vertical position computed above takes
        // effect.
        pos[0] = 0;
        final PopupWindow popWindow = PopWindowUtil.popupWindow(popView, mBaseView, pos[0], pos[1], false);
        mPopWindow = popWindow;
        // Closes after 10000 ms. The runnable keeps its own reference, so it closes the popup
        // shown here.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * Returns a right-aligned x and a y just below the anchor, or just above it when the room
     * below is smaller than the popup. Example: on a 1080×2000 screen with the anchor's top at
     * 1850 and height 120, and a 400×150 popup, the room below is 2000−1850−120 = 30 < 150, giving
     * (680, 1700).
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
        // UNSPECIFIED lets the unattached popup view report its natural size for the comparison
        // below.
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
