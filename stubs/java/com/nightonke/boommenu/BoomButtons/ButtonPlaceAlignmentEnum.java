// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceAlignmentEnum {
    Center,
    Top,
    Bottom,
    BL,
    BR
}
