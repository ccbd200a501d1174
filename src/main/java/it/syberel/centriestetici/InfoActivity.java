/*
 * Shows one info record passed in the intent: its title and description, its image, a map marker
 * when coordinates are present, and footer links that open WebActivity. onCreate reads the item,
 * fills the views and colours them, and registers this activity as the full-screen gallery's image
 * loader. Tapping the image then opens the gallery, which calls back into loadFullScreenImage. The
 * map fragment calls onMapReady only if onCreate requested it, and onMapReady reads the same
 * infoItem field.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.detail.App;
import app.detail.AppUtils;
import app.detail.InfoItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class InfoActivity extends AppCompatActivity implements OnMapReadyCallback ,FullScreenImageGalleryAdapter.FullScreenImageLoader{
    /**
     * Assigned in onCreate from the "InfoItem" extra. onMapReady and the click listeners read it
     * later, so it must be set before getMapAsync or any tap.
     */
    public InfoItem infoItem;

    /**
     * Runs only after onCreate found both coordinates nonzero. The coordinates are strings parsed
     * with Double.valueOf, so a non-numeric value throws NumberFormatException.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Add a marker at the info location and move the camera there
        LatLng latLng = new LatLng(Double.valueOf(infoItem.latitude).doubleValue(), Double.valueOf(infoItem.longitude).doubleValue());
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(infoItem.title);
        markerOptions.snippet(infoItem.description);
        // showInfoWindow opens the title and snippet bubble at once instead of waiting for a tap
        // on the marker.
        googleMap.addMarker(markerOptions).showInfoWindow();
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // Jumps straight to zoom level 15 with moveCamera, without animating.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws. Together
        // with FLAG_FULLSCREEN it hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.info);
        ButterKnife.bind(this);
        // Static registration of the loader the gallery activity calls for each picture. It has to
        // happen before the image click below launches the gallery.
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

        final InfoActivity activity = this;
        // getExtras() is used directly, so the starting intent must carry extras with an InfoItem
        // under "InfoItem"; without extras this line throws.
        infoItem=(InfoItem)getIntent().getExtras().get("InfoItem");
        ImageView imageView=(ImageView)findViewById(R.id.centerInfo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the image in the full screen gallery

                Intent intent = new Intent(activity, FullScreenImageGalleryActivity.class);
                // The gallery gets a one-element list and position 0, so it opens straight on this
                // item's image.
                Bundle bundle=new Bundle();
                ArrayList<String> photos=new ArrayList<String>();
                photos.add(infoItem.imageUrl);
                bundle.putStringArrayList("KEY_IMAGES",photos);
                bundle.putInt("KEY_POSITION",0);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        View view=findViewById(R.id.scrollView);
        TextView labelTitle=(TextView)findViewById(R.id.labelTitle);
        labelTitle.setText(infoItem.title);
        // The global appConfig chooses the alignment: centre when centerTitle is true, text start
        // otherwise.
        labelTitle.setTextAlignment(App.appConfig.centerTitle?View.TEXT_ALIGNMENT_CENTER:View.TEXT_ALIGNMENT_TEXT_START);
        TextView labelDesc=(TextView)findViewById(R.id.labelDesc);
        labelDesc.setText((infoItem==null)?"":infoItem.description);
        labelDesc.setTextAlignment(App.appConfig.centerDescription?View.TEXT_ALIGNMENT_CENTER:View.TEXT_ALIGNMENT_TEXT_START);

        TextView powered=(TextView)findViewById(R.id.powered);
        TextView credits=(TextView)findViewById(R.id.credits);
        TextView privacypolicy=(TextView)findViewById(R.id.privacypolicy);
        privacypolicy.setText(getString(R.string.PrivacyPolicy));
        // The item's own colours are used only when all three of title, background and text colour
        // are non-null and start with "#". If any one fails, for example a null backgroundColor,
        // the else branch runs and none of the three is applied.
        if (infoItem.titleColor!=null && infoItem.titleColor.startsWith("#") && infoItem.backgroundColor!=null && infoItem.backgroundColor.startsWith("#") && infoItem.textColor!=null && infoItem.textColor.startsWith("#")){
            // Null view and label arguments here, because the colours come from the item just
            // below.
            AppUtils.loadTintedImage(this,imageView,null,null,(infoItem!=null)?infoItem.imageUrl:"",null,null);
            view.setBackgroundColor(Color.parseColor(infoItem.backgroundColor));
            labelTitle.setTextColor(Color.parseColor(infoItem.titleColor));
            labelDesc.setTextColor(Color.parseColor(infoItem.textColor));
        }else{
            // In the fallback, the scroll view and title label are handed to the loader, and the
            // description copies the title's current colour list.
            AppUtils.loadTintedImage(this,imageView,view,labelTitle,(infoItem!=null)?infoItem.imageUrl:"",null,null);
            labelDesc.setTextColor(labelTitle.getTextColors());
        }
        // Footer labels copy the title's colours, so they follow whichever branch ran above.
        powered.setTextColor(labelTitle.getTextColors());
        credits.setTextColor(labelTitle.getTextColors());
        privacypolicy.setTextColor(labelTitle.getTextColors());
        powered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(activity, WebActivity.class);
                newActivity.putExtra("newUrl", "https://studio.example");
                startActivity(newActivity);
            }
        });
        credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(activity, WebActivity.class);
                newActivity.putExtra("newUrl", "https://studio.example/credits-app");
                startActivity(newActivity);
            }
        });
        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(activity, WebActivity.class);
                // A configured privacy URL is used only if it starts with "http". Otherwise a page
                // named after appConfig.appName under the fixed host is built.
                newActivity.putExtra("newUrl", App.appConfig.privacyPolicyUrl.startsWith("http")?App.appConfig.privacyPolicyUrl:("https://studio.example/appprivacypolicy/"+App.appConfig.appName+".html"));
                startActivity(newActivity);
            }
        });
        // creditsMode 1 is the only value that keeps credits, the privacy link and the logo; any
        // other value hides all three.
        if (App.appConfig.creditsMode != 1){
            credits.setVisibility(View.GONE);
            privacypolicy.setVisibility(View.GONE);
        }
        ImageView logoImage=(ImageView)findViewById(R.id.logoSybeRel);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(activity, WebActivity.class);
                newActivity.putExtra("newUrl", "https://studio.example");
                startActivity(newActivity);
            }
        });

        if (App.appConfig.creditsMode == 1){
            logoImage.setVisibility(View.VISIBLE);
        }else{
            logoImage.setVisibility(View.GONE);
        }
        // The powered label is hidden every time, after its colour and listener are set.
        powered.setVisibility(View.GONE);
        SupportMapFragment mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is requested only when both coordinates parse to nonzero values. A zero in
        // either one hides the fragment's view instead.
        if (Double.valueOf(infoItem.latitude).doubleValue()!=0 && Double.valueOf(infoItem.longitude).doubleValue()!=0) {
            mySupportMapFragment.getMapAsync(this);
        }else{
            mySupportMapFragment.getView().setVisibility(View.GONE);
        }

    }

    /**
     * Gallery callback for each image. It paints the container with R.color.coloreNero, then loads
     * the URL with the given placeholder. For a null or empty URL, which TextUtils.isEmpty covers,
     * it clears the drawable so a reused view shows no old picture.
     */
    @Override
    public void loadFullScreenImage(ImageView imageView, String imageUrl, int placeHolderDrawableID, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(    getResources().getColor(R.color.coloreNero));
        if (!TextUtils.isEmpty(imageUrl)) {
            AppUtils.loadSizedImage(imageView.getContext(),imageView,imageUrl,placeHolderDrawableID,0);
        } else {
            imageView.setImageDrawable(null);
        }
    }

}
