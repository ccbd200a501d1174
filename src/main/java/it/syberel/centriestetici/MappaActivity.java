/*
 * Shows one InfoItem on a Google map. onCreate goes fullscreen, reads the InfoItem from the intent
 * extras and requests the map asynchronously. onMapReady then places a marker titled with the
 * item, opens its info window and centres the camera on it.
 */
package it.syberel.centriestetici;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import app.detail.InfoItem;

import it.syberel.lartedelbarbiere.R;

public class MappaActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set in onCreate before getMapAsync, so it is already filled when onMapReady reads it.
     */
    public InfoItem infoItem;

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        LatLng pos = new LatLng(Double.valueOf(infoItem.latitude), Double.valueOf(infoItem.longitude));

        MarkerOptions options = new MarkerOptions();
        options.position(pos);
        options.title(infoItem.title);
        options.snippet(infoItem.description);

        // showInfoWindow opens the title and description bubble without waiting for a tap.
        googleMap.addMarker(options).showInfoWindow();

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // The camera jumps straight to zoom level 15 on the marker, with no animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15.0f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the title removal does not
        // apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mappa);

        Bundle extras = getIntent().getExtras();
        // The caller must pass the item under the "InfoItem" extra key.
        infoItem = (InfoItem) extras.get("InfoItem");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Registers this activity as the callback, so onMapReady runs once the map is ready.
        mapFragment.getMapAsync(this);
    }
}
