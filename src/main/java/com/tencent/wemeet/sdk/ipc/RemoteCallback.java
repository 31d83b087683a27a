package com.tencent.wemeet.sdk.ipc;

import android.os.Bundle;

public class RemoteCallback {
    /**
     * Receives a command's results in the host process. onRemoteCallback returns true when the
     * command is finished (no more results expected).
     */
    public static abstract class LocalCallback {
        public abstract boolean onRemoteCallback(RemoteData args, Bundle result);

        public abstract void onTimeout(RemoteData args, int errorCode);
    }

    /**
     * Given to the host when the auth code must be refreshed; the host calls it with the new code.
     */
    public interface AuthCodeCallback {
        void onAuthCode(String authCode);
    }
}
