package app.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import it.syberel.lartedelbarbiere.R;

@SuppressLint("SetJavaScriptEnabled")
public class MapFragment extends b.m.b.m  implements d.d.a.b.i.d_2 {
    public InfoItem location;
    public SupportMapFragment mapFragment;
    
    @Override
    public View W(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.mappa, viewGroup, false);
    }

        @Override
        public void n0(View view, Bundle savedInstanceState) {
            mapFragment = (SupportMapFragment) q().H(R.id.map);
            mapFragment.H0(this);
    }

    @Override
    public void m(d.d.a.b.i.b_2 googleMap) {

        LatLng madrid = new LatLng(Double.valueOf(this.location.latitude), Double.valueOf(this.location.longitude));

        d.d.a.b.i.i.c_2 markerOptions = new d.d.a.b.i.i.c_2();
        markerOptions.r(madrid);
        markerOptions.n = this.location.name;
        markerOptions.o = this.location.description;

        googleMap.a(markerOptions).a();
        googleMap.b().a(true);
        googleMap.c(d.d.a.b.c.a.F(madrid, 15));

    }
}
