/*
 * Displays a space's files grouped under title headers and forwards row gestures to
 * MyFileAdapterInterface as group and child indexes. The host sets edit, roleId and shareReceived;
 * binding reads edit, and the click handler reads roleId and shareReceived. For a file received
 * through sharing, a row click first checks preview and online-edit rights through DataUtils, and
 * a denial shows a warning popup instead of opening. After the host's itemClick, any non-folder
 * item meets an extension whitelist. Unlisted types get a "not supported" popup; listed ones that
 * were not received by sharing are stamped with a browse time and added to RecentViewCache.
 */
package com.talnelin.netdisk.adapter;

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
import com.talnelin.netdisk.R;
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

/**
 * <pre>
 *     desc   : 空间文件管理适配器
 * </pre>
 */
public class MyFileAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's group list, kept by reference; each group supplies one header and its child
     * rows.
     */
    private List<DocumentGroupBean> mGroups;
    private MyFileAdapterInterface anInterface;
    /**
     * Selection mode flag; while true, rows show the select box and hide the more button.
     */
    private boolean edit;
    /**
     * Permission role given to DataUtils.canPreview and canEditOnline; it is consulted only when
     * shareReceived is true.
     */
    private String roleId;
    /**
     * When true, clicks on non-folder items go through the permission checks and are not recorded
     * in the recent-view cache.
     */
    private boolean shareReceived;

    public MyFileAdapter(Context context, List<DocumentGroupBean> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setShareReceived(boolean shareReceived) {
        this.shareReceived = shareReceived;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public MyFileAdapterInterface getAnInterface() {
        return anInterface;
    }

    public void setAnInterface(MyFileAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        DocumentGroupBean group = mGroups.get(groupPosition);
        return group != null && group.getList() != null ? group.getList().size() : 0;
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
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_file;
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
        // Returns without binding when there are no groups or the current group's list is empty.
        if (mGroups.size() == 0) {
            return;
        }
        if (mGroups.get(groupPosition).getList().size() == 0) {
            return;
        }
        FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(childPosition);
        LinearLayout rootViewItemFile = holder.get(R.id.root_view_item_file);
        LinearLayout layoutDocument = holder.get(R.id.layout_document);
        LinearLayout layoutSelect = holder.get(R.id.layout_select);
        Space maSpaceLeft = holder.get(R.id.space_left);
        ImageView ivSelect = holder.get(R.id.iv_select);
        ImageView mFileImgV = holder.get(R.id.iv_file);
        ImageView mMoreImgV = holder.get(R.id.iv_more);
        TextView tvTime = holder.get(R.id.tv_time);
        TextView tvFileName = holder.get(R.id.tv_file_name);
        TextView tvDocumentName = holder.get(R.id.tv_document_name);
        // This resets a recycled row's more button before the edit and space branches below may
        // hide it again.
        mMoreImgV.setVisibility(View.VISIBLE);

        if (edit) {
            layoutSelect.setVisibility(View.VISIBLE);
            maSpaceLeft.setVisibility(View.GONE);
            mMoreImgV.setVisibility(View.GONE);
        } else {
            layoutSelect.setVisibility(View.GONE);
            maSpaceLeft.setVisibility(View.VISIBLE);
            mMoreImgV.setVisibility(View.VISIBLE);
        }
        // The icon is set from type and name first; a space entry overwrites it with icon_space
        // further down.
        mFileImgV.setImageResource(DataUtils.getFileImageRes(fileAndFolderClass.getType(),fileAndFolderClass.getName()));
        ivSelect.setImageResource(fileAndFolderClass.isSelect() ? R.mipmap.icon_select_n : R.mipmap.icon_select_u);
        // The row kind is chosen by the group title: items in the group titled "文件夹" show only
        // their name.
        if (StringUtils.equals(mGroups.get(groupPosition).getTitle(), "文件夹")) {
            //文件夹
            layoutDocument.setVisibility(View.GONE);
            tvFileName.setVisibility(View.VISIBLE);
            tvFileName.setText(StringUtils.getString(fileAndFolderClass.getName()));
        } else {
            //文件
            //size 文件大小
            String size = DataUtils.byte2FitSize(fileAndFolderClass.getSize());
            String createTime = "";
            if (!StringUtils.isEmpty(fileAndFolderClass.getCreated_at())) {
                createTime = DateUtil.getFileTime(DateUtil.utcToGst(fileAndFolderClass.getCreated_at()));
            }
            // With creator U and formatted time T the text is "U创建" followed by three spaces and
            // T; with no creator, it is a single space followed by T.
            String createAtTemp = "";
            if (!StringUtils.isEmpty(fileAndFolderClass.getUserName())) {
                createAtTemp = fileAndFolderClass.getUserName() + "创建" +"  ";
            }
            if (!StringUtils.isEmpty(createTime)) {
                createAtTemp = createAtTemp + " " + createTime;
            }
            layoutDocument.setVisibility(View.VISIBLE);
            tvFileName.setVisibility(View.GONE);
            tvDocumentName.setText(StringUtils.getString(fileAndFolderClass.getName()));
            tvTime.setVisibility(View.VISIBLE);
            // Space entries show no size and hide the more button even outside edit mode, so no
            // more-menu can open for them; ordinary files put the size and two spaces in front.
            if(fileAndFolderClass.isSpace()){
                tvTime.setText(createAtTemp);
                mFileImgV.setImageResource(R.mipmap.icon_space);
                mMoreImgV.setVisibility(View.GONE);
            }else{
                tvTime.setText(size + "  "+ createAtTemp);
            }
        }

        // These listeners capture the group and child indexes from bind time instead of reading a
        // live position, so they stay correct only while the row is rebound after the list
        // changes.
        mMoreImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.more(groupPosition, childPosition);
                }
            }
        });
        layoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null) {
                    anInterface.select(groupPosition, childPosition);
                }
            }
        });
        // throttleFirst passes only the first click in each 2000 ms window, so a double tap runs
        // the checks and the open once.
        RxView.clicks(rootViewItemFile)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            // The lower-cased name serves both the office check and the extension
                            // whitelist, so matching ignores case, e.g. "Plan.DOCX" matches
                            // "docx".
                            String docName = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
                            //如果是网盘文件，并且是共享文件
                            if(!StringUtils.equals(fileAndFolderClass.getType(),"folder") && shareReceived){
                                //有没有查看权限
                                if(!DataUtils.canPreview(roleId)){
                                    showSuccessPopupView("无权限操作",R.mipmap.icon_warning);
                                    return;
                                }
                                //有没有编辑权限
                                if(!DataUtils.canEditOnline(roleId)){
                                    //是否是office文件
                                    if(DataUtils.isEditOnlineFile(docName)){
                                        showSuccessPopupView("无权限操作",R.mipmap.icon_warning);
                                        return;
                                    }
                                }
                            }
                            // The host is told about the click before the extension check, so it
                            // receives the click even for a file that the popup below reports as
                            // not previewable.
                            anInterface.itemClick(groupPosition, childPosition, mFileImgV);
                            //加入最近浏览
                            //如果不是文件夹
                            if(!StringUtils.equals(fileAndFolderClass.getType(),"folder")){
                                // Bare suffixes are tested without a dot, so any lower-cased name
                                // ending in one of these letter runs is accepted; any other
                                // non-folder item gets the "暂不支持预览" popup and is not recorded.
                                if (!(docName.endsWith("jpg") || docName.endsWith("jpeg") || docName.endsWith("png") ||docName.endsWith("ppt")||docName.endsWith("pptx")||
                                        docName.endsWith("doc")||docName.endsWith("docx")||docName.endsWith("xls")||docName.endsWith("xlsx") ||docName.endsWith("pdf")||
                                        docName.endsWith("txt") ||docName.endsWith("wmv") ||docName.endsWith("asf") ||docName.endsWith("asx") || docName.endsWith("rm") || docName.endsWith("rmvb") ||
                                        docName.endsWith("mp4") || docName.endsWith("3gp") || docName.endsWith("mov") || docName.endsWith("m4v") || docName.endsWith("avi") ||
                                        docName.endsWith("dat") || docName.endsWith("mkv") || docName.endsWith("flv") || docName.endsWith("vob")))
                                {
                                    showSuccessPopupView("暂不支持预览",R.mipmap.icon_warning);
                                    return;
                                }
                                //如果不是共享文件
                                if(!shareReceived){
                                    // The item object itself gets the current time as its browse
                                    // time before it goes into the RecentViewCache singleton;
                                    // shared-received files are never recorded.
                                    fileAndFolderClass.setBrowseTime(DateUtil.getNewFormatDateString(new Date()));
                                    RecentViewCache.getInstance().addLatestSeenFile(fileAndFolderClass);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The popup is built from the base adapter's mContext and shows the given title and image.
     */
    private void showSuccessPopupView(String title,int img){
        new XPopup.Builder(mContext)
                .asCustom(new SuccessPopupView(mContext).setTitle(title).setImageRes(img)).show();
    }

    /**
     * Callbacks for the host, addressed by group index and child index within that group.
     */
    public interface MyFileAdapterInterface {

        void more(int groupPosition, int childPosition);

        void itemClick(int groupPosition, int childPosition, ImageView ivFile);

        void select(int groupPosition, int childPosition);
    }
}
