// Stand-in for Ramotion's com.ramotion.cardslider.CardSnapHelper (com.ramotion.cardslider:card-slider, not served by any registry).
package com.ramotion.cardslider;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a CardSliderLayoutManager so that a card ends up as the active one; a fling moves by
 * one card in its direction.
 */
public class CardSnapHelper extends LinearSnapHelper {

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        CardSliderLayoutManager lm = (CardSliderLayoutManager) layoutManager;
        int position = lm.getActiveCardPosition();
        return position == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(position);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return new int[]{((CardSliderLayoutManager) layoutManager).getDistanceToActive(targetView), 0};
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        CardSliderLayoutManager lm = (CardSliderLayoutManager) layoutManager;
        int position = lm.getActiveCardPosition();
        if (position == RecyclerView.NO_POSITION)
            return RecyclerView.NO_POSITION;
        int target = position + Integer.signum(velocityX);
        return Math.max(0, Math.min(target, lm.getItemCount() - 1));
    }
}
