package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ramotion.foldingcell.FoldingCell;

import app.detail.App;
import app.detail.EventItem;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * These tests change the events in App.appConfig.foldingItems in place, so the screens opened
 * afterwards list them with those changes.
 */
public class EventsTest extends AppTest {

    /** Galleria ed eventi -> Eventi: countdown before the next highlighted event, cells unfold, request opens the detail. */
    @Test
    public void eventsUnfoldAndOpenTheirDetail() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Galleria ed eventi");
        tap("Eventi");
        // Built from the intent of the last tap, without checking the screen it names.
        FoldingActivity events = Robolectric.buildActivity(FoldingActivity.class, next(main)).setup().get();
        ListView list = events.findViewById(R.id.foldingListView);
        // The countdown row comes first for the next highlighted event, which is then listed again
        // as a dated row.
        assertEquals(Arrays.asList("countdown Open day", "Open day", "Gara di barba"), rows(list));
        View countdown = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, countdown.findViewById(R.id.foregroundCountdown).getVisibility());
        // The start goes into the URL as yyyy/MM/dd HH:mm, with the space encoded: 15-06-2099 at
        // 10:00 becomes "2099/06/15%2010:00".
        assertEquals("https://apps.example/apps/countdown/countdown.html?my_data=2099/06/15%2010:00",
                shadowOf((WebView) countdown.findViewById(R.id.webViewForegroundCountdown)).getLastLoadedUrl());

        // Lays out the list so that getChildAt returns its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the dated "Open day" row that follows the countdown at 0.
        FoldingCell cell = (FoldingCell) list.getChildAt(1);
        assertEquals("15", ((TextView) cell.findViewById(R.id.dayForegroundLabel)).getText().toString());
        list.performItemClick(cell, 1, 1);
        // Gives the unfold animation 3 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(cell.isUnfolded());

        cell.findViewById(R.id.content_request_btn).performClick();
        SectionItemDettaglio detail = Robolectric.buildActivity(SectionItemDettaglio.class, next(events)).setup().get();
        assertEquals("Open day", ((TextView) detail.findViewById(R.id.labelTitle)).getText().toString());
        TextView request = detail.findViewById(R.id.actiombtntop);
        assertEquals("Richiedi", request.getText().toString());
        // The detail shows only the top action button.
        assertEquals(View.GONE, detail.findViewById(R.id.actiombtn).getVisibility());
        request.performClick();
        assertEquals("https://www.example.com/openday", next(detail).getStringExtra("newUrl"));
    }

    /**
     * Past or next by date and time: an event is past once its end date is over; until then it is next,
     * even when under way, but only a highlighted one still to start gets the countdown. `folding` hides
     * past events while next ones exist, else shows them; `scheduler` ignores dates. The pager gives past
     * events a tab of their own.
     */
    @Test
    public void pastAndNextEventsSplitByDateAndTime() throws Exception {
        // The controller is kept, unlike with startMain, so that folding() and eventTabs() can
        // pause and resume the menu.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitFor(() -> !App.appConfig.topMenuItems.isEmpty() && App.appConfig.boomMenuButton.isBoomed());
        EventItem openDay = event("Open day"), race = event("Gara di barba"), opening = event("Inaugurazione");
        at(openDay, 1, 24); // highlighted, starts in an hour
        at(race, -1, 24); // under way until tomorrow
        at(opening, -72, -24); // ended yesterday
        at(event("Aggiornamento staff"), -72, -24); // the agenda's (scheduler) event, ended yesterday
        tap("Galleria ed eventi");
        // "Inaugurazione" has ended but is hidden while next events exist.
        assertEquals(Arrays.asList("countdown Open day", "Open day", "Gara di barba"), folding("Eventi", main));
        assertEquals(Arrays.asList("Aggiornamento staff"), folding("Agenda", main));
        at(openDay, -1, 24); // highlighted, but under way
        // Under way, so it is still next but without a countdown.
        assertEquals(Arrays.asList("Open day", "Gara di barba"), folding("Eventi", main));
        // Back to the top menu, which booms again, before tapping another section.
        main.get().onBackPressed();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Il salone");
        assertEquals(Arrays.asList("Prossimi eventi: Open day, Gara di barba", "Eventi passati: Inaugurazione"), eventTabs(main));
        // the countdown event without its date is still listed
        openDay.date = "";
        main.get().onBackPressed();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Il salone");
        assertEquals(Arrays.asList("Prossimi eventi: Open day, Gara di barba", "Eventi passati: Inaugurazione"), eventTabs(main));

        at(openDay, -48, -24);
        at(race, -30, -24);
        main.get().onBackPressed();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Galleria ed eventi");
        // With no next events, the past ones are shown.
        assertEquals(Arrays.asList("Inaugurazione", "Gara di barba", "Open day"), folding("Eventi", main));
        main.get().onBackPressed();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Il salone");
        // Only the past tab remains, because no event is next.
        assertEquals(Arrays.asList("Eventi passati: Inaugurazione, Gara di barba, Open day"), eventTabs(main));
    }

    static EventItem event(String title) {
        for (EventItem e : App.appConfig.foldingItems)
            if (e.title.equals(title))
                return e;
        throw new AssertionError("no event " + title);
    }

    /** Moves the event's start (date, hour, minute) and its end date to that many hours from now. */
    static void at(EventItem e, int startHours, int endHours) {
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        Calendar start = Calendar.getInstance();
        // Adding hours rolls the date over: -72 is three days back, and +1 late in the evening
        // falls tomorrow.
        start.add(Calendar.HOUR_OF_DAY, startHours);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, endHours);
        e.date = day.format(start.getTime());
        // The start's hour is kept in `order` and its minute in `sortKey`.
        e.order = start.get(Calendar.HOUR_OF_DAY);
        e.sortKey = start.get(Calendar.MINUTE);
        // The end is kept as a date only, in `label`, so -24 hours means it ended yesterday.
        e.label = day.format(end.getTime());
    }

    /** Rows of the FoldingActivity that this entry of the current menu opens. */
    static List<String> folding(String entry, ActivityController<MainActivity> main) {
        tap(entry);
        FoldingActivity events = Robolectric.buildActivity(FoldingActivity.class, next(main.pause().get())).setup().get();
        main.resume(); // back to the menu
        return rows(events.findViewById(R.id.foldingListView));
    }

    /** Event tabs of the pager of "In breve" (Il salone), with their rows. */
    static List<String> eventTabs(ActivityController<MainActivity> main) {
        tap("In breve");
        PagerTabActivity pager = Robolectric.buildActivity(PagerTabActivity.class, next(main.pause().get())).setup().get();
        TabLayout tabs = pager.findViewById(R.id.sliding_tabs);
        PagerViewFixer vp = pager.findViewById(R.id.viewpager);
        PagerAdapter adapter = vp.getAdapter();
        List<String> shown = new ArrayList<>();
        // Tabs 3 and 4 hold the event lists. A tab without a foldingListView adds nothing, so
        // fewer entries come back.
        for (int i = 3; i <= 4; i++) {
            // No smooth scroll. Idling lets the pager create the page's fragment view.
            vp.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((androidx.fragment.app.Fragment) adapter.instantiateItem(vp, i)).getView();
            ListView list = page == null ? null : page.findViewById(R.id.foldingListView);
            if (list != null)
                shown.add(tabs.getTabAt(i).getText() + ": " + String.join(", ", rows(list)));
        }
        main.resume();
        return shown;
    }

    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            EventItem e = (EventItem) adapter.getItem(i);
            // isDated is false only for the countdown row.
            rows.add((e.isDated ? "" : "countdown ") + e.title);
        }
        return rows;
    }
}
