/*
 * Binds a flat list of FileAndFolderClass beans into rows that show the item name and a line with
 * the creator and creation time, converting created_at from UTC with utcToGst before formatting.
 */
package com.talnelin.document.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

public class SpaceAdapter extends BaseQuickAdapter<FileAndFolderClass, BaseViewHolder> {

    public SpaceAdapter(int layoutResId, List<FileAndFolderClass> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileAndFolderClass fileAndFolderClass) {
        String createTime = "";
        if (!StringUtils.isEmpty(fileAndFolderClass.getCreated_at())) {
            createTime = DateUtil.getFileTime(DateUtil.utcToGst(fileAndFolderClass.getCreated_at()));
        }
        // Without a created_at value the line is just the user name followed by "创建"; with one,
        // three spaces and the formatted time follow.
        String text = StringUtils.getString(fileAndFolderClass.getUserName()) + "创建";
        if (!StringUtils.isEmpty(createTime)) {
            text += "   " + createTime;
        }
        baseViewHolder.setText(R.id.tv_space_name, StringUtils.getString(fileAndFolderClass.getName()));
        baseViewHolder.setText(R.id.tv_space_time, text);
        ImageView iv_attention = (ImageView) baseViewHolder.getView(R.id.iv_attention);
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
