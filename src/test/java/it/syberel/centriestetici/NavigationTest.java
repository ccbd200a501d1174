/*
 * Robolectric tests of moving through the menu tree. They cover opening submenus, Back going up
 * one level at a time and then finishing the activity, app: links that start MainActivity again
 * one level deeper, and push extras that open a given entry at start. Levels are compared through
 * titles(), which lists each entry with its kind in parentheses.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class NavigationTest extends AppTest {
    /**
     * Expected titles() for the top menu: one line per entry, each followed by its kind.
     */
    static final String TOP = "Il salone (submenu)\nGalleria ed eventi (submenu)\nContatti (submenu)\n"
            + "Social (submenu)\nFidelity (submenu)\nAltro (submenu)\n";

    /**
     * Waits until the boom menu has appeared after a change of level.
     */
    static void waitForMenu() throws InterruptedException {
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
    }

    @Test
    public void entryWithChildrenShowsThemAndBackGoesUp() throws Exception {
        MainActivity activity = startMain(new Intent());
        // an entry without a colour: its submenu's button takes the default one
        for (app.detail.MenuItem item : App.appConfig.topMenuItems)
            if (item.title.equals("Il salone"))
                item.color = "";
        tap("Il salone");
        waitForMenu();
        // The Il salone submenu has nine entries; only the first two are compared by title.
        assertEquals(9, App.appConfig.topMenuItems.size());
        assertTrue(titles(), titles().startsWith("Chi siamo (altro)\nServizi (altro)\n"));
        // the entry's background image, from the server
        ImageView background = activity.findViewById(R.id.myImage);
        // Each poll advances the looper by 100 ms so results can reach the view; the loop stops
        // when the drawable's bitmap is 32 pixels wide, the size of the server's test image.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its results
            return ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() == 32;
        });
        assertEquals(24, ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight());

        // The first Back goes up to the top menu without finishing; the second Back finishes the
        // activity.
        activity.onBackPressed();
        waitForMenu();
        assertEquals(TOP, titles());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deeperLevelsGoBackOneAtATimeAndAppLinksKeepTheirDepth() throws Exception {
        MainActivity activity = startMain(new Intent());
        tap("Altro");
        waitForMenu();
        assertEquals("Ancora (submenu)\nBlog (website)\n", titles()); // the disabled entry is left out
        tap("Ancora");
        waitForMenu();
        assertEquals("Telefono del negozio (phone)\nLavora con noi (website)\n", titles());
        activity.onBackPressed();
        waitForMenu();
        assertEquals("Ancora (submenu)\nBlog (website)\n", titles());
        activity.onBackPressed();
        waitForMenu();
        assertEquals(TOP, titles());

        // "app:orari" opens the app again one level deeper, on that page
        tap("Contatti");
        waitForMenu();
        tap("Vai agli orari");
        Intent again = next(activity);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // depth counts the open MainActivity levels, and following the app link raises it to 2
        // even before the new activity is built.
        assertEquals(2, App.appConfig.depth);
        MainActivity deeper = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The deeper instance opens the orari page as soon as it is set up.
        assertEquals(OrariActivity.class.getName(), next(deeper).getComponent().getClassName());
        // Back: first up to the top menu, then out of that level
        deeper.onBackPressed();
        assertEquals(TOP, titles());
        deeper.onBackPressed();
        // Leaving the deeper level brings depth back to 1.
        assertEquals(1, App.appConfig.depth);
        assertTrue(deeper.isFinishing());
    }

    @Test
    public void pushOpensItsEntryAtStart() throws Exception {
        // codMen 205 at start opens OrariActivity; below, nextCodMen 203 on a new instance opens
        // FoldingActivity with codiceFolding 1.
        MainActivity activity = startMain(new Intent().putExtra("codMen", "205"));
        assertEquals(OrariActivity.class.getName(), next(activity).getComponent().getClassName());
        // a second push while the app runs, with nextCodMen
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("nextCodMen", "203")).setup().get();
        Intent folding = next(again);
        assertEquals(FoldingActivity.class.getName(), folding.getComponent().getClassName());
        assertEquals(1, folding.getIntExtra("codiceFolding", 0));
    }
}
