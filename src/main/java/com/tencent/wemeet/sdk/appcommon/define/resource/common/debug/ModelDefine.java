/*
 * Holds the integer codes for the debug-settings module: simulated DNS failure modes for HTTP DNS
 * and for local DNS, and the call-function codes of the debug settings. Each group is a set of
 * public static final ints paired with an androidx IntDef annotation type. The annotation has
 * SOURCE retention, so it is dropped from class files, and only lint and the IDE check that an
 * annotated int, parameter or return value holds one of the listed codes. Nothing here keeps state
 * or runs code. The values are compile-time constants that Java inlines into callers, so changing
 * one means recompiling every class that uses it.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.debug;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {

    /**
     * HTTP DNS mock states start at 1 and no constant here is 0, so an int field that was never
     * assigned, which Java sets to 0, is not a member of wemeetDebugSettingsHttpDns.
     */
    static final public int DebugSettings_kMockHttpDnsStateFailed = 1;
    static final public int DebugSettings_kMockHttpDnsStateTimeout = 2;
    static final public int DebugSettings_kMockHttpDnsStateNoResponse = 3;

    @IntDef({
            DebugSettings_kMockHttpDnsStateFailed,
            DebugSettings_kMockHttpDnsStateTimeout,
            DebugSettings_kMockHttpDnsStateNoResponse,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDebugSettingsHttpDns {
    }

    /**
     * Local DNS mock states reuse the numbers 1 to 3 of the HTTP DNS group. The two sets are told
     * apart only by the annotation type a value is declared with, not by the value itself.
     */
    static final public int DebugSettings_kMockLocalDnsStateFailed = 1;
    static final public int DebugSettings_kMockLocalDnsStateTimeout = 2;
    static final public int DebugSettings_kMockLocalDnsStateNoResponse = 3;

    @IntDef({
            DebugSettings_kMockLocalDnsStateFailed,
            DebugSettings_kMockLocalDnsStateTimeout,
            DebugSettings_kMockLocalDnsStateNoResponse,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDebugSettingsLocalDns {
    }

    @IntDef({
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDebugSettingsDebugSettingsEvent {
    }

    /**
     * GetEvnList and EventListBack both equal 1, and EventShareZipFile and TerminateProcess both
     * equal 2. A value of 1 or 2 alone therefore cannot say which member of its pair is meant, and
     * a Java switch cannot list both members of a pair as case labels, because duplicate case
     * constants do not compile.
     */
    static final public int DebugSettings_kCallFuncGetEvnList = 1;
    static final public int DebugSettings_kCallFuncEventListBack = 1;
    static final public int DebugSettings_kCallFuncEventShareZipFile = 2;
    static final public int DebugSettings_kCallFuncTerminateProcess = 2;
    /**
     * From GetAppInfo onward the codes run from 3 through 25 without gaps, one number per
     * constant, in declaration order.
     */
    static final public int DebugSettings_kCallFuncGetAppInfo = 3;

    static final public int DebugSettings_kCallFuncGetCurrEnv = 4;

    static final public int DebugSettings_kCallFuncUpdateCurrEnv = 5;

    static final public int DebugSettings_kCallFuncGetMockSwitchState = 6;
    static final public int DebugSettings_kCallFuncUpdateMockSwitchState = 7;
    static final public int DebugSettings_kCallFuncGetBeaconSwitchState = 8;
    static final public int DebugSettings_kCallFuncUpdateBeaconSwitchState = 9;
    static final public int DebugSettings_kCallFuncGetVideoDebugInfoSwitchState = 10;
    static final public int DebugSettings_kCallFuncUpdateVideoDebugInfoSwitchState = 11;
    static final public int DebugSettings_kCallFuncGetFindWordToolSwitchState = 12;
    static final public int DebugSettings_kCallFuncUpdateFindWordToolSwitchState = 13;
    static final public int DebugSettings_kCallFuncGetWXWorkQRCode = 14;
    static final public int DebugSettings_kCallFuncOpenLogsFolder = 15;
    static final public int DebugSettings_kCallFuncShareLogsByTime = 16;
    static final public int DebugSettings_kCallFuncShareAllLogs = 17;
    static final public int DebugSettings_kCallFuncShareDBFiles = 18;
    static final public int DebugSettings_kCallFuncGetAllFileInDir = 19;

    static final public int DebugSettings_kCallFuncGetFileBase64 = 20;

    static final public int DebugSettings_kCallFuncHandleXcastCmd = 21;

    static final public int DebugSettings_kCallFuncSetDns = 22;

    static final public int DebugSettings_kCallFuncGetMockConfigure = 23;

    static final public int DebugSettings_kCallFuncSendXmpp = 24;

    static final public int DebugSettings_kCallFuncGetCgiAuthParams = 25;

    /**
     * The annotation lists all 27 call-function constants, but because two pairs share a value it
     * admits only 25 distinct ints, 1 through 25; member order inside IntDef has no effect.
     */
    @IntDef({
            DebugSettings_kCallFuncGetEvnList,
            DebugSettings_kCallFuncEventListBack,
            DebugSettings_kCallFuncEventShareZipFile,
            DebugSettings_kCallFuncTerminateProcess,
            DebugSettings_kCallFuncGetAppInfo,
            DebugSettings_kCallFuncGetCurrEnv,
            DebugSettings_kCallFuncUpdateCurrEnv,
            DebugSettings_kCallFuncGetMockSwitchState,
            DebugSettings_kCallFuncUpdateMockSwitchState,
            DebugSettings_kCallFuncGetBeaconSwitchState,
            DebugSettings_kCallFuncUpdateBeaconSwitchState,
            DebugSettings_kCallFuncGetVideoDebugInfoSwitchState,
            DebugSettings_kCallFuncUpdateVideoDebugInfoSwitchState,
            DebugSettings_kCallFuncGetFindWordToolSwitchState,
            DebugSettings_kCallFuncUpdateFindWordToolSwitchState,
            DebugSettings_kCallFuncGetWXWorkQRCode,
            DebugSettings_kCallFuncOpenLogsFolder,
            DebugSettings_kCallFuncShareLogsByTime,
            DebugSettings_kCallFuncShareAllLogs,
            DebugSettings_kCallFuncShareDBFiles,
            DebugSettings_kCallFuncGetAllFileInDir,
            DebugSettings_kCallFuncGetFileBase64,
            DebugSettings_kCallFuncHandleXcastCmd,
            DebugSettings_kCallFuncSetDns,
            DebugSettings_kCallFuncGetMockConfigure,
            DebugSettings_kCallFuncSendXmpp,
            DebugSettings_kCallFuncGetCgiAuthParams,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDebugSettingsDebugSettingsCallFunc {
    }
}
