/*
 * One callback that receives the int index of the item reported as selected.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.listener;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * 滚轮选择器
 */
@WemeetModule(name = "app")
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
