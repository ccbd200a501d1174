/*
 * Robolectric test of the place screens reached from the Il salone submenu. It checks
 * InfoActivity's title, description, colours, link buttons and map marker, then MappaActivity's
 * marker and camera. The map helper gets each screen's GoogleMap from its map fragment.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoMapTest extends AppTest {

    /**
     * Asks the map fragment for its map and idles the main looper so the posted callback runs; the
     * one-slot array lets the lambda hand the map back and is read only after the idle.
     */
    static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void infoShowsThePlaceWithItsLinksAndTheMapItsMarker() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        // The submenu appears asynchronously, so Info is tapped only after the menu has boomed.
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Info");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next(main)).setup().get();
        TextView title = info.findViewById(R.id.labelTitle);
        assertEquals("L'Arte del Barbiere", title.getText().toString());
        assertEquals("Via del Corso 100, Roma. Aperti dal martedi al sabato.",
                ((TextView) info.findViewById(R.id.labelDesc)).getText().toString());
        assertEquals(Color.parseColor("#3E2723"), title.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) info.findViewById(R.id.scrollView).getBackground()).getColor());
        Marker marker = map(info).markers.get(0);
        assertEquals("L'Arte del Barbiere", marker.getTitle());
        // Coordinates are compared with a 1e-9 tolerance, which in practice means an exact match.
        assertEquals(41.9028, marker.getPosition().latitude, 1e-9);
        assertEquals(12.4964, marker.getPosition().longitude, 1e-9);

        assertEquals(View.VISIBLE, info.findViewById(R.id.credits).getVisibility());
        // The privacy policy and the credits each start an intent that carries its URL in newUrl.
        info.findViewById(R.id.privacypolicy).performClick();
        assertEquals("https://www.example.com/privacy", next(info).getStringExtra("newUrl"));
        info.findViewById(R.id.credits).performClick();
        assertEquals("https://studio.example/credits-app", next(info).getStringExtra("newUrl"));

        // showMenu brings the main menu back after InfoActivity was started, so Mappa can be
        // tapped on the same MainActivity.
        showMenu();
        tap("Mappa");
        MappaActivity mappa = Robolectric.buildActivity(MappaActivity.class, next(main)).setup().get();
        GoogleMap map = map(mappa);
        assertEquals(1, map.markers.size());
        assertEquals("L'Arte del Barbiere", map.markers.get(0).getTitle());
        assertEquals(41.9028, map.getCameraPosition().target.latitude, 1e-9);
        // The zoom must be exactly 15, with no tolerance.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }
}
