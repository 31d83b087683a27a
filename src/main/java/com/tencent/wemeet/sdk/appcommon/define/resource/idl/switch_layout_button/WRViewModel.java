package com.tencent.wemeet.sdk.appcommon.define.resource.idl.switch_layout_button;

public class WRViewModel {
    public static final int Prop_SwitchLayoutButton_kMapUIData = 740010;
    public static final int Prop_SwitchLayoutButton_kPtrSwitchLayoutWindow = 740011;
    public static final long Prop_SwitchLayoutButton_UIDataFields_kStringUIDataContent = 740013L;
    public static final long Prop_SwitchLayoutButton_UIDataFields_kStringUIDataTooltipWording = 740014L;
    public static final long Prop_SwitchLayoutButton_UIDataFields_kIntegerUIDataButtonType = 740015L;
    public static final long Prop_SwitchLayoutButton_UIDataFields_kIntegerUIDataLayoutMode = 740016L;
    public static final long Prop_SwitchLayoutButton_UIDataFields_kBooleanUIDataVisible = 740017L;
    /**
     * Layout switching and view switching use separate ids, 740025 and 740026. Both are plain int,
     * so code that mixes them up still compiles.
     */
    public static final int Action_SwitchLayoutButton_kSwitchLayout = 740025;
    public static final int Action_SwitchLayoutButton_kSwitchView = 740026;
}
