/*
 * Shows one SectionItem passed as the "SectionItem" extra: its image, title and description. The
 * activity closes at once when that item is null, and tapping the image goes back. A listener on
 * the shared-element enter transition animates the card's corner radius to 0 when the first
 * transition ends. It sets the radius back to 25 when any later transition starts.
 */
package it.syberel.centriestetici.cardslider;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.detail.AppUtils;
import app.detail.SectionItem;

import it.syberel.lartedelbarbiere.R;

public class CardSliderDetailsActivity extends AppCompatActivity {
    
    public static final int DEFAULT_CODE = 0;
    
    public ImageView imageView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dettaglio_title_section_item);
        
        // The intent must carry extras; only a null item is handled, by finishing.
        SectionItem item = (SectionItem) getIntent().getExtras().get("SectionItem");
        if (item == null) {
            finish();
            return;
        }
        
        imageView = findViewById(R.id.imageDett);
        AppUtils.loadTintedImage(this, imageView, null, null,
                item.imageUrl, null, null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardSliderDetailsActivity.this.onBackPressed();
            }
        });
        
        TextView title = findViewById(R.id.labelTitle);
        TextView body = findViewById(R.id.labelDesc);
        title.setText(item.title);
        body.setText(item.description);
        
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            
            // Marks that the first transition has ended, so the 50 ms radius animation runs once
            // and the reset to 25 applies only to transitions after it.
            public boolean ended = false;
            
            @Override
            public void onTransitionStart(Transition transition) {
                if (ended) {
                    CardView card = findViewById(R.id.card);
                    card.setRadius(25f);
                }
            }
            
            @Override
            public void onTransitionEnd(Transition transition) {
                if (!ended) {
                    ended = true;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.card), "radius", 0f);
                    animator.setDuration(50);
                    animator.start();
                }
            }
            
            @Override
            public void onTransitionCancel(Transition transition) {
            }
            
            @Override
            public void onTransitionPause(Transition transition) {
            }
            
            @Override
            public void onTransitionResume(Transition transition) {
            }
            
        });
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (this.isFinishing()) {
        }
    }
    
}
