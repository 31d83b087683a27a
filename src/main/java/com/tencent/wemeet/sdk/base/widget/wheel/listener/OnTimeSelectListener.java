/*
 * One callback that receives a Date and a View when a time selection is reported.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.listener;

import android.view.View;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

import java.util.Date;

/**
 * 滚轮选择器
 */
@WemeetModule(name = "app")
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
