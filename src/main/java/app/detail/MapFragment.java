/*
 * Shows one location on a Google Map as a marker titled and described from location, with its info
 * window open and the camera at zoom 15. The child map fragment is found in onViewCreated and
 * delivers the map asynchronously to onMapReady, so location must be assigned before the map is
 * ready.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import it.syberel.lartedelbarbiere.R;

@SuppressLint("SetJavaScriptEnabled")
public class MapFragment extends Fragment  implements com.google.android.gms.maps.OnMapReadyCallback {
    public InfoItem location;
    public SupportMapFragment mapFragment;
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.mappa, viewGroup, false);
    }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The map lives in a child fragment of the mappa layout, so it is looked up through
            // the child fragment manager.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

        LatLng madrid = new LatLng(Double.valueOf(this.location.latitude), Double.valueOf(this.location.longitude));

        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(madrid);
        markerOptions.title(this.location.title);
        markerOptions.snippet(this.location.description);

        // showInfoWindow opens the marker's title and snippet without needing a tap.
        googleMap.addMarker(markerOptions).showInfoWindow();
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // moveCamera jumps straight to the marker without animation.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(madrid, 15));

    }
}
