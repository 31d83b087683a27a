/*
 * Argument object for a share request, holding only the needUseCallback flag under a fixed key;
 * the Bundle constructor rebuilds it from received data.
 */
package com.tencent.wemeet.sdk.ipc.share;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class ShareArgs extends RemoteData {

    private static final String T_NEED_USE_CALLBACK = "needUseCallback";

    public ShareArgs(){
    }

    public ShareArgs(Bundle data) {
        super(data);
    }

    public boolean getNeedUseCallback() {  return this.data.getBoolean(T_NEED_USE_CALLBACK);   }

    public void setNeedUseCallback(boolean needUseCallback) {  this.data.putBoolean(T_NEED_USE_CALLBACK, needUseCallback);  }

}
