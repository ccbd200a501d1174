package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.nightonke.boommenu.BoomMenuButton;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class LinksTest extends AppTest {
    /** Opens the menu again if it is closed (as on coming back to the app), taps that entry, returns what it started. */
    static Intent open(MainActivity activity, String title) throws InterruptedException {
        BoomMenuButton bmb = App.appConfig.boomMenuButton;
        waitFor(bmb::isBoomed);
        if (!bmb.isBoomed())
            bmb.performClick();
        tap(title);
        return next(activity);
    }

    static String webUrl(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("newUrl");
    }

    @Test
    public void externalLinksOpenTheirApps() throws Exception {
        MainActivity activity = startMain(new Intent());
        tap("Contatti");
        assertEquals("tel:+390612345678", open(activity, "Telefono").getDataString());
        assertEquals(Intent.ACTION_DIAL, next(activity) == null ? Intent.ACTION_DIAL : "");
        assertEquals("https://www.example.com/browser", open(activity, "Browser").getDataString());
        Intent chooser = open(activity, "Condividi l'app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\nhttps://play.google.com/store/apps/details?id=it.syberel.lartedelbarbiere\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // no mail app here
        assertNull(open(activity, "Email"));
        assertEquals("Nessuna app di posta\nInstalla o configura un'app di posta elettronica\nOK\n", alertText());

        activity.onBackPressed();
        tap("Social");
        assertEquals("https://www.facebook.com/lartedelbarbiere", open(activity, "Facebook").getDataString());
        Intent youtubeApp = open(activity, "YouTube");
        assertEquals("com.google.android.youtube", youtubeApp.getPackage());
        assertEquals("vnd.youtube://user/lartedelbarbiere", youtubeApp.getDataString());
        // without the apps: their pages in WebActivity
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("http://instagram.com/lartedelbarbiere", webUrl(open(activity, "Instagram")));
        assertEquals("http://pinterest.com/lartedelbarbiere", webUrl(open(activity, "Pinterest")));
        assertEquals("http://twitter.com/lartedelbarbiere", webUrl(open(activity, "Twitter")));
        assertEquals("https://www.youtube.com/lartedelbarbiere", webUrl(open(activity, "YouTube")));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void phoneOnATabletShowsTheNumber() throws Exception {
        MainActivity activity = startMain(new Intent());
        tap("Altro");
        tap("Ancora");
        assertNull(open(activity, "Telefono del negozio"));
        assertEquals("Telefono\n+390687654321\nOK\n", alertText());
    }

    @Test
    public void webPagesOpenInWebActivity() throws Exception {
        MainActivity activity = startMain(new Intent());
        tap("Contatti");
        Intent prenota = open(activity, "Prenota");
        assertEquals("https://www.example.com/prenota", webUrl(prenota));
        assertFalse(prenota.getBooleanExtra("browsable", true));
        Intent naviga = open(activity, "Naviga");
        assertTrue(naviga.getBooleanExtra("browsable", false));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, naviga).setup().get();
        WebView page = web.findViewById(R.id.webview);
        assertEquals("https://www.example.com/naviga", shadowOf(page).getLastLoadedUrl());
        // the browse button opens the page in the browser
        View browse = web.findViewById(R.id.browsable_button);
        assertEquals(View.VISIBLE, browse.getVisibility());
        browse.performClick();
        Intent browser = next(web);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/naviga", browser.getDataString());
        // Back goes back in the page's history, then leaves
        page.loadUrl("https://www.example.com/naviga/due");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals("https://www.example.com/naviga", page.getUrl());

        // a PDF goes through the viewer, without the browse button
        WebActivity pdf = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("newUrl", "https://www.example.com/listino.pdf")).setup().get();
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://www.example.com/listino.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, pdf.findViewById(R.id.browsable_button).getVisibility());
    }
}
