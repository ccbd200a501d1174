/*
 * Robolectric tests of the home screen. They cover the top menu built from the downloaded data,
 * the promo alert, the logo that hides after a delay, the warning shown when there is no network
 * or the download fails, and the circle menu on a tablet-sized screen. Menu state is read from
 * App.appConfig, which the activity fills in, so many assertions go through that shared
 * configuration instead of through views.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Util;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsTheTopMenu() throws Exception {
        MainActivity activity = startMain(new Intent());
        // Printing the menu titles only helps when reading the test output; nothing is asserted
        // here.
        System.out.println("Home menu:\n" + titles());
        assertEquals(6, App.appConfig.topMenuItems.size());
        BoomMenuButton bmb = App.appConfig.boomMenuButton;
        assertTrue(bmb.isBoomed());
        assertEquals(ButtonEnum.Ham, bmb.getButtonEnum());
        assertEquals("Il salone", bmb.getBoomButton(0).getTextView().getText().toString());
        assertEquals("Servizi, listino, dove siamo", bmb.getBoomButton(0).getSubTextView().getText().toString());

        // the promo page is an alert (title and message), counted once
        assertEquals("Benvenuti\nSconto del 10% sul primo taglio.\nOK\n", alertText());
        // The webpage preferences keep a count under the promo's key, and after one start it holds
        // 1.
        assertEquals(1, activity.getSharedPreferences("webpage", Context.MODE_PRIVATE).getInt("1Benvenuti1", 0));

        // the logo shows, and goes after 2 seconds
        View logo = activity.findViewById(R.id.logoSybeRel);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Idling 1900 ms and then 200 ms more brackets the 2-second delay: the logo is still
        // visible just before it and gone just after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, logo.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, logo.getVisibility());

        // layout 2: text in circles, bottom-aligned (code 2), raised by the offset
        tap("Il salone");
        assertEquals(ButtonEnum.TextInsideCircle, bmb.getButtonEnum());
        assertEquals(ButtonPlaceAlignmentEnum.Bottom, bmb.getButtonPlaceAlignmentEnum());
        // The expected bottom margin is 8 dp plus the 50 dp offset, both converted with the
        // library's dp2px; the 0.5 tolerance absorbs float rounding of the pixel values.
        assertEquals(Util.dp2px(8) + Util.dp2px(50), bmb.getButtonBottomMargin(), 0.5f);
    }

    @Test
    public void withoutInternetWarnsAndShowsNoMenu() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check find no Internet before MainActivity
        // is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertEquals("Nessuna connessione Internet\nConnetti il telefono a Internet e riprova\nOK\n", alertText());
        assertTrue(App.appConfig.topMenuItems.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.bmb).getVisibility());
    }

    @Test
    public void failedDownloadWarnsAndShowsNoMenu() throws Exception {
        // The alert comes after the failed download finishes, not during setup, so the test waits
        // for it before comparing.
        App.appConfig.dataUrl = App.appConfig.baseUrl + "dati0.json"; // not on the server
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Nessuna connessione Internet\nConnetti il telefono a Internet e riprova\nOK\n", alertText());
        assertEquals(View.GONE, activity.findViewById(R.id.bmb).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsLayout2AsTheCircleMenu() throws Exception {
        MainActivity activity = startMain(new Intent());
        CircleMenuView circle = App.appConfig.circleMenuView;
        // On an sw600dp screen the circle menu is used, and it stays invisible until a submenu is
        // opened.
        assertEquals(View.INVISIBLE, circle.getVisibility());

        tap("Il salone");
        // Two seconds of looper time let the delayed opening of the circle menu run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertTrue(circle.isOpened);
        assertEquals(9, circle.buttons.size());
        // The button at index 3 is labelled Info; clicking it and idling one more second starts
        // InfoActivity.
        assertEquals("Info", ((android.widget.TextView) circle.labels.get(3)).getText().toString());

        circle.buttons.get(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(InfoActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
