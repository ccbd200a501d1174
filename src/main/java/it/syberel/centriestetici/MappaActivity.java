package it.syberel.centriestetici;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import b.b.c.h_2;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import d.d.a.b.i.b_2;
import d.d.a.b.i.d_2;
import d.d.a.b.i.i.c_2;

import app.detail.InfoItem;

import it.syberel.lartedelbarbiere.R;

public class MappaActivity extends h_2 implements d_2 {

    public InfoItem infoItem;

    @Override
    public void m(b_2 googleMap)
    {
        LatLng pos = new LatLng(Double.valueOf(infoItem.latitude), Double.valueOf(infoItem.longitude));

        c_2 options = new c_2();
        options.r(pos);
        options.n = infoItem.title;
        options.o = infoItem.snippet;

        googleMap.a(options).a();

        googleMap.b().a(true);

        googleMap.c(d.d.a.b.c.a.F(pos, 15.0f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mappa);

        Bundle extras = getIntent().getExtras();
        infoItem = (InfoItem) extras.get("InfoItem");

        SupportMapFragment mapFragment = (SupportMapFragment) r()
                .H(R.id.map);

        mapFragment.H0(this);
    }
}
