/*
 * Keeps the selected contacts and departments as a list and shows each one as an avatar cell in a
 * grid adapter. The add, remove, clear and setDataSource methods change this list, and each one
 * then calls notifyDataSetChanged so the grid rebinds. onBindViewHolder picks an image for each
 * item and passes clicks to the registered listener along with the position and the bean.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.component.horizontalgrid.AbsGridAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * @desc 已选联系人/部门的头像列表
 */
public class SelectedDeptContactAdapter extends AbsGridAdapter {

    /**
     * 条目点击事件
     */
    private OnItemClickListener mOnClickListener;

    /**
     * This list is the only data state, and setDataSource can replace it, so the caller's own list
     * can become this field.
     */
    private List<ContactItemBean> mGroupMembers = new ArrayList<>();

    /**
     * 批量添加已选择的成员
     * @param contactItemBeanList
     */
    public void addContactItemBean(List<ContactItemBean> contactItemBeanList) {
        // Unlike the single-item add, this adds every element without any duplicate check.
        mGroupMembers.addAll(contactItemBeanList);
        notifyDataSetChanged();
    }

    /**
     * 移除已选中
     * @param index 位置
     */
    public void remove(int index) {
        // A negative index is ignored quietly, but an index at or past the size still throws
        // IndexOutOfBoundsException.
        if (index < 0) {
            return;
        }
        mGroupMembers.remove(index);
        notifyDataSetChanged();
    }

    /**
     * 移除已选择的成员
     * @param contactItemBean
     */
    public void remove(ContactItemBean contactItemBean) {
        // List.remove(Object) removes only the first element that is equal by equals.
        mGroupMembers.remove(contactItemBean);
        notifyDataSetChanged();
    }

    /**
     * 清空已选数据
     */
    public void removeAll() {
        mGroupMembers.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new MyViewHolder(LayoutInflater.from(TUIKit.getAppContext())
                .inflate(R.layout.group_member_adpater, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        if (viewHolder != null) {
            // The icon is a 36dp square with a 1dp margin on each side, so each avatar takes 38dp
            // in both directions.
            final int len = SizeUtils.dp2px(holder.getView().getContext(), 36);
            final int padding = SizeUtils.dp2px(holder.getView().getContext(), 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(len, len);
            params.setMargins(padding, padding, padding, padding);
            holder.memberIcon.setLayoutParams(params);
            final ContactItemBean contactBean = getItem(position);
            // When there is no URL list, the default image depends on isDept: a department gets
            // the department image and any other item gets the default head.
            if(contactBean.getIconUrlList() == null) {
                if(contactBean.isDept()) {
                    GlideEngine.loadImage(holder.memberIcon, R.mipmap.cor_default_dept);
                }else {
                    GlideEngine.loadImage(holder.memberIcon, R.mipmap.default_head);
                }
            } else {
                // Only the first URL is used, and an empty string falls back to the default head
                // even for a department.
                if("".equals(contactBean.getIconUrlList().get(0))){
                    GlideEngine.loadImage(holder.memberIcon, R.mipmap.default_head);
                }else {
                   String iconUrl = (String) contactBean.getIconUrlList().get(0);
                   GlideEngine.loadRoundSquareAvatar(holder.memberIcon,iconUrl);
                }
            }
            // The listener is read when the click happens, so one set after binding still receives
            // clicks; the position is the one captured at bind time.
            holder.memberIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(position, contactBean);
                    }
                }
            });

        }
    }

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public ContactItemBean getItem(int position) {
        return mGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    private static class MyViewHolder extends ViewHolder {
        private View view;
        private ImageView memberIcon;
        private TextView memberName;
         public MyViewHolder(View view) {
             super(view);
             this.view = view;
             memberIcon = view.findViewById(R.id.group_member_icon);
             memberName = view.findViewById(R.id.group_member_name);
             // The name view is hidden, so each cell shows only the avatar.
             memberName.setVisibility(View.GONE);
         }

        public View getView() {
             return view;
        }
    }

    /**
     * 添加已选择的成员
     * @param contactItemBean
     */
    public void addContactItemBean(ContactItemBean contactItemBean) {
        // Duplicates are detected by equals and skipped, but the grid is still notified.
        if (!mGroupMembers.contains(contactItemBean)) {
            mGroupMembers.add(contactItemBean);
        }
        notifyDataSetChanged();
    }

    public void setDataSource(List<ContactItemBean> userModelList) {
        // A one-element list is used as it is, with no copy, and keeps its order. Any other list
        // goes through a TreeSet, which sorts it by compareTo and drops items that compare equal.
        // For example, three items where two compare equal become two, and an empty list becomes a
        // new empty ArrayList.
        if (userModelList != null && userModelList.size() == 1) {
            //这里不需要去重
            mGroupMembers = userModelList;
        } else{
            //去重
            mGroupMembers = new ArrayList<>(new TreeSet<ContactItemBean>(userModelList));
        }
        notifyDataSetChanged();
    }

    /**
     * 设置条目点击监听
     * @param listener item条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Returns the live list, so changes made by the caller skip notifyDataSetChanged.
     */
    public List<ContactItemBean> getDataSource() {
        return mGroupMembers;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contactItemBean);
    }

}
