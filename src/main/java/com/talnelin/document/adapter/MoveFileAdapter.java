/*
 * Renders grouped folders and files, with a title header for every group. Folder rows show a name,
 * an arrow and a full-strength icon; file rows are dimmed and show the creator and creation time.
 * Only views are bound here: no click listeners are registered, so the host handles taps. The
 * group data is the caller's list, held by reference and read on every bind.
 */
package com.talnelin.document.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

public class MoveFileAdapter extends GroupedRecyclerViewAdapter {
    private List<DocumentGroupBean> mGroups;

    /**
     * Keeps the caller's list itself, so later changes appear after a notify call.
     */
    public MoveFileAdapter(Context context, List<DocumentGroupBean> list) {
        super(context);
        this.mGroups = list;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null child list counts as zero children.
        DocumentGroupBean group = mGroups.get(groupPosition);
        if (group != null && group.getList() != null) {
            return group.getList().size();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, even one with no children.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_document_file_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_move_document;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        DocumentGroupBean group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_title_header, StringUtils.getString(group.getTitle()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Looks up the bean by group and then child index, both bounded by the counts above.
        FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(childPosition);
        //item item内容布局
        LinearLayout layout_document = (LinearLayout) holder.get(R.id.layout_document);
        //item 箭头图标
        ImageView icon_arrow_gray = (ImageView) holder.get(R.id.icon_arrow_gray);
        //文档图标
        ImageView iv_file = (ImageView) holder.get(R.id.iv_file);
        //item 文档时间
        TextView tv_time = (TextView) holder.get(R.id.tv_time);
        //item 文件夹名字
        TextView tv_file_name = (TextView) holder.get(R.id.tv_file_name);
        //item 文档名字
        TextView tv_document_name = (TextView) holder.get(R.id.tv_document_name);
        // Folder rows are picked by the group title "文件夹", not by the item type.
        if (StringUtils.equals(mGroups.get(groupPosition).getTitle(), "文件夹")) {
            layout_document.setVisibility(View.GONE);
            tv_file_name.setVisibility(View.VISIBLE);
            icon_arrow_gray.setVisibility(View.VISIBLE);
            // Folder icons get alpha 0.99999f and file icons 0.5f; both branches set the alpha and
            // the arrow visibility because a recycled holder keeps the values left by the previous
            // row.
            iv_file.setAlpha(0.99999f);
            tv_file_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
        } else {
            String createTime = "";
            if (!StringUtils.isEmpty(fileAndFolderClass.getCreated_at())) {
                // created_at is converted from UTC with utcToGst before formatting; when it is
                // empty, the time is left off.
                createTime = DateUtil.getFileTime(DateUtil.utcToGst(fileAndFolderClass.getCreated_at()));
            }
            String text = StringUtils.getString(fileAndFolderClass.getUserName()) + "创建";
            if (!StringUtils.isEmpty(createTime)) {
                // With a time the line reads "<user>创建   <time>"; without one it stays "<user>创建".
                text += "   " + createTime;
            }
            layout_document.setVisibility(View.VISIBLE);
            tv_file_name.setVisibility(View.GONE);
            icon_arrow_gray.setVisibility(View.GONE);
            iv_file.setAlpha(0.5f);
            tv_document_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
            tv_time.setText(text);
        }

        // The icon depends on both the type and the name's extension.
        iv_file.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(), fileAndFolderClass.getName()));
    }

}
