/*
 * One callback that receives an untyped Object when a dismissal is reported.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.listener;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

@WemeetModule(name = "app")
public interface OnDismissListener {
    void onDismiss(Object object);
}
