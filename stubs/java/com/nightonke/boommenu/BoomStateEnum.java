// Stand-in for BoomMenu's com.nightonke.boommenu.BoomStateEnum (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu;

public enum BoomStateEnum {
    WillBoom,
    DidBoom,
    WillReboom,
    DidReboom
}
