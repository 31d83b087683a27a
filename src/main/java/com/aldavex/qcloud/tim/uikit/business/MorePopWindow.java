/*
 * Dropdown popup that lists strings in a vertical RecyclerView with dividers and passes item taps
 * to the caller's listener. The constructor builds the whole window once. showPopupWindow then
 * toggles it, so calling it while the popup is showing closes it.
 */
package com.aldavex.qcloud.tim.uikit.business;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavex.qcloud.tim.uikit.R;
import com.aldavex.qcloud.tim.uikit.business.adapter.MorePopWindowAdapter;
import com.work.util.SizeUtils;
import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.yzcm.library.adapter.mm.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class MorePopWindow extends PopupWindow {

    public MorePopWindow(Context context, List<String> data, BaseQuickAdapter.OnItemClickListener listener) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root because a popup has no parent view. The layout must contain a
        // RecyclerView with id recycler_view, or the setup below fails.
        final View popView = inflater.inflate(R.layout.pop_menu_conversation, null);
        setContentView(popView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        this.setFocusable(true);
        // Focus and outside touch let a tap outside the window or the back key dismiss it. The
        // transparent background set below keeps the window free of a visible frame.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x0000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.AnimationMainTitleMore);

        RecyclerView moreRV = (RecyclerView) popView.findViewById(R.id.recycler_view);
        moreRV.setLayoutManager(new LinearLayoutManager(context));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration
                .Builder(context)
                .colorResId(R.color.background_color)
                .build();
        moreRV.addItemDecoration(divider);
        MorePopWindowAdapter mAdapter = new MorePopWindowAdapter(data);
        moreRV.setAdapter(mAdapter);
        // Item clicks go straight to the caller's listener. Nothing here dismisses the popup when
        // an item is chosen, so the listener must do that if needed.
        mAdapter.setOnItemClickListener(listener);
    }

    /**
     * 显示popupWindow，已显示时关闭
     */
    public void showPopupWindow(View parent) {
        // Anchored at the top-end corner of the parent's window, 8 dp in from the end edge and 60
        // dp down. Both offsets pass through SizeUtils.dp2px.
        if (!this.isShowing()) {
            // 显示在右上角
            this.showAtLocation(parent, Gravity.TOP | Gravity.END, SizeUtils.dp2px(parent.getContext(), 8), SizeUtils.dp2px(parent.getContext(), 60));
        } else {
            this.dismiss();
        }
    }
}
