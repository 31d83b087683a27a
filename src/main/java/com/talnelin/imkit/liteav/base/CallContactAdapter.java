/*
 * Binds contact rows by handing each ContactItemBean to its ContactItemView holder, which fills in
 * the row itself; the adapter keeps no state of its own.
 */
package com.talnelin.imkit.liteav.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.imkit.liteav.component.ContactItemView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

public class CallContactAdapter extends BaseQuickAdapter<ContactItemBean, ContactItemView> {

    public CallContactAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CallContactAdapter(int layoutResId, List<ContactItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ContactItemView helper, ContactItemBean item) {
        helper.fillData(item);
    }
}
