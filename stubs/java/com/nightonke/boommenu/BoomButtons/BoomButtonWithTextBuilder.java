// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.BoomButtonWithTextBuilder (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Color;

@SuppressWarnings("unchecked")
public abstract class BoomButtonWithTextBuilder<T> extends BoomButtonBuilder<T> {

    protected String normalText;
    protected int normalTextColor = Color.WHITE;
    protected int textSize = 10;

    public T normalText(String normalText) {
        this.normalText = normalText;
        return (T) this;
    }

    public T normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return (T) this;
    }

    public T textSize(int textSize) {
        this.textSize = textSize;
        return (T) this;
    }
}
