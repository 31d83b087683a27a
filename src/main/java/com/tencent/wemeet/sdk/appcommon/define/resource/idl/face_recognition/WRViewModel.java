/*
 * Fixed numeric ids for a face-recognition view model, all in the 470000 range: two int map
 * properties, each followed by long ids for the keys inside that map, and two int action ids.
 * Callers pass these numbers rather than names, so changing a value changes which entry is read or
 * written.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.face_recognition;

public class WRViewModel {
        /**
         * Keys 470014 through 470022 are the string fields read from this map; they are long while
         * the map id itself is int.
         */
        public static final int Prop_FaceRecognition_kMapUi_data = 470010;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringVerifyTitle = 470014;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringVerifyDesc = 470015;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringButtonText = 470016;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringCompleteText = 470017;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringExpiredText = 470018;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringFiledText = 470019;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringFiledPleaseText = 470020;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringFiledRefreshText = 470021;
        public static final long Prop_FaceRecognition_Ui_dataFields_kStringFiledTryAgainText = 470022;
        /**
         * Its boolean fields run from 470026 to 470033, with a gap after the previous map's last
         * key, 470022.
         */
        public static final int Prop_FaceRecognition_kMapShow_Ui_Data = 470011;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowLoading = 470026;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowImage = 470027;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowWechatText = 470028;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowCompleteImageAndText = 470029;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowCompleteBtn = 470030;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowExpiredMask = 470031;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowExpiredTextAndBtn = 470032;
        public static final long Prop_FaceRecognition_Show_Ui_DataFields_kBooleanShowFailedText = 470033;
        /**
         * Action ids start at 470040, above every property and field id here, so the two kinds do
         * not share a value.
         */
        public static final int Action_FaceRecognition_kActionCloseWindow = 470040;
        public static final int Action_FaceRecognition_kActionUpdateCode = 470041;
}
