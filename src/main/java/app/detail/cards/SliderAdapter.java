/*
 * RecyclerView adapter for the card slider. It shows one card per list entry, casting each entry
 * to Section to show its title and image, and attaches one shared click listener to every card
 * view when the view is created.
 */
package app.detail.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.detail.AppUtils;
import app.detail.ListItem;
import app.detail.Section;

import it.syberel.lartedelbarbiere.R;

import java.util.List;

/** Carte del CardSliderActivity: una per servizio (Section), con la sua immagine e il suo titolo. */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.CardHolder> {

    public final Context context;
    public final List<ListItem> cards;
    public final View.OnClickListener listener;

    public static class CardHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        public CardHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sliderImage);
            titleView = itemView.findViewById(R.id.sliderTitle);
        }
    }

    public SliderAdapter(Context context, List<ListItem> cards, View.OnClickListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_card, parent, false);
        // The listener is set once per created view and stays through recycling, so the same
        // listener receives every card's clicks, with the clicked view as its only clue to which
        // card it was.
        view.setOnClickListener(listener);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // Because getItemCount equals the list size, the position is already below it and the
        // modulo leaves it unchanged. An empty list produces no items, so this never divides by
        // zero. An entry that is not a Section throws ClassCastException.
        Section section = (Section) cards.get(position % cards.size());
        holder.titleView.setText(section.title);
        AppUtils.loadSizedImage(context, holder.imageView, section.imageUrl, 0, 0);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
