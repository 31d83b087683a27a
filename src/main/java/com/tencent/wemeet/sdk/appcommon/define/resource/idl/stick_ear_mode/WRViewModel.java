/*
 * Pairs one int property id, 720010, with one long field id, 720012, which is named under that
 * property.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.stick_ear_mode;

public class WRViewModel {
    public static final int Prop_StickEarMode_kMapStickEarEnable = 720010;
    public static final long Prop_StickEarMode_StickEarEnableFields_kBooleanStickEarDataIsOpenMode = 720012L;
}
