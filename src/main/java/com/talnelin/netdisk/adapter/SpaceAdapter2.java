/*
 * Feeds a grouped RecyclerView of spaces and files. Each DocumentGroupBean becomes one header row
 * showing its title, followed by one child row per FileAndFolderClass in its list, and no group
 * has a footer. The list passed to the constructor is kept by reference rather than copied. Child
 * binding builds a creator-and-time subtitle and picks an icon by type. Taps on a whole row go to
 * the item-click interface, taps on the details icon go to the space callback, and either listener
 * may be left unset.
 */
package com.talnelin.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

public class SpaceAdapter2 extends GroupedRecyclerViewAdapter  implements LoadMoreModule {
    /**
     * Shared with the caller; a null list yields zero groups.
     */
    private List<DocumentGroupBean> mGroups;
    /**
     * Receives taps on a whole child row together with the positions and the icon view; while
     * unset, row taps do nothing.
     */
    private MyFileAdapter.MyFileAdapterInterface anInterface;
    /**
     * Receives taps on the details icon with the bound item; while unset, those taps do nothing.
     */
    private SpaceAdapter.SpaceAdapterCallBack callBack;

    public void setAnInterface(MyFileAdapter.MyFileAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public void setCallBack(SpaceAdapter.SpaceAdapterCallBack callBack) {
        this.callBack = callBack;
    }
    public SpaceAdapter2(Context context, List<DocumentGroupBean> list) {
        super(context);
        mGroups = list;
    }
    public interface MyFileAdapterInterface {
        void select(int groupPosition,int childPosition);
        void itemClick(int groupPosition, int childPosition, ImageView mFileImgV);
        void more(int groupPosition, int childPosition);
    }
    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null group or a group without a list, so an empty group still shows its
        // header.
        DocumentGroupBean group = mGroups.get(groupPosition);
        if (group != null && group.getList() != null) {
            return group.getList().size();
        }
        return 0;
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
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_file_header;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_space;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        DocumentGroupBean group = mGroups.get(groupPosition);
        // A null group passes null to StringUtils.getString instead of failing on getTitle.
        holder.setText(R.id.tv_title_header,
                StringUtils.getString(group == null ? null : group.getTitle()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        FileAndFolderClass spaceBean = mGroups.get(groupPosition).getList().get(childPosition);
        LinearLayout rootLayout = (LinearLayout) holder.get(R.id.root_view_item_space);
        ImageView mFileImgV = (ImageView) holder.get(R.id.iv_file);
        // The time text is derived from created_at. An empty value stays empty, and a value
        // without "T" is formatted directly. A value containing "T" is first converted by
        // utcToGst; if that throws, the text stays empty and the row still binds.
        String createTime = "";
        if (StringUtils.isEmpty(spaceBean.getCreated_at())) {
            createTime = "";
        } else if (!spaceBean.getCreated_at().contains("T")) {
            createTime = DateUtil.getFileTime(spaceBean.getCreated_at());
        } else {
            try {
                createTime = DateUtil.getFileTime(DateUtil.utcToGst(spaceBean.getCreated_at()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A non-empty createTime takes priority over whatever created_at produced.
        if (!StringUtils.isEmpty(spaceBean.getCreateTime()))
            createTime = DateUtil.getFileTime(spaceBean.getCreateTime());

        // The three-space separator is added only when a time exists, so a missing time leaves
        // just the user name and the fixed label with no trailing spaces.
        String subTitle = StringUtils.getString(spaceBean.getUserName()) + "创建"
                + (StringUtils.isEmpty(createTime) ? "" : "   ") + createTime;

        holder.setText(R.id.tv_space_name, StringUtils.getString(spaceBean.getName()));
        // Folders get the fixed space icon; any other type asks DataUtils for an icon by type and
        // name.
        if (StringUtils.equals(spaceBean.getType(), "folder")) {
            mFileImgV.setImageResource(R.mipmap.icon_space);
        } else {
            mFileImgV.setImageResource(DataUtils.getFileImageRes(spaceBean.getType(), spaceBean.getName()));
        }
        holder.setText(R.id.tv_space_time, subTitle);
        ImageView moreImgV = (ImageView) holder.get(R.id.iv_attention);
        // The details icon shows only for folders that are not received, and every other case
        // hides it, so a recycled row never keeps a stale visibility.
        if (StringUtils.equals(spaceBean.getType(), "folder")){
            moreImgV.setVisibility(spaceBean.isReceived()?View.GONE:View.VISIBLE);
        }else {
            moreImgV.setVisibility(View.GONE);
        }
        // Listeners are reassigned on every bind, so a recycled holder captures the current item
        // and positions rather than those from an earlier bind.
        moreImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (callBack!=null) callBack.details(spaceBean);
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anInterface != null) {
                    anInterface.itemClick(groupPosition, childPosition, mFileImgV);
                }
            }
        });
    }
}
