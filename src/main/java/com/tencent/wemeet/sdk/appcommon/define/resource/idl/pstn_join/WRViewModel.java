/*
 * Identifiers for the PSTN join view model, in the 640000 range. The array property 640010 has six
 * string fields per entry, 640014 to 640019. The map property 640011 has three, 640023 to 640025.
 * Those field keys are long, while property and action ids are int.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.pstn_join;

public class WRViewModel {
    static public final int Prop_PstnJoin_kArrayPstnNumbers = 640010;
    static public final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemExtension = 640014L;
    static public final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemLanguage = 640015L;
    static public final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemCompleted = 640016L;
    static public final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemSwitchboard = 640017L;
    static public final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemLocationName = 640018L;
    static public final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemPhoneNumberDisplay = 640019L;
    static public final int Prop_PstnJoin_kMapUiData = 640011;
    static public final long Prop_PstnJoin_UiDataFields_kStringTitle = 640023L;
    static public final long Prop_PstnJoin_UiDataFields_kStringDesc = 640024L;
    static public final long Prop_PstnJoin_UiDataFields_kStringCopyNumber = 640025L;
    /**
     * 640032 is the only action id; it follows the last UI data field key, 640025.
     */
    static public final int Action_PstnJoin_kMapCopyPstnNumber = 640032;
}
