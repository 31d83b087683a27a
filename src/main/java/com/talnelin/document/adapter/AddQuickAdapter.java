/*
 * Binds a grouped list of DocumentGroupBean entries into a RecyclerView where every group gets a
 * header with its title and each child is a file or folder row with a selection icon. The group
 * list is held by reference and read again on every count and bind, so the caller edits it and
 * then notifies the adapter. Rows in the group titled "文件夹" show only a name; rows in other groups
 * show a name plus the creator and creation time. Taps on the selection area are throttled and
 * passed to AddQuickAdapterCallBack as group and child indexes, and the receiver changes isSelect
 * and rebinds.
 */
package com.talnelin.document.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddQuickAdapter extends GroupedRecyclerViewAdapter {
    private List<DocumentGroupBean> mGroups;
    /**
     * Receives selection taps; while it is null, taps are silently dropped.
     */
    private AddQuickAdapterCallBack callBack;

    public void setCallBack(AddQuickAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so items added later appear after the
     * caller notifies the adapter.
     */
    public AddQuickAdapter(Context context, List<DocumentGroupBean> list) {
        super(context);
        this.mGroups = list;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so nothing is rendered instead of failing.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a group with a null child list counts as empty, so no child rows are
        // bound for it.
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
        return R.layout.item_add_quick;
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
        // Looks up the bean by group and then child index; these indexes come from the counts
        // above, so a group whose list is null is never bound here.
        FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(childPosition);
        //item item内容布局
        LinearLayout layout_document = (LinearLayout) holder.get(R.id.layout_document);
        //item 选中布局
        LinearLayout layout_select = (LinearLayout) holder.get(R.id.layout_select);
        //item 左边布局
        Space space_left = (Space) holder.get(R.id.space_left);
        //文件图标
        ImageView iv_file = (ImageView) holder.get(R.id.iv_file);
        //item 选中图标
        ImageView iv_select = (ImageView) holder.get(R.id.iv_select);
        //item 文档时间
        TextView tv_time = (TextView) holder.get(R.id.tv_time);
        //item 文件夹名字
        TextView tv_file_name = (TextView) holder.get(R.id.tv_file_name);
        //item 文档名字
        TextView tv_document_name = (TextView) holder.get(R.id.tv_document_name);
        //文件选中状态图标
        iv_select.setImageResource(fileAndFolderClass.isSelect() ? R.mipmap.icon_select_n : R.mipmap.icon_select_u);

        // Folder rows are chosen by the group's title string, not by the item's type: only the
        // group titled "文件夹" hides the document layout and shows the bare name in tv_file_name.
        if (StringUtils.equals(mGroups.get(groupPosition).getTitle(), "文件夹")) {
            layout_document.setVisibility(View.GONE);
            tv_file_name.setVisibility(View.VISIBLE);
            tv_file_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
        } else {
            // The time stays empty when created_at is empty; otherwise it is converted from UTC
            // with utcToGst and then formatted. For example, with no created_at the line is
            // "<user>创建" with no trailing spaces.
            String createTime = "";
            if (!StringUtils.isEmpty(fileAndFolderClass.getCreated_at())) {
                createTime = DateUtil.getFileTime(DateUtil.utcToGst(fileAndFolderClass.getCreated_at()));
            }
            String text = StringUtils.getString(fileAndFolderClass.getUserName()) + "创建";
            if (!StringUtils.isEmpty(createTime)) {
                text += "   " + createTime;
            }
            layout_document.setVisibility(View.VISIBLE);
            tv_file_name.setVisibility(View.GONE);
            tv_document_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
            tv_time.setText(text);
        }

        // The icon is chosen from both type and name, so folders and different file extensions can
        // map to different images.
        iv_file.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(), fileAndFolderClass.getName()));

        // throttleFirst passes the first tap and drops any further taps for 2000 ms: taps at 0,
        // 800 and 2100 ms deliver only the first and third.
        RxView.clicks(layout_select).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) {
                // Reports the indexes captured when this row was bound.
                if (callBack != null) {
                    callBack.select(groupPosition, childPosition);
                }
            }
        });
    }

    /**
     * Implemented by the host to react to a selection tap; the adapter itself never changes the
     * bean's isSelect flag.
     */
    public interface AddQuickAdapterCallBack {
        /**
         * 选中
         *
         * @param groupPosition
         * @param childPosition
         */
        void select(int groupPosition, int childPosition);
    }

}
