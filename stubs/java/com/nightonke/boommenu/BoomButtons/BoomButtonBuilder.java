// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.BoomButtonBuilder (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

@SuppressWarnings("unchecked")
public abstract class BoomButtonBuilder<T> {

    protected int index = -1;
    protected InnerOnBoomButtonClickListener innerListener;
    protected OnBMClickListener onBMClickListener;
    protected Drawable normalImageDrawable;
    protected Rect imageRect;
    protected int normalColor = 0xFF4CAF50;
    protected int highlightedColor = 0xFF388E3C;

    public T index(int index) {
        this.index = index;
        return (T) this;
    }

    public T innerListener(InnerOnBoomButtonClickListener innerListener) {
        this.innerListener = innerListener;
        return (T) this;
    }

    public T listener(OnBMClickListener onBMClickListener) {
        this.onBMClickListener = onBMClickListener;
        return (T) this;
    }

    public T normalImageDrawable(Drawable normalImageDrawable) {
        this.normalImageDrawable = normalImageDrawable;
        return (T) this;
    }

    public T imageRect(Rect imageRect) {
        this.imageRect = imageRect;
        return (T) this;
    }

    public T normalColor(int normalColor) {
        this.normalColor = normalColor;
        return (T) this;
    }

    public T highlightedColor(int highlightedColor) {
        this.highlightedColor = highlightedColor;
        return (T) this;
    }

    public abstract BoomButton build(Context context);
}
