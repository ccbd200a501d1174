/*
 * Checks two list flows reached from Il salone: Staff leads to a teacher's card, and Corsi leads
 * to course details, either directly or through a list of items. click finds a row by its visible
 * text through Robolectric's ListView shadow, so the steps do not depend on row positions. open,
 * text, next, tap and startMain are inherited from AppTest.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;

public class TeachersCoursesTest extends AppTest {
    /** Taps the row of the list that shows that text. */
    static void click(Activity activity, String rowText) {
        ListView list = activity.findViewById(R.id.basic_list_view);
        // clickFirstItemContainingText looks through the list's rows for the first one whose text
        // contains rowText and performs an item click on it.
        shadowOf(list).clickFirstItemContainingText(rowText);
    }

    @Test
    public void teachersListOpensTheTeacherCard() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        tap("Staff");
        InsegnantiActivity teachers = open(InsegnantiActivity.class, next(main));
        ListView list = teachers.findViewById(R.id.basic_list_view);
        assertEquals(3, list.getAdapter().getCount()); // header + the two teachers of menu 109
        click(teachers, "Mario Rossi");
        InsegnanteDettaglio card = open(InsegnanteDettaglio.class, next(teachers));
        // The card shows the name in capitals, while the list row was matched on its mixed-case
        // form.
        assertEquals("MARIO ROSSI", text(card, R.id.trainerLabelDI));
        assertEquals("Barbiere dal 1990.", text(card, R.id.detailLabelDI));
        assertEquals(View.VISIBLE, card.findViewById(R.id.fbLogoDI).getVisibility());
    }

    @Test
    public void coursesOpenTheirItemsDirectlyOrThroughTheList() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        tap("Corsi");
        CorsiActivity courses = open(CorsiActivity.class, next(main));

        // a course with one item opens its detail
        click(courses, "CORSO BASE");
        CorsiItemDettaglio detail = open(CorsiItemDettaglio.class, next(courses));
        assertEquals("CORSO BASE", text(detail, R.id.labelTitle));
        assertEquals("Quattro lezioni sul taglio classico.", text(detail, R.id.labelDesc));

        // a course with several items lists them; an item without image takes the course's
        click(courses, "CORSO AVANZATO");
        TitleSectionItemList items = open(TitleSectionItemList.class, next(courses));
        assertEquals("Corso avanzato", text(items, R.id.list_item_section_text));
        click(items, "Modulo stile");
        Intent intent = next(items);
        // detail is reused for the second detail screen, built from the intent the item list
        // started.
        detail = open(CorsiItemDettaglio.class, intent);
        assertEquals("MODULO STILE", text(detail, R.id.labelTitle));
        assertEquals("Tagli moderni.", text(detail, R.id.labelDesc));
        // The image is checked on the SectionItem serialized into the intent, and only by its
        // suffix, so the base URL plays no part in the rule.
        assertTrue(((app.detail.SectionItem) intent.getSerializableExtra("SectionItem")).imageUrl.endsWith("salone.jpg"));
    }
}
