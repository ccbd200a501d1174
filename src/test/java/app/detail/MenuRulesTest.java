/*
 * Tests when WebPageItem shows a page, and how AppUtils.parseColorWithAlpha applies an alpha to a
 * menu colour. The first test adds an alert page with two views and today's dates to
 * App.appConfig, uses up its views, then moves its dates away from today. It then adds a link page
 * and a website menu entry and starts MainActivity, expecting the home to open that link. Both
 * pages stay in the shared App.appConfig.webPages for the rest of the method, so later calls see
 * both.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import it.syberel.centriestetici.AppTest;
import it.syberel.centriestetici.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Rules the menu and the home rest on: the promo page's views and dates, the menu colours. */
public class MenuRulesTest extends AppTest {
    /**
     * Returns the date that many days from today in the dd-MM-yyyy form the pages' startDate and
     * endDate use, e.g. day(-1) is yesterday.
     */
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY).format(calendar.getTime());
    }

    @Test
    public void promoPageIsShownWithinItsDatesAndUpToItsViews() {
        Context context = RuntimeEnvironment.getApplication();
        WebPageItem alert = new WebPageItem();
        alert.external = true;
        alert.url = "Promo";
        alert.label = "Sconto";
        alert.order = 7;
        alert.maxViews = 2;
        alert.startDate = alert.endDate = day(0);
        App.appConfig.webPages.add(alert);

        assertTrue(WebPageItem.tryShowUrlPage(false, true, context)); // only a check: not counted
        assertTrue(WebPageItem.tryShowUrlPage(false, false, context));
        assertTrue(WebPageItem.tryShowUrlPage(false, false, context));
        assertFalse(WebPageItem.tryShowUrlPage(false, false, context)); // its 2 views are used
        // Only the two counted calls add views, so with maxViews 2 the stored count is 2 and the
        // checking call left it unchanged.
        assertEquals(2, WebPageItem.getViewCount("1Promo7", context));
        alert.showOnce = true;
        assertTrue(WebPageItem.tryShowUrlPage(true, false, context)); // forced at the first start
        assertFalse(WebPageItem.tryShowNamedPage(true, true, context)); // an alert is not a link
        // No pair contains today: both future, both past, an empty start with a future end, and a
        // past start with an end written with slashes instead of dashes.
        String[][] outside = {{day(1), day(2)}, {day(-2), day(-1)}, {"", day(1)}, {day(-1), "31/12/2099"}};
        for (String[] dates : outside) {
            alert.startDate = dates[0];
            alert.endDate = dates[1];
            // The pair's dates are the failure message, so a failing case names itself.
            assertFalse(dates[0] + " " + dates[1], WebPageItem.tryShowUrlPage(true, false, context));
        }

        // the last page is the one shown: a link, opened by the home once
        WebPageItem link = new WebPageItem();
        // Unlike the alert, this page sets name rather than url and is not marked external, and
        // its one view is used by the home.
        link.name = "https://www.example.com/promo";
        link.order = 8;
        link.maxViews = 1;
        link.startDate = day(-1);
        link.endDate = day(1);
        App.appConfig.webPages.add(link);
        MenuItem entry = new MenuItem();
        entry.type = "website";
        entry.title = "Sito";
        entry.parentId = -1;
        entry.layout = 1;
        entry.color = "#555555";
        entry.iconName = "";
        // The entry goes into both menuItems and topMenuItems before the home starts.
        App.appConfig.menuItems.add(entry);
        App.appConfig.topMenuItems.add(entry);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The browser intent is expected as the first activity the home starts.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/promo", opened.getDataString());
        // The link's single view is now used, so neither a named page nor a check-only URL page is
        // shown any more.
        assertFalse(WebPageItem.tryShowNamedPage(false, false, context));
        assertFalse(WebPageItem.tryShowUrlPage(false, true, context));
    }

    @Test
    public void menuColoursTakeTheirAlpha() {
        // A two-digit alpha becomes the top byte. A one-digit or null alpha leaves the colour
        // opaque. A colour without '#', one with eight digits, or a null colour falls back to the
        // third argument at full alpha.
        assertEquals(0x808B5A2B, AppUtils.parseColorWithAlpha("#8B5A2B", "80", "#555555"));
        assertEquals(0xFF8B5A2B, AppUtils.parseColorWithAlpha("#8B5A2B", "8", "#555555"));
        assertEquals(0xFF8B5A2B, AppUtils.parseColorWithAlpha("#8B5A2B", null, "#555555"));
        assertEquals(0xFF555555, AppUtils.parseColorWithAlpha("8B5A2B", "80", "#555555"));
        assertEquals(0xFF555555, AppUtils.parseColorWithAlpha("#808B5A2B", "FF", "#555555"));
        assertEquals(0xFF555555, AppUtils.parseColorWithAlpha(null, "80", "#555555"));
    }
}
