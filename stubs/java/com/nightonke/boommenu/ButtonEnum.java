// Stand-in for BoomMenu's com.nightonke.boommenu.ButtonEnum (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextInsideCircle,
    Ham,
    Unknown
}
