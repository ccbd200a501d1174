/*
 * Shows one course item passed in the intent as SectionItem: its image in a banner about a third
 * of the screen high, its title in upper case and its description. Tapping the image opens the
 * full-screen gallery with that single image. The activity registers itself as the gallery's
 * static image loader, so the gallery calls loadFullScreenImage here to draw it.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;

import app.detail.SectionItem;
import app.detail.AppUtils;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class CorsiItemDettaglio extends AppCompatActivity implements com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter.FullScreenImageLoader {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dettaglio_corso);

        // Without extras or a SectionItem the layout is shown with nothing filled in.
        if (getIntent().getExtras() != null) {
            SectionItem myItem = (SectionItem) getIntent().getExtras().get("SectionItem");
            if (myItem != null) {
                ButterKnife.bind(this);
                FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
                ImageView imageViewDet = findViewById(R.id.imageDett);
                imageViewDet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CorsiItemDettaglio.this, FullScreenImageGalleryActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(myItem.imageUrl);
                        bundle.putStringArrayList("KEY_IMAGES", imageUrls);
                        // The single image is shown first, at position 0.
                        bundle.putInt("KEY_POSITION", 0);
                        intent.putExtras(bundle);
                        CorsiItemDettaglio.this.startActivity(intent);
                    }
                });
                Resources resources = this.getResources();
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // screenWidthDp times density is about the width in pixels, so the ratio comes out
                // near the screen height in pixels: 360 dp at density 3 on a 1080 by 2340 screen
                // gives 360 × 3 × 2340 / 1080 = 2340.
                double result = ((double) config.screenWidthDp * dm.density * dm.heightPixels) / dm.widthPixels;
                // A third of that, 780 pixels in the example, becomes the banner height.
                imageViewDet.getLayoutParams().height = (int) (result / 3.0);
                imageViewDet.requestLayout();
                AppUtils.loadSizedImage(CorsiItemDettaglio.this, imageViewDet, myItem.imageUrl, 0, 0);
                TextView textViewTitle = findViewById(R.id.labelTitle);
                textViewTitle.setText(myItem.title.toUpperCase());
                TextView textViewDesc = findViewById(R.id.labelDesc);
                textViewDesc.setText(myItem.description);
            }
        }
    }
    @Override
    public void loadFullScreenImage(ImageView imageIv, String imageUrl, int errorDrawable, LinearLayout aILayout) {
        // Paints the gallery page black behind the image, then loads the image, or clears the view
        // when no URL is given.
        aILayout.setBackgroundColor(this.getResources().getColor(R.color.coloreNero));
        if (!TextUtils.isEmpty(imageUrl)) {
            AppUtils.loadSizedImage(imageIv.getContext(), imageIv, imageUrl, errorDrawable, 0);
        } else {
            imageIv.setImageDrawable(null);
        }
    }
}
