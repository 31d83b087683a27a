/*
 * Single-method contract through which a picker item hands back its text as a String.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.interfaces;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * 滚轮选择器
 */
@WemeetModule(name = "app")
public interface IPickerViewData {
    String getPickerViewText();
}
