package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;

import app.detail.App;

import it.syberel.centriestetici.cardslider.CardSliderActivity;
import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServicesTest extends AppTest {

    /** Il salone -> Servizi (sections and their links), Chi siamo (detail, full-screen image), I nostri look (card slider). */
    @Test
    public void servicesOpenLinksDetailsAndCards() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        tap("Servizi");
        // The intent returned by next(main) is passed to buildActivity, so ServiziActivity sees
        // the extras the menu tap put in; setup takes it through create, start and resume.
        ServiziActivity servizi = Robolectric.buildActivity(ServiziActivity.class, next(main)).setup().get();
        ListView list = servizi.findViewById(R.id.basic_list_view);
        List<String> titles = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, so the titles are
        // read without laying out the ListView.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titleLabelSPA1)).getText().toString());
        assertEquals(Arrays.asList("TAGLI", "PRENOTA ONLINE", "CHIAMACI", "I CORSI", "LA NOSTRA APP", "IL BLOG"), titles);

        // a section with two items opens nothing; a one-item section opens its link
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // With a null view, performItemClick goes straight to the item click listener with
            // position and id both i.
            list.performItemClick(null, i, i);
            Intent intent = next(servizi);
            opened.add(intent == null ? null : intent.getComponent() != null
                    ? intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("newUrl")
                    : intent.getAction() + " " + intent.getData());
        }
        // Row 0, TAGLI, opens nothing; I CORSI leads to MainActivity with no newUrl extra, hence
        // the literal null.
        assertEquals(Arrays.asList(null,
                "WebActivity https://www.example.com/prenota",
                Intent.ACTION_DIAL + " tel:+390612345678",
                "MainActivity null",
                Intent.ACTION_VIEW + " market://details?id=it.syberel.lartedelbarbiere",
                Intent.ACTION_VIEW + " https://www.example.com/blog"), opened);
        // app:corsi: the main screen opens the Corsi entry
        MainActivity again = startMain(new Intent());
        // No tap comes between building this MainActivity and this check, so the CorsiActivity
        // intent follows from starting the main screen alone.
        assertEquals(CorsiActivity.class.getName(), next(again).getComponent().getClassName());

        // a menu entry with a single one-item section opens its detail; its image opens full screen
        tap("Chi siamo");
        SectionItemDettaglio detail = Robolectric.buildActivity(SectionItemDettaglio.class, next(again)).setup().get();
        assertEquals("La nostra storia", ((TextView) detail.findViewById(R.id.labelTitle)).getText().toString());
        assertEquals("Barbieri a Roma dal 1990.", ((TextView) detail.findViewById(R.id.labelDesc)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.actiombtntop).getVisibility());
        detail.findViewById(R.id.imageDett).performClick();
        Intent full = next(detail);
        // The tapped image reaches the gallery as a one-element list under its KEY_IMAGES extra.
        assertEquals(Arrays.asList("salone.jpg"), full.getStringArrayListExtra("KEY_IMAGES"));
        FullScreenImageGalleryActivity image = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, full).setup().get();
        // The first child of the content frame is the view given to setContentView, and its first
        // child is the first gallery page, whose background must be a ColorDrawable in coloreNero.
        ViewGroup page = (ViewGroup) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(image.getResources().getColor(R.color.coloreNero),
                ((ColorDrawable) page.getChildAt(0).getBackground()).getColor());

        // cardslider: one card per section, a tap on the front card opens its detail
        tap("I nostri look");
        CardSliderActivity slider = Robolectric.buildActivity(CardSliderActivity.class, next(again)).setup().get();
        // Runs the work posted to the main thread so the RecyclerView lays out its cards;
        // findViewByPosition returns null for a position that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = slider.findViewById(R.id.recycler_view);
        assertEquals(3, cards.getAdapter().getItemCount());
        cards.getLayoutManager().findViewByPosition(0).performClick();
        Intent card = next(slider);
        assertEquals(SectionItemDettaglio.class.getName(), card.getComponent().getClassName());
        SectionItemDettaglio cardDetail = Robolectric.buildActivity(SectionItemDettaglio.class, card).setup().get();
        assertEquals("Classico", ((TextView) cardDetail.findViewById(R.id.labelTitle)).getText().toString());

        // an entry of type cardslider opens the card slider of its services too
        app.detail.MenuItem looks = App.appConfig.selectedMenuItem;
        looks.type = "cardslider";
        // openMenuItem is called directly with position 0. The intent it starts must carry the
        // entry's code as the codMen int extra; -1 is only the default, and it would fail the
        // check.
        again.openMenuItem(0, looks);
        Intent sliderOfType = next(again);
        assertEquals(CardSliderActivity.class.getName(), sliderOfType.getComponent().getClassName());
        assertEquals(looks.code, sliderOfType.getIntExtra("codMen", -1));
    }
}
