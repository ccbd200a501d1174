// Stand-in for BoomMenu's com.nightonke.boommenu.Util (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
