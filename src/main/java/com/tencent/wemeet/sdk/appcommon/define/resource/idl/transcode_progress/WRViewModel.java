package com.tencent.wemeet.sdk.appcommon.define.resource.idl.transcode_progress;

public class WRViewModel {
    public static final int Prop_TranscodeProgress_kMapUiData = 770010;
    public static final int Prop_TranscodeProgress_kMapProgress = 770011;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringTitleText = 770014L;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringTipsText = 770015L;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringMiniTitleText = 770016L;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringStopBtnText = 770017L;
    /**
     * Fields 770021 and 770022 name the progress text and the integer progress separately, and
     * both are named under the Progress map, 770011.
     */
    public static final long Prop_TranscodeProgress_ProgressFields_kStringProgressText = 770021L;
    public static final long Prop_TranscodeProgress_ProgressFields_kIntegerProgress = 770022L;
    public static final int Action_TranscodeProgress_kClickStopButton = 770029;
}
