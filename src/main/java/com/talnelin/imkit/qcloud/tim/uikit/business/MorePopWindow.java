/*
 * Popup menu that shows a list of strings in a RecyclerView and passes item taps to the caller's
 * listener. The constructor picks and inflates a layout by list size, sets sizing, dismissal and
 * animation, then binds the adapter. showPopupWindow opens or closes it.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.business.adapter.MorePopWindowAdapter;
import com.talnelin.util.SizeUtils;

import java.util.List;

public class MorePopWindow extends PopupWindow {

    @SuppressLint("InflateParams")
    public MorePopWindow(Context context, List<String> dataList, BaseQuickAdapter.OnItemClickListener listener) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout is chosen by item count: 4 items use pop_menu_backlog_detail, 2 use
        // pop_menu_backlog_detail2, and any other count or a null list keeps
        // pop_menu_conversation. Each of these layouts must contain recycler_view.
        int layoutId = R.layout.pop_menu_conversation;
        if (dataList != null && dataList.size() == 4){
            layoutId = R.layout.pop_menu_backlog_detail;
        }
        if (dataList != null && dataList.size() == 2){
            layoutId = R.layout.pop_menu_backlog_detail2;
        }
        View mView = mInflater.inflate(layoutId, null);

        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable();

        //弹窗动画
        setAnimationStyle(R.style.AnimationMainTitleMore);

        LinearLayout recyclerViewParentLayout = mView.findViewById(R.id.recycler_view_parent);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MorePopWindowAdapter adapter = new MorePopWindowAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Acts as a toggle: a call while showing dismisses instead. When shown, it anchors to the
     * top-end of the parent's window, 0 dp in from the edge and 60 dp down, converted to pixels
     * with the parent's context.
     */
    public void showPopupWindow(View parentView) {
        if (!this.isShowing()) {
            showAtLocation(parentView, Gravity.TOP | Gravity.END,
                    SizeUtils.dp2px(parentView.getContext(), 0.0f),
                    SizeUtils.dp2px(parentView.getContext(), 60f));
        } else {
            this.dismiss();
        }
    }

}
