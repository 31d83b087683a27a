/*
 * Lists permission options, each row with a title, a description and a select icon that shows
 * whether the item's flag equals 1. A tap on the icon sends the row's layout position to the
 * callback, which must change the flag and rebind, because the adapter never changes the flag
 * itself.
 */
package com.talnelin.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.PermissionBean;

import java.util.List;

/**
 * <pre>
 *     desc   : 权限自定义
 * </pre>
 */
public class PermissionCustomAdapter extends BaseQuickAdapter<PermissionBean, BaseViewHolder> {

    private PermissionCustomAdapterCallBack callBack;

    public void setCallBack(PermissionCustomAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public PermissionCustomAdapter(int layoutResId, List<PermissionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PermissionBean permissionBean) {
        baseViewHolder.setText(R.id.tv_title_custom_child, permissionBean.getTitle());
        baseViewHolder.setText(R.id.tv_content_custom_child, permissionBean.getContent());
        ImageView ivSelectCustomChild = baseViewHolder.getView(R.id.iv_select_custom_child);
        // Only flag value 1 draws as selected; 0 and any other value draw as unselected.
        ivSelectCustomChild.setImageResource(permissionBean.getFlag() == 1 ? R.mipmap.icon_select_n : R.mipmap.icon_select_u);
        ivSelectCustomChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The position is read at click time, so a recycled row reports the item it
                    // currently shows; without a callback, the tap is ignored.
                    callBack.select(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface PermissionCustomAdapterCallBack {
        void select(int position);
    }
}
