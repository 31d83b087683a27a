/*
 * Layout contract: exposes its title bar and accepts a parent object.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * 功能描述：所有布局的接口
 */
public interface ILayout {
    TitleBarLayout getTitleBar();

    void setParentLayout(Object parent);

}
