/*
 * One callback that receives a View to work on and returns nothing.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.listener;

import android.view.View;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * 滚轮选择器
 */
@WemeetModule(name = "app")
public interface CustomListener {
    void customLayout(View v);
}
