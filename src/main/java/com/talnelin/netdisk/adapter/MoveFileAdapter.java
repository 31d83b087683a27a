/*
 * Shows files and folders grouped under title headers, without footers, for choosing where to move
 * something. GroupedRecyclerViewAdapter turns flat positions into group and child indexes through
 * the count methods below and then calls the binders. Items in the group titled "文件夹" (folder)
 * draw as folder rows with an arrow and a full-opacity icon. Items in every other group draw as
 * document rows with creator and creation time and a half-transparent icon. The adapter handles no
 * clicks.
 */
package com.talnelin.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 移动文件
 * </pre>
 */
public class MoveFileAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's list, kept by reference and read on every bind, so the caller's changes appear
     * after it notifies the adapter.
     */
    private List<DocumentGroupBean> mGroups;

    public MoveFileAdapter(Context context, List<DocumentGroupBean> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other methods index mGroups directly and are
        // reached only when a group exists.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        DocumentGroupBean group = mGroups.get(groupPosition);
        // A null group or a null child list counts as zero children.
        return group != null && group.getList() != null ?group.getList().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_file_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never inflated, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_move_file;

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
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        FileAndFolderClass item = mGroups.get(groupPosition).getList().get(childPosition);
        LinearLayout layoutDocument = holder.get(R.id.layout_document);
        ImageView iconArrowGray = holder.get(R.id.icon_arrow_gray);
        ImageView mFileImgV = holder.get(R.id.iv_file);
        TextView tvTime = holder.get(R.id.tv_time);
        TextView tvFileName = holder.get(R.id.tv_file_name);
        TextView tvDocumentName = holder.get(R.id.tv_document_name);
        // The row kind is chosen by the group title, not by the item's type: every item in the
        // group titled "文件夹" is drawn as a folder.
        if(StringUtils.equals(mGroups.get(groupPosition).getTitle(), "文件夹")) {
            //文件夹
            layoutDocument.setVisibility(View.GONE);
            tvFileName.setVisibility(View.VISIBLE);
            iconArrowGray.setVisibility(View.VISIBLE);
            // Recycled rows may keep the 0.5 alpha set by the file branch, so the folder branch
            // sets the icon back to near-full opacity.
            mFileImgV.setAlpha(0.99999f);
            tvFileName.setText(StringUtils.getString(item.getName()));
        }else {
            //文件
            String createTime = "";
            if (!StringUtils.isEmpty(item.getCreated_at())) {
                // created_at is passed through DateUtil.utcToGst before getFileTime; if it is
                // empty, the line shows only the creator name.
                createTime = DateUtil.getFileTime(DateUtil.utcToGst(item.getCreated_at()));
            }
            String createAtTemp = StringUtils.getString(item.getUserName()) ;
            if (!StringUtils.isEmpty(createTime)) {
                createAtTemp = createAtTemp + "   " + createTime ;
            }
            layoutDocument.setVisibility(View.VISIBLE);
            tvFileName.setVisibility(View.GONE);
            iconArrowGray.setVisibility(View.GONE);
            mFileImgV.setAlpha(0.5f);
            tvDocumentName.setText(StringUtils.getString(item.getName()));
            tvTime.setText(createAtTemp);
        }
        // The icon comes from type and name after either branch, so folders and files both get
        // their resource from DataUtils.getFileImageRes.
        mFileImgV.setImageResource(DataUtils.getFileImageRes(item.getType(),item.getName()));
    }


}
