// Stand-in for Ramotion's com.ramotion.cardslider.DefaultViewUpdater (com.ramotion.cardslider:card-slider, not served by any registry).
package com.ramotion.cardslider;

import android.view.View;

/**
 * Scales, fades and raises each card by its position: the active card biggest and on top,
 * the next ones a bit smaller, the previous ones shrinking and fading as they leave.
 */
public class DefaultViewUpdater implements CardSliderLayoutManager.ViewUpdater {

    public static final float SCALE_LEFT = 0.65f;
    public static final float SCALE_CENTER = 0.95f;
    public static final float SCALE_RIGHT = 0.8f;
    public static final int Z_CENTER = 12;
    public static final int Z_RIGHT = 8;

    private CardSliderLayoutManager lm;

    @Override
    public void onLayoutManagerInitialized(CardSliderLayoutManager lm) {
        this.lm = lm;
    }

    @Override
    public void updateView(View view, float position) {
        float scale;
        float alpha;
        float z;
        if (position < 0) {
            float ratio = Math.max(0f, (float) lm.getDecoratedLeft(view) / lm.getActiveCardLeft());
            scale = SCALE_LEFT + (SCALE_CENTER - SCALE_LEFT) * ratio;
            alpha = Math.min(1f, 0.1f + ratio);
            z = Z_CENTER * ratio;
        } else if (position < 0.5f) {
            scale = SCALE_CENTER;
            alpha = 1f;
            z = Z_CENTER;
        } else if (position < 1f) {
            scale = SCALE_CENTER - (SCALE_CENTER - SCALE_RIGHT) * (position - 0.5f) * 2;
            alpha = 1f;
            z = Z_CENTER;
        } else {
            scale = SCALE_RIGHT;
            alpha = 1f;
            z = Z_RIGHT;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setZ(z);
        view.setAlpha(alpha);
    }

    protected CardSliderLayoutManager getLayoutManager() {
        return lm;
    }
}
