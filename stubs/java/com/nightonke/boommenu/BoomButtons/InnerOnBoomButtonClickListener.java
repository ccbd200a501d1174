// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.InnerOnBoomButtonClickListener (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

public interface InnerOnBoomButtonClickListener {

    void onButtonClick(int index, BoomButton boomButton);
}
