/*
 * Holds integer identifiers for the invite QR code view model. Property and action keys are int,
 * while the keys of fields inside those maps are long. All values sit in the 550000 range, so each
 * constant here stays distinct from those of the sibling classes.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.invite_qr_code;

public class WRViewModel {
    static public final int Prop_InviteQrCode_kMapUiData = 550010;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeInviteText = 550014L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeExpiredText = 550015L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeFailedText = 550016L;
    /**
     * The reload text key 550018 is declared before 550017, so declaration order does not follow
     * numeric order; look values up by name, not by position.
     */
    static public final long Prop_InviteQrCode_UiDataFields_kStringReloadText = 550018L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringInviteDescText = 550017L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeInviteTitleText = 550019L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeInviteTipsText = 550020L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeLoadFailedPrefix = 550021L;
    static public final long Prop_InviteQrCode_UiDataFields_kStringQrcodeLoadFailedHyperlinkTitle = 550022L;
    static public final int Prop_InviteQrCode_kMapQrCodeUrl = 550011;
    static public final long Prop_InviteQrCode_QrCodeUrlFields_kStringQrcodeUrl = 550026L;
    static public final int Action_InviteQrCode_kMapQueryQrCodeUrl = 550033;
    static public final long Action_InviteQrCode_QueryQrCodeUrlFields_kStringMeetingCode = 550036L;
}
