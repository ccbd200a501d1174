// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

/**
 * Holds only some of the library's placements; its other SC_ values are absent here.
 */
public enum ButtonPlaceEnum {
    SC_1(1),
    SC_2_1(2),
    SC_3_4(3),
    SC_4_2(4),
    SC_5_3(5),
    SC_6_5(6),
    SC_7_3(7),
    SC_8_1(8),
    SC_9_1(9),
    HAM_1(1),
    HAM_2(2),
    HAM_3(3),
    HAM_4(4),
    HAM_5(5),
    HAM_6(6),
    Unknown(0);

    private final int buttonNumber;

    ButtonPlaceEnum(int buttonNumber) {
        this.buttonNumber = buttonNumber;
    }

    public int buttonNumber() {
        return buttonNumber;
    }
}
