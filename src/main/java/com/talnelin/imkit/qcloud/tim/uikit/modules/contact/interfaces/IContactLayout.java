package com.talnelin.imkit.qcloud.tim.uikit.modules.contact.interfaces;

import com.talnelin.imkit.qcloud.tim.uikit.base.ILayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * 通讯录模块布局接口
 */
public interface IContactLayout extends ILayout {
    /**
     * 获取通讯录列表视图
     */
    ContactListView getContactListView();

}
