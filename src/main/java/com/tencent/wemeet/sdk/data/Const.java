/*
 * Groups shared constants into nested interfaces, whose fields are implicitly public static final.
 * They cover tag names, IPC string keys, IPC codes and limits, event extra keys, auth and action
 * types, protection keys and startup sources.
 */
package com.tencent.wemeet.sdk.data;

public final class Const {
    public interface Tag {
        String Client = "WemeetClient";
        String Service = "WemeetService";
        String Binder = "WemeetBinder";
    }

    /**
     * String keys and a fully qualified service class name, followed by int codes numbered from 1
     * upward and some numeric limits.
     */
    public interface IPC {
        String ClientProcName = "ipc.client.proc_name";

        String ClientInfo = "ipc.client.info";
        String ServerInfo = "ipc.server.info";
        String ServiceName = "com.tencent.wemeet.sdk.service.WemeetService";
        String ClientNotifier = "ipc.client.notifier";

        int ServerConfig = 7;
        int LifeCycle = 6;
        int Share = 5;
        int Leave = 4;
        int Join = 3;
        int Logout = 2;
        int Auth = 1;
        int ShowMeetingNotifyPage = 8;
        int ForwardHome = 9;
        int ActivityState = 10;
        int ApplicationStatus = 11;
        int LogRemote = 12;
        int Initialize = 13;
        int MeetingInfo = 14;
        int AuthoriseStateChanged = 15;
        int Atu = 14;

        int MaxRestartTimes = 3;

        /**
         * Async timeouts: the default is ten times the logout one, and DefNoTimeout is zero.
         */
        long DefAsyncTimeout = 150_000;
        long LogoutAsyncTimeout = 15_000;
        long DefNoTimeout = 0L;
    }

    public interface Event {
        String Extra = "event.extra";
        String Extra2 = "event.extra2";
    }

    public interface AuthType {
        int AuthLogined = 1;
        int AuthSSO = 2;
        int AuthSSOFromUrl = 3;
        int AuthLogout = 4;
        int AuthForcedLogout = 5;
    }

    public interface ActionType {
        public int JOIN = 1;
        public int LEAVE = 2;
        public int DISSOLVE = 3;
    }

    public interface Protection {
        String Account = "protect.biz";
        String Params = "protect.client";
    }

    /**
     * UNKNOWN is -1, below the real source values, and KEY_START_SOURCE is the key paired with
     * those values.
     */
    public interface Startup {
        int UNKNOWN = -1;
        int MAIN_PROC = 0;
        int SCHEMA = 1;
        String KEY_START_SOURCE = "start_source";
    }
}
