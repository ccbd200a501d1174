/*
 * Once scrolling stops, asks the activity's layout manager which card is in front. It calls
 * onCardChanged only when that is a real position different from the activity's current one, so
 * repeated idle events do not repeat the call.
 */
package app.detail.cards;

import androidx.recyclerview.widget.RecyclerView;

import it.syberel.centriestetici.cardslider.CardSliderActivity;

/** A scorrimento finito, se la carta in primo piano è cambiata aggiorna il titolo dell'activity. */
public class CardScrollListener extends RecyclerView.OnScrollListener {

    public final CardSliderActivity activity;

    public CardScrollListener(CardSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE)
            return;

        int position = activity.layoutManager.getActiveCardPosition();
        if (position == RecyclerView.NO_POSITION || position == activity.currentPosition)
            return;

        activity.onCardChanged(position);
    }
}
