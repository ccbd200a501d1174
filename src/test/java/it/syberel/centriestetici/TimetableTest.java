/*
 * Checks the timetable screen: the order of days and rows counted from today, the lesson and event
 * screens it opens, the filters stored in shared preferences, and the scroll position that follows
 * the clock. rows flattens the adapter data into strings: a day header gives its one-character day
 * code, and a lesson or event gives its name. lessons then drops those headers. clickRow and every
 * assertion work on these strings. Each test sets App.today before building OrariActivity, because
 * the rows start from that day. The clock test pins the default time zone so that local time reads
 * noon.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import app.detail.App;
import app.detail.Lesson;
import app.detail.ListItem;
import app.detail.SectionHeader;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TimetableTest extends AppTest {

    /** The timetable's rows: day codes of the headers and names of lessons and events. */
    static List<String> rows(OrariActivity orari) {
        List<String> rows = new ArrayList<>();
        // Every item must be a SectionHeader or a Lesson; any other type would fail the cast.
        for (ListItem item : orari.adapter.data)
            rows.add(item instanceof SectionHeader ? ((SectionHeader) item).title : ((Lesson) item).lessonName);
        return rows;
    }

    static List<String> lessons(OrariActivity orari) {
        List<String> rows = rows(orari);
        // Rows of length one are the day codes 1 to 7 and are removed; names of any other length
        // stay.
        rows.removeIf(row -> row.length() == 1);
        return rows;
    }

    static void clickRow(OrariActivity orari, String row) {
        ListView list = orari.listView;
        // rows keeps the adapter's order, so the index of the name is the adapter position to
        // click.
        int position = rows(orari).indexOf(row);
        list.performItemClick(null, position, position);
    }

    static SharedPreferences filters() {
        Context app = RuntimeEnvironment.getApplication();
        // The shared preferences file named by App.preferencePrefix, a dot and the
        // preference_file_key string; the filter screens store their choices here, as the check
        // after onBackPressed shows.
        return app.getSharedPreferences(App.preferencePrefix + "." + app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    static OrariActivity timetable(MainActivity main) {
        tap("Galleria ed eventi");
        tap("Orari");
        // Taps Galleria ed eventi and then Orari, and builds the timetable from the intent the
        // main screen started.
        return open(OrariActivity.class, next(main));
    }

    @Test
    public void timetableFromTodayOpensLessonsTeachersAndEvents() throws Exception {
        MainActivity main = startMain(new Intent());
        // Setting the day before the timetable is built makes day 2 the first header.
        App.today = "2"; // Monday
        OrariActivity orari = timetable(main);

        // days from today; the lesson out of its validity is left out, the "coming" one and the event are in
        assertEquals(List.of("2", "Taglio uomo", "Barba", "3", "Rasatura", "4", "5", "Serata stile", "6",
                "7", "Taglio bimbo", "Festa del salone", "1"), rows(orari));

        // a lesson with two teachers shows them in turn; tapping one opens the teacher
        clickRow(orari, "Rasatura");
        // The controller is kept so the lesson screen can be destroyed later in the test.
        ActivityController<LezioneDettaglio> shown = Robolectric.buildActivity(LezioneDettaglio.class, next(orari)).setup();
        LezioneDettaglio lesson = shown.get();
        assertEquals("RASATURA", text(lesson, R.id.titleLabelDL));
        assertEquals("10:00 - 11:00", text(lesson, R.id.timeLabelDL));
        assertEquals("Mario Rossi", text(lesson, R.id.trainerLabelDL));
        // Advancing the main looper by 2.5 seconds is expected to bring the second teacher into
        // the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Luca Bianchi", text(lesson, R.id.trainerLabelDL));
        lesson.findViewById(R.id.letterInsegnanti).performClick();
        InsegnanteDettaglio teacher = open(InsegnanteDettaglio.class, next(lesson));
        assertEquals("LUCA BIANCHI", text(teacher, R.id.trainerLabelDI));
        // the lesson screen is left: the teachers stop turning
        shown.pause().stop().destroy();
        // After destroy, the first advance lets any step already queued run before last is read.
        // The second advance must then leave the label unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        String last = text(lesson, R.id.trainerLabelDL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(last, text(lesson, R.id.trainerLabelDL));

        // an event opens its link
        clickRow(orari, "Festa del salone");
        Intent link = next(orari);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/events/1", link.getDataString());
        // a link of its own, given without its scheme
        for (ListItem item : orari.adapter.data)
            if (item instanceof Lesson && ((Lesson) item).lessonName.equals("Festa del salone"))
                ((Lesson) item).eventUrl = "www.example.com/festa";
        clickRow(orari, "Festa del salone");
        assertEquals("https://www.example.com/festa", next(orari).getDataString());
    }

    @Test
    public void filtersFollowTheSavedChoices() throws Exception {
        MainActivity main = startMain(new Intent());
        App.today = "2";
        // The controller is made before the taps, with a null intent, and is set up only after
        // checking that the tap asked for OrariActivity; the started intent itself is not used.
        ActivityController<OrariActivity> controller = Robolectric.buildActivity(OrariActivity.class, null);
        tap("Galleria ed eventi");
        tap("Orari");
        assertEquals(OrariActivity.class.getName(), next(main).getComponent().getClassName());
        OrariActivity orari = controller.setup().get();

        // the day chosen on the filter screens is saved and applied on return; events stay
        orari.findViewById(R.id.fab).performClick();
        RicercaOrari search = open(RicercaOrari.class, next(orari));
        ListView list = search.findViewById(R.id.basic_list_view);
        // The filter row is found by the text of the giornoSettimana string, which is also the
        // preference key checked below.
        shadowOf(list).clickFirstItemContainingText(search.getString(R.string.giornoSettimana));
        ActivityController<RicercaOrariDettaglio> choice = Robolectric.buildActivity(RicercaOrariDettaglio.class, next(search)).setup();
        ListView options = choice.get().findViewById(R.id.basic_list_view);
        // Matching is by contained text, so the first option whose text contains 2 is the one
        // chosen.
        shadowOf(options).clickFirstItemContainingText("2");
        choice.get().onBackPressed();
        // After going back, the choice must already be stored as a set under the giornoSettimana
        // key.
        assertEquals(Set.of("2"), filters().getStringSet(search.getString(R.string.giornoSettimana), null));
        // Restarting and resuming the first timetable is expected to apply the saved day. The
        // lessons of day 2, Taglio uomo and Barba, remain, along with Festa del salone, the event
        // of day 7.
        controller.pause().stop().restart().resume();
        assertEquals(List.of("Taglio uomo", "Barba", "Festa del salone"), lessons(orari));

        // other saved choices
        String[][] cases = {
                // key, value -> lessons shown
                {"corso", "Rasoio", "Rasatura, Festa del salone"},
                {"insegnante", "Luca Bianchi", "Barba, Rasatura, Festa del salone"},
                // time slot: 11:00 is past the 09-11 slot; events too are filtered by slot
                {"orari", "09:00 - 11:00", "Taglio uomo, Rasatura"},
                // any event filter hides the events
                {"Eventi", "x", "Taglio uomo, Barba, Rasatura, Serata stile, Taglio bimbo"},
                // a filter with a single value in the data (one circuit) is not applied
                {"Circuito", "Base", "Taglio uomo, Barba, Rasatura, Serata stile, Taglio bimbo, Festa del salone"},
        };
        for (String[] c : cases) {
            // The key column names a string resource; getIdentifier turns the name into its id,
            // and the text of that string is the preference key. For example, corso gives the text
            // of R.string.corso.
            int key = orari.getResources().getIdentifier(c[0], "string", orari.getPackageName());
            // clear removes the previous case's choice, so each case applies a single filter;
            // commit writes it before the new activity reads it.
            filters().edit().clear().putStringSet(orari.getString(key), Set.of(c[1])).commit();
            // A fresh OrariActivity is built for each case, with no intent and App.today still 2,
            // so only the stored preferences differ.
            OrariActivity filtered = Robolectric.buildActivity(OrariActivity.class).setup().get();
            // The key is the assertion message, so a failure names its case.
            assertEquals(c[0], c[2], String.join(", ", lessons(filtered)));
        }
        // filters switched off
        filters().edit().putBoolean(orari.getString(R.string.filterBy), false).commit();
        assertEquals(6, lessons(Robolectric.buildActivity(OrariActivity.class).setup().get()).size());
    }

    @Test
    public void daysStartFromTodayAndLessonTimesFollowTheClock() throws Exception {
        startMain(new Intent());
        // the local time is set to 12:00 (time zone offset) so the outcome never depends on when the test runs
        TimeZone saved = TimeZone.getDefault();
        try {
            long now = System.currentTimeMillis();
            // The offset is 12 h minus the milliseconds elapsed since UTC midnight, so local time
            // now reads 12:00. For example, at 08:30 UTC floorMod gives 30,600,000 ms, and the
            // offset is 43,200,000 − 30,600,000 = 12,600,000 ms, or +3.5 h.
            TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600_000L - Math.floorMod(now, 86_400_000L)), "noon"));
            // At noon, a 60-minute lesson starting at 11:00 ends at 12:00 and counts as finished,
            // while one starting at 11:30 ends at 12:30 and does not.
            assertTrue(Lesson.isFinished(lesson(11, 0, 60)) && !Lesson.isFinished(lesson(11, 30, 60)));
            for (int today = 1; today <= 7; today++) {
                App.today = String.valueOf(today);
                OrariActivity orari = Robolectric.buildActivity(OrariActivity.class).setup().get();
                List<String> days = rows(orari);
                // retainAll keeps only the header codes, in their order.
                days.retainAll(List.of("1", "2", "3", "4", "5", "6", "7"));
                for (int i = 0; i < 7; i++)
                    assertEquals(String.valueOf((today - 1 + i) % 7 + 1), days.get(i));
                // scrolled to today's first lesson not yet finished, else to today's last one, else the top
                int expected = 0;
                // Walks today's rows. expected tracks the last one seen and stops at the first
                // unfinished row that is not an event. When today has no rows it stays 0.
                for (int i = 0; i < orari.adapter.data.size(); i++) {
                    Object row = orari.adapter.data.get(i);
                    if (!(row instanceof Lesson) || !((Lesson) row).day.equals(App.today)) continue;
                    expected = i;
                    if (!Lesson.isFinished((Lesson) row) && !((Lesson) row).event) break;
                }
                // A negative selected position, meaning nothing is selected, counts as the top, 0.
                assertEquals("day " + today, expected, orari.listView.getSelectedItemPosition() < 0 ? 0 : orari.listView.getSelectedItemPosition());
            }
        } finally {
            // The real time zone is restored in finally, even when an assertion fails, so later
            // tests do not run in the pinned one.
            TimeZone.setDefault(saved);
        }
        // 23:30 plus 75 minutes wraps past midnight to 00:45. With a duration of 0, only the start
        // time is printed.
        assertEquals("23:30 - 00:45", Lesson.formatTime(lesson(23, 30, 75)));
        assertEquals("09:05", Lesson.formatTime(lesson(9, 5, 0)));
    }

    /**
     * Builds a Lesson with only its start hour, minutes and duration set, which is all that
     * isFinished and formatTime are given here.
     */
    static Lesson lesson(int hour, int minutes, int duration) {
        Lesson lesson = new Lesson();
        lesson.hour = hour;
        lesson.minutes = minutes;
        lesson.duration = duration;
        return lesson;
    }
}
