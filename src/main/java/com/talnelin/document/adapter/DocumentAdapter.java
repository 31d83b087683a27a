/*
 * Binds grouped file and folder data into a RecyclerView with optional headers, an edit mode for
 * selection, and a detail line for each row with size, creator and time. The flags set through
 * setEdit and setQuick are read only during binding, so a change needs a notify call before rows
 * show it. A row tap checks the item's action_list for preview permission and forwards to
 * MyFileAdapterInterface.itemClick. For files with a previewable extension it also stamps a browse
 * time and stores the bean in RecentViewCache, while the more and select controls forward straight
 * to the interface. Warnings are shown as SuccessPopupView dialogs through XPopup.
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
import com.lxj.xpopup.XPopup;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DocumentAdapter extends GroupedRecyclerViewAdapter {
    private List<DocumentGroupBean> mGroups;
    private MyFileAdapterInterface anInterface;
    /**
     * In edit mode the selection column is shown and the more button is hidden.
     */
    private boolean edit;
    private boolean shareSpace; //是否是共享空间文件
    /**
     * When true, the detail line uses the quick-access time and ends with "添加"; otherwise it uses
     * created_at.
     */
    private boolean isQuick;


    /**
     * Keeps the caller's list itself, so later changes show up after a notify call.
     */
    public DocumentAdapter(Context context, List<DocumentGroupBean> list) {
        super(context);
        this.mGroups = list;
    }

    public void setShareSpace(boolean shareSpace) {
        this.shareSpace = shareSpace;
    }

    public void setQuick(boolean quick) {
        isQuick = quick;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public MyFileAdapterInterface getAnInterface() {
        return anInterface;
    }

    /**
     * All three row actions are ignored while this is null.
     */
    public void setAnInterface(MyFileAdapterInterface anInterface) {
        this.anInterface = anInterface;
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
        // Headers appear only when the group count is not one: with a single group its title is
        // left out, and with two groups both get headers.
        return mGroups != null && mGroups.size() != 1;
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
        return R.layout.item_document_file;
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
        //条目最外层布局
        LinearLayout root_view_item_file = (LinearLayout) holder.get(R.id.root_view_item_file);
        //item item内容布局
        LinearLayout layout_document = (LinearLayout) holder.get(R.id.layout_document);
        //item 选中布局
        LinearLayout layout_select = (LinearLayout) holder.get(R.id.layout_select);
        //item 左边布局
        Space space_left = (Space) holder.get(R.id.space_left);
        //item 选中图标
        ImageView iv_select = (ImageView) holder.get(R.id.iv_select);
        //item 文档图标
        ImageView iv_file = (ImageView) holder.get(R.id.iv_file);
        //item 文档更多图标
        ImageView iv_more = (ImageView) holder.get(R.id.iv_more);
        //item 文档时间
        TextView tv_time = (TextView) holder.get(R.id.tv_time);
        //item 文件夹名字
        TextView tv_file_name = (TextView) holder.get(R.id.tv_file_name);
        //item 文档名字
        TextView tv_document_name = (TextView) holder.get(R.id.tv_document_name);
        //编辑模式下显示选中布局，隐藏更多图标
        if (edit) {
            // Both branches set all three views explicitly because a recycled holder keeps the
            // visibility left by the previous row.
            iv_more.setVisibility(View.GONE);
            layout_select.setVisibility(View.VISIBLE);
            space_left.setVisibility(View.GONE);
        } else {
            layout_select.setVisibility(View.GONE);
            space_left.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }
        //文件选中状态图标
        iv_select.setImageResource(fileAndFolderClass.isSelect() ? R.mipmap.icon_select_n : R.mipmap.icon_select_u);


        // Folder rows are picked by the group title "文件夹", not by the item type, and show only the
        // name.
        if (StringUtils.equals(mGroups.get(groupPosition).getTitle(), "文件夹")) {
            layout_document.setVisibility(View.GONE);
            tv_file_name.setVisibility(View.VISIBLE);
            tv_file_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
        } else {
            // The formatted size leads the detail line for every file row, in quick mode and in
            // normal mode.
            String size = DataUtils.byte2FitSize(fileAndFolderClass.getSize());
            StringBuilder text = new StringBuilder();
            if (isQuick) {
                String createTime = "";
                if (!StringUtils.isEmpty(fileAndFolderClass.getQuickTime())) {
                    // If getFileTime throws on the quick time, the exception is caught and
                    // createTime stays empty, so only the creator part follows the size.
                    try {
                        createTime = DateUtil.getFileTime(fileAndFolderClass.getQuickTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With a parsed time the line reads "<size>   <user>创建   <time>添加"; without one it
                // reads "<size>   <user>创建".
                text.append(StringUtils.getString(fileAndFolderClass.getUserName())).append("创建");
                if (!StringUtils.isEmpty(createTime)) {
                    text.append("   ").append(createTime).append("添加");
                }
            } else {
                String createTime = "";
                if (!StringUtils.isEmpty(fileAndFolderClass.getCreated_at())) {
                    // Non-quick rows convert created_at from UTC with utcToGst before formatting,
                    // while the quick time is formatted as it is.
                    createTime = DateUtil.getFileTime(DateUtil.utcToGst(fileAndFolderClass.getCreated_at()));
                }
                text.append(StringUtils.getString(fileAndFolderClass.getUserName())).append("创建");
                if (!StringUtils.isEmpty(createTime)) {
                    text.append("   ").append(createTime);
                }
            }


            layout_document.setVisibility(View.VISIBLE);
            tv_file_name.setVisibility(View.GONE);
            tv_document_name.setText(StringUtils.getString(fileAndFolderClass.getName()));
            tv_time.setText(size + "   " + text);
        }


        // The icon depends on both the type and the name's extension.
        iv_file.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(), fileAndFolderClass.getName()));

        //更多按钮
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnClickListener replaces any listener left on a recycled view; the callback
                // gets the indexes captured at this bind.
                if (anInterface != null) {
                    anInterface.more(groupPosition, childPosition);
                }
            }
        });
        //选中按钮
        layout_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection state is not changed here; the receiver flips isSelect and rebinds.
                if (anInterface != null) {
                    anInterface.select(groupPosition, childPosition);
                }
            }
        });

        // Row taps are throttled to the first one in each 2000 ms window, so a double tap opens an
        // item only once.
        RxView.clicks(root_view_item_file).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                if (anInterface != null) {
                    // A non-folder whose action_list lacks "FILE.PREVIEW" gets the warning popup
                    // and no itemClick; folders always pass this check.
                    if (!StringUtils.equals(fileAndFolderClass.getType(), "folder") &&
                            !fileAndFolderClass.getAction_list().contains("FILE.PREVIEW") ) {
                        showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    } else {
                        // itemClick fires for every permitted row, including files whose extension
                        // is not previewable, before the extension check below.
                        anInterface.itemClick(groupPosition, childPosition, iv_file);
                        //当条目为文件时
                        String name = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
                        // Only files go through the extension test; folders stop after itemClick.
                        if (!StringUtils.equals(fileAndFolderClass.getType(), "folder")) {
                            // The lowercased name is matched by suffix without the dot, so
                            // "Report.PDF" becomes "report.pdf" and matches "pdf". A matching file
                            // gets a browse time from the current date and is added to
                            // RecentViewCache.
                            if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png") ||
                                    name.endsWith("doc") || name.endsWith("docx") ||
                                    name.endsWith("xls") || name.endsWith("xlsx") ||
                                    name.endsWith("ppt") || name.endsWith("pptx") || name.endsWith("pdf") || name.endsWith("txt") ||
                                    name.endsWith("wmv") || name.endsWith("asf") || name.endsWith("asx") || name.endsWith("rm") ||
                                    name.endsWith("rmvb") || name.endsWith("mp4") || name.endsWith("3gp") || name.endsWith("mov") ||
                                    name.endsWith("m4v") || name.endsWith("avi") || name.endsWith("dat") || name.endsWith("mkv") ||
                                    name.endsWith("flv") || name.endsWith("vob")
                            ) {
                                //将文件保存于最近浏览中
                                fileAndFolderClass.setBrowseTime(DateUtil.getNewFormatDateString(new Date()));
                                //缓存 -- 最近浏览的文件
                                RecentViewCache.getInstance().setUploadCache(fileAndFolderClass);
                            } else {
                                // Files with other suffixes have already reached itemClick above;
                                // this popup only adds a warning on top.
                                showSuccessPopupView("暂不支持预览", R.mipmap.icon_warning);
                            }

                        }

                    }
                }
            }
        });

    }

    /**
     * Builds a new popup on each call from the adapter's context, with only a title and an icon as
     * content.
     */
    private void showSuccessPopupView(String text, int resId) {
        new XPopup.Builder(mContext)
                .asCustom(new SuccessPopupView(mContext)
                        .setTitle(text)
                        .setImageRes(resId))
                .show();
    }

    /**
     * Callbacks receive the group index and the child index within that group; itemClick also gets
     * the row's icon view.
     */
    public interface MyFileAdapterInterface {
        /**
         * 更多按钮
         *
         * @param groupPosition
         * @param childPosition
         */
        void more(int groupPosition, int childPosition);

        /**
         * 选中按钮
         *
         * @param groupPosition
         * @param childPosition
         */
        void select(int groupPosition, int childPosition);


        /**
         * 条目点击跳转
         *
         * @param groupPosition
         * @param childPosition
         * @param iv_file
         */
        void itemClick(int groupPosition, int childPosition, ImageView iv_file);
    }

}
