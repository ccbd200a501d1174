/*
 * After the default update, cards at negative positions stay opaque while child 1 fades to 0.9
 * minus the card's alpha and child 0 to 0.3 plus it; other cards show only child 0.
 */
package it.syberel.centriestetici.cardslider;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.ramotion.cardslider.DefaultViewUpdater;

public class CardsUpdater extends DefaultViewUpdater {
    
    @Override
    public void updateView(View view, float position) {
        super.updateView(view, position);
        
        CardView item = (CardView) view;
        
        View txView = item.getChildAt(1);
        View txDetailsView = item.getChildAt(0);
        // e.g. an alpha of 0.5 gives 0.4 and 0.8.
        if (position < 0) {
            float alpha = view.getAlpha();
            view.setAlpha(1.0f);
            txView.setAlpha(0.9f - alpha);
            txDetailsView.setAlpha(0.3f + alpha);
        } else {
            txDetailsView.setAlpha(1.0f);
            txView.setAlpha(0.0f);
        }
    }
    
}
