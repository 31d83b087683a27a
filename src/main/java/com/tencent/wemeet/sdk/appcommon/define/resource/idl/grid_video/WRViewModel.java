/*
 * Numeric ids in the 480000 range for a paged grid of video tiles: int ids for page-button and
 * background properties, an array property of user entries, and int actions for paging, immersive
 * mode, frame size and swapping. Entries in the user list and the payloads of the two map actions
 * are addressed by long field ids declared after them.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.grid_video;

public class WRViewModel {
        public static final int Prop_GridVideo_kBooleanPrevBtnVisible = 480010;
        public static final int Prop_GridVideo_kBooleanNextBtnVisible = 480011;
        public static final int Prop_GridVideo_kBooleanPrevBtnEnable = 480012;
        public static final int Prop_GridVideo_kBooleanNextBtnEnable = 480013;
        public static final int Prop_GridVideo_kArrayUserList = 480014;
        public static final int Prop_GridVideo_kStringBackgroundImagePath = 480015;
        /**
         * Each user entry carries a user id, stream id, seat id and a left, top, width and height
         * rectangle, keyed 480017 through 480023.
         */
        public static final long Prop_GridVideo_UserListFields_kStringUserInfoUserId = 480017;
        public static final long Prop_GridVideo_UserListFields_kStringUserInfoStreamId = 480018;
        public static final long Prop_GridVideo_UserListFields_kIntegerUserInfoSeatId = 480019;
        public static final long Prop_GridVideo_UserListFields_kIntegerUserInfoLeft = 480020;
        public static final long Prop_GridVideo_UserListFields_kIntegerUserInfoTop = 480021;
        public static final long Prop_GridVideo_UserListFields_kIntegerUserInfoWidth = 480022;
        public static final long Prop_GridVideo_UserListFields_kIntegerUserInfoHeight = 480023;
        public static final int Action_GridVideo_kIntegerPrevPage = 480031;
        public static final int Action_GridVideo_kIntegerNextPage = 480032;
        public static final int Action_GridVideo_kIntegerRequestEnterImmersiveMode = 480033;
        public static final int Action_GridVideo_kIntegerRequestLeaveImmersiveMode = 480034;
        /**
         * Its payload keys, 480038 and 480039, come after the swap action id 480036, so field ids
         * are not contiguous with their map id.
         */
        public static final int Action_GridVideo_kMapSetFrameSize = 480035;
        public static final long Action_GridVideo_SetFrameSizeFields_kIntegerFrameSizeWidth = 480038;
        public static final long Action_GridVideo_SetFrameSizeFields_kIntegerFrameSizeHeight = 480039;
        public static final int Action_GridVideo_kMapSwapAction = 480036;
        /**
         * The swap payload has the same seven fields as a user-list entry, but under separate ids
         * 480043 to 480049, so a swap map is built with these keys and not with 480017 to 480023.
         */
        public static final long Action_GridVideo_SwapActionFields_kStringUserInfoUserId = 480043;
        public static final long Action_GridVideo_SwapActionFields_kStringUserInfoStreamId = 480044;
        public static final long Action_GridVideo_SwapActionFields_kIntegerUserInfoSeatId = 480045;
        public static final long Action_GridVideo_SwapActionFields_kIntegerUserInfoLeft = 480046;
        public static final long Action_GridVideo_SwapActionFields_kIntegerUserInfoTop = 480047;
        public static final long Action_GridVideo_SwapActionFields_kIntegerUserInfoWidth = 480048;
        public static final long Action_GridVideo_SwapActionFields_kIntegerUserInfoHeight = 480049;
}
