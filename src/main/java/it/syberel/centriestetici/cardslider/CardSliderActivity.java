/*
 * Shows the services of one menu as a horizontal card slider, with a TextSwitcher above it naming
 * the active card. Sections from App.appConfig.services with a matching menuCode become the cards;
 * the SliderAdapter reads the same cards list, so filling it in onCreate fills the adapter.
 * onCardChanged animates the title and records currentPosition. CardClickListener either opens the
 * active card's detail with a shared-element transition or scrolls to a card further on.
 */
package it.syberel.centriestetici.cardslider;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.CardSnapHelper;

import app.detail.App;
import app.detail.ListItem;
import app.detail.Section;
import app.detail.cards.CardScrollListener;
import app.detail.cards.SliderAdapter;

import it.syberel.centriestetici.SectionItemDettaglio;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Collections;

public class CardSliderActivity extends AppCompatActivity {
    
    public ArrayList<Section> sectionItems = new ArrayList<>();
    
    public ArrayList<ListItem> cards = new ArrayList<>();
    /**
     * Built at construction with the still-empty cards list; onCreate adds to that same list
     * before the adapter is attached.
     */
    public final SliderAdapter adapter = new SliderAdapter(this, cards, new CardClickListener());
    
    public RecyclerView recyclerView;
    public CardSliderLayoutManager layoutManager;
    
    public TextSwitcher placeSwitcher;
    
    public int currentPosition;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardslider_activity);
        
        int codMen = getIntent().getIntExtra("codMen", -1);
        // expanded ends up as the flag of the last matching section, or true when none match. Only
        // a false value reverses the order with BY_ORDER_DESC.
        boolean expanded = true;
        for (Section section : App.appConfig.services)
            if (section.menuCode == codMen) {
                sectionItems.add(section);
                expanded = section.expanded;
            }
        if (!expanded) Collections.sort(sectionItems, Section.BY_ORDER_DESC);
        
        cards.addAll(sectionItems);
        
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.addOnScrollListener(new CardScrollListener(this));
        
        // The layout must already give the RecyclerView a CardSliderLayoutManager, or this cast
        // fails.
        layoutManager = (CardSliderLayoutManager) recyclerView.getLayoutManager();
        
        CardSnapHelper snapHelper = new CardSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        
        TextView country1 = findViewById(R.id.tv_country_1);
        country1.setX(getResources().getDimensionPixelSize(R.dimen.left_offset));
        country1.setText(getIntent().getStringExtra("title"));
        
        placeSwitcher = findViewById(R.id.ts_place);
        placeSwitcher.setFactory(new PlaceViewFactory(R.style.PlaceTextView, false));
        // At least one section must match codMen, because the first card's title is read here.
        Section cardItem = (Section) cards.get(0);
        placeSwitcher.setCurrentText(cardItem.title);
    }
    
    public final void onCardChanged(final int position) {
        // Moving to a lower position swaps to slide-in-from-bottom and slide-out-top; equal or
        // higher positions use the top-in, bottom-out pair.
        int[] animations = new int[]{R.anim.slide_in_top, R.anim.slide_out_bottom};
        if (position < currentPosition) {
            animations[0] = R.anim.slide_in_bottom;
            animations[1] = R.anim.slide_out_top;
        }
        
        placeSwitcher.setInAnimation(this, animations[0]);
        placeSwitcher.setOutAnimation(this, animations[1]);
        
        // The modulo keeps the index inside cards, e.g. position 5 with 3 cards shows card 2.
        Section item = (Section) cards.get(
                position % cards.size());
        placeSwitcher.setText(item.title);
        
        currentPosition = position;
    }
    
    public class CardClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View view) {
            CardSliderLayoutManager lm = (CardSliderLayoutManager) recyclerView.getLayoutManager();
            // Clicks are ignored while the slider is moving or when no card is active.
            if (lm.isSmoothScrolling()) return;
            
            int selectedPos = lm.getActiveCardPosition();
            if (selectedPos == RecyclerView.NO_POSITION) return;
            
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
            int pickedPos = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
            // Clicking the active card opens SectionItemDettaglio with its first child, sharing
            // the CardView's last child under the name "shared". A card after the active one is
            // scrolled to and its title shown at once; a card before it does nothing.
            if (pickedPos == selectedPos) {
                Intent intent = new Intent(CardSliderActivity.this, SectionItemDettaglio.class);
                Section item = (Section) cards.get(selectedPos % cards.size());
                intent.putExtra("SectionItem", item.children.get(0));
                CardView cardView = (CardView) view;
                View sharedView = cardView.getChildAt(cardView.getChildCount() - 1);
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(CardSliderActivity.this,
                        sharedView, "shared");
                startActivity(intent, options.toBundle());
            } else {
                if (pickedPos > selectedPos) {
                    recyclerView.smoothScrollToPosition(pickedPos);
                    onCardChanged(pickedPos);
                }
            }
        }
        
    }
    
    public class PlaceViewFactory implements ViewSwitcher.ViewFactory {
        
        /**
         * Both arguments are ignored; makeView always applies R.style.PlaceTextView.
         */
        public PlaceViewFactory(final int res, boolean fact) {
        }
        
        @Override
        public View makeView() {
            TextView textView = new TextView(CardSliderActivity.this);
            textView.setTextAppearance(R.style.PlaceTextView);
            return textView;
        }
        
    }
    
}
