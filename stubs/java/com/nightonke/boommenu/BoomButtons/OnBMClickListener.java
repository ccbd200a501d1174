// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.OnBMClickListener (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
