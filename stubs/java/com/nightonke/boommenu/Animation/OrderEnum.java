// Stand-in for BoomMenu's com.nightonke.boommenu.Animation.OrderEnum (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.Animation;

public enum OrderEnum {
    DEFAULT,
    REVERSE,
    RANDOM
}
