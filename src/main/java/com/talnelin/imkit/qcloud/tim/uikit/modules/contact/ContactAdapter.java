/*
 * Binds ContactItemBean rows into contact_adapter_item through BaseQuickAdapter. Each row shows a
 * name (remark, else nickname, else id), an avatar chosen by row kind and icon type, and a check
 * box only in select mode. Check and enable state are read from the bean at bind time, so callers
 * change the beans and then call notifyDataSetChanged or updateItem.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.contact;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

import java.util.List;

/**
 * Rows of a contact list: a department, a group or a person, with a check box in select mode.
 */
public class ContactAdapter extends BaseQuickAdapter<ContactItemBean, BaseViewHolder> {
    /**
     * Switches the check boxes of every row at once.
     */
    private boolean mSelectMode;

    public ContactAdapter(List<ContactItemBean> data) {
        super(R.layout.contact_adapter_item, data);
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    /** The item with this id, or null. */
    public ContactItemBean getItem(String id) {
        // Linear scan where the first bean with an equal id wins. Beans without an id are skipped,
        // so a null id finds nothing.
        for (ContactItemBean bean : getData()) {
            if (bean.getId() != null && bean.getId().equals(id)) {
                return bean;
            }
        }
        return null;
    }

    public void updateItem(ContactItemBean bean) {
        // indexOf relies on equals, which ContactItemBean leaves as identity, so only the same
        // instance is found. The index is then shifted past any header views to get the adapter
        // position.
        int index = getData().indexOf(bean);
        if (index >= 0) {
            notifyItemChanged(index + getHeaderLayoutCount());
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ContactItemBean item) {
        // Empty strings count as missing, so an empty remark falls through to the nickname and
        // then to the id.
        String name = item.getRemark() != null && !item.getRemark().isEmpty() ? item.getRemark()
                : item.getNickname() != null && !item.getNickname().isEmpty() ? item.getNickname() : item.getId();
        holder.setText(R.id.contact_name, name);
        UserIconView avatar = holder.getView(R.id.contact_avatar);
        List<?> icons = item.getIconUrlList();
        // Department rows always show the fixed department icon, whatever their icon list holds.
        if (item.isDept()) {
            avatar.setImageResource(R.mipmap.cor_default_dept);
        } else if (icons != null && !icons.isEmpty() && icons.get(0) instanceof String) {
            avatar.setRoundedIcon((String) icons.get(0));
        } else if (icons != null && !icons.isEmpty() && icons.get(0) instanceof Integer) {
            avatar.setImageResource((Integer) icons.get(0));
        } else {
            avatar.setRoundedIcon(null);
        }
        CheckBox check = holder.getView(R.id.contact_check);
        // Disabled rows hide the box even in select mode, though its checked state is still set
        // from the bean.
        check.setVisibility(mSelectMode && item.isEnable() ? View.VISIBLE : View.GONE);
        check.setChecked(item.isSelected());
        // Disabled rows also lose their enabled look; ContactListView ignores their clicks
        // separately.
        holder.itemView.setEnabled(item.isEnable());
    }
}
