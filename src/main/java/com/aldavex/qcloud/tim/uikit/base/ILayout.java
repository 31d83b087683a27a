/*
 * Layout contract: accept a parent object and expose a title bar.
 */
package com.aldavex.qcloud.tim.uikit.base;

import com.aldavex.qcloud.tim.uikit.component.TitleBarLayout;

public interface ILayout {

    void setParentLayout(Object parent);

    TitleBarLayout getTitleBar();
}
