/*
 * Lists spaces, each row with its name and a line made of creator and creation time. The attention
 * icon shows only for spaces that are not received, and tapping it passes the whole
 * FileAndFolderClass to the callback.
 */
package com.talnelin.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 空间文件夹列表
 * </pre>
 */
public class SpaceAdapter extends BaseQuickAdapter<FileAndFolderClass, BaseViewHolder> {
    private SpaceAdapterCallBack callBack;

    public SpaceAdapter(int layoutResId, List<FileAndFolderClass> data) {
        super(layoutResId, data);
    }

    public void setCallBack(SpaceAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileAndFolderClass spaceBean) {
        // There are two time sources: created_at is converted with utcToGst and then formatted,
        // and a non-empty createTime overrides it and is formatted without conversion, so when
        // both are set createTime wins.
        String createTime = "";
        if (!StringUtils.isEmpty(spaceBean.getCreated_at())) {
            createTime = DateUtil.getFileTime(DateUtil.utcToGst(spaceBean.getCreated_at()));
        }
        if (!StringUtils.isEmpty(spaceBean.getCreateTime())) {
            createTime = DateUtil.getFileTime(spaceBean.getCreateTime());
        }
        // With creator U and time T the line reads "U创建   T"; with no time it is just "U创建".
        String createAtTemp = StringUtils.getString(spaceBean.getUserName()) + "创建";
        if (!StringUtils.isEmpty(createTime)) {
            createAtTemp +=  "   " + createTime;
        }

        baseViewHolder.setText(R.id.tv_space_name, StringUtils.getString(spaceBean.getName()));
        baseViewHolder.setText(R.id.tv_space_time, createAtTemp);
        ImageView ivAttentionSpace = baseViewHolder.getView(R.id.iv_attention);
        // Received spaces hide the icon, so the details callback can be reached only for the other
        // spaces.
        ivAttentionSpace.setVisibility(spaceBean.isReceived()?View.GONE:View.VISIBLE);
        ivAttentionSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The bound bean itself is passed instead of a position, so the callback gets
                    // this row's item even if the list shifts before the tap.
                    callBack.details(spaceBean);
                }
            }
        });
    }

    public interface SpaceAdapterCallBack {
        void details(FileAndFolderClass spaceBean);
    }
}
