/*
 * Request argument carrying a single server address string under the public key server_address,
 * readable from a wrapped bundle or set from a string.
 */
package com.tencent.wemeet.sdk.ipc.serverconfig;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public class ServerConfigArgs extends RemoteData {

    public final static String T_SERVER_ADDRESS = "server_address";

    public ServerConfigArgs(Bundle bundle) {
        super(bundle);
    }

    /**
     * The implicit superclass constructor runs before setServerAddress writes into data.
     */
    public ServerConfigArgs(String serverAddress){
        setServerAddress(serverAddress);
    }

    public void setServerAddress(String serverAddress){
        data.putString(T_SERVER_ADDRESS, serverAddress);
    }

    public String getServerAddress(){
        return data.getString(T_SERVER_ADDRESS);
    }
}
