/*
 * Robolectric tests that each kind of menu link starts the right intent: dialling, the browser,
 * the share chooser, mail, the social apps, their web fallbacks in WebActivity, and web pages and
 * PDFs shown inside WebActivity. start keeps the MainActivity controller in a field so that open
 * can pause and resume it between taps. open returns whatever the tap started, and null where the
 * app shows an alert instead.
 */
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

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class LinksTest extends AppTest {
    /**
     * Set by start; open uses it to pause and resume the activity and to read what it started.
     */
    ActivityController<MainActivity> main;

    void start() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The menu appears asynchronously, so the tests begin only once it has boomed.
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
    }

    /** Comes back to the app if the menu was closed, taps that entry, returns what it started. */
    Intent open(String title) {
        // A pause and resume, like returning from the app that was opened, is what brings the menu
        // back before the next tap.
        if (!App.appConfig.boomMenuButton.isBoomed())
            main.pause().resume();
        tap(title);
        return next(main.get());
    }

    static String webUrl(Intent intent) {
        // Fails the test unless the intent targets WebActivity, then returns the URL it carries.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("newUrl");
    }

    @Test
    public void externalLinksOpenTheirApps() throws Exception {
        start();
        tap("Contatti");
        Intent dial = open("Telefono");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+390612345678", dial.getDataString());
        // The Browser entry gives an intent whose data is the page URL.
        assertEquals("https://www.example.com/browser", open("Browser").getDataString());
        Intent chooser = open("Condividi l'app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the store link, preceded by one newline and followed by two.
        assertEquals("\nhttps://play.google.com/store/apps/details?id=it.syberel.lartedelbarbiere\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // no mail app here
        assertNull(open("Email"));
        assertEquals("Nessuna app di posta\nInstalla o configura un'app di posta elettronica\nOK\n", alertText());

        // Pausing and resuming shows the menu again, and Back then returns from Contatti to the
        // top menu, where Social is tapped.
        main.pause().resume();
        main.get().onBackPressed();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Social");
        assertEquals("https://www.facebook.com/lartedelbarbiere", open("Facebook").getDataString());
        Intent youtubeApp = open("YouTube");
        assertEquals("com.google.android.youtube", youtubeApp.getPackage());
        assertEquals("vnd.youtube://user/lartedelbarbiere", youtubeApp.getDataString());
        // without the apps: their pages in WebActivity
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("http://instagram.com/lartedelbarbiere", webUrl(open("Instagram")));
        assertEquals("http://pinterest.com/lartedelbarbiere", webUrl(open("Pinterest")));
        assertEquals("http://twitter.com/lartedelbarbiere", webUrl(open("Twitter")));
        // With the check on, YouTube also falls back to its web page, unlike the earlier call that
        // targeted the YouTube package.
        assertEquals("https://www.youtube.com/lartedelbarbiere", webUrl(open("YouTube")));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void phoneOnATabletShowsTheNumber() throws Exception {
        start();
        open("Altro");
        open("Ancora");
        // On a tablet the phone entry starts nothing and shows the number in an alert instead.
        assertNull(open("Telefono del negozio"));
        assertEquals("Telefono\n+390687654321\nOK\n", alertText());
    }

    @Test
    public void webPagesOpenInWebActivity() throws Exception {
        start();
        tap("Contatti");
        Intent prenota = open("Prenota");
        assertEquals("https://www.example.com/prenota", webUrl(prenota));
        // Prenota carries browsable false, which the default of true would hide if the extra were
        // missing; Naviga carries true, which shows the browse button in WebActivity.
        assertFalse(prenota.getBooleanExtra("browsable", true));
        Intent naviga = open("Naviga");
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
        // the user follows a link; Back goes back in the page's history
        shadowOf(page).pushEntryToHistory("https://www.example.com/naviga");
        shadowOf(page).pushEntryToHistory("https://www.example.com/naviga/due");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, Back is consumed by the activity and the page goes back to the
        // first URL.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("https://www.example.com/naviga", page.getUrl());
        // This second Back finds no earlier page, so goBack has still been called only once.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // a PDF goes through the viewer, without the browse button
        WebActivity pdf = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("newUrl", "https://www.example.com/listino.pdf")).setup().get();
        // A .pdf URL is loaded through the embedded document viewer, with the original URL
        // appended as its url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://www.example.com/listino.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, pdf.findViewById(R.id.browsable_button).getVisibility());
    }
}
