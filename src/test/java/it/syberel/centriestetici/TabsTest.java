/*
 * Opens Il salone and then In breve and checks the tab pager: each tab's label and the kind and
 * content of the page behind it. Then it checks that list pages keep their rows across a detach
 * and attach, and that the PDF page stays quiet when its activity is destroyed mid-download.
 * describe turns any page into one line, made of the fragment's simple class name plus what that
 * page type shows, and both tests compare those lines. Pages 0 to 6 are the ones the live pager
 * holds. The later tabs come straight from PagerTabAdapter.getItem, and describe reads only fields
 * for those, so they need no view.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;

import app.detail.DetailFragment;
import app.detail.FoldingFragment;
import app.detail.MapFragment;
import app.detail.PagerTabAdapter;
import app.detail.PdfFragment;
import app.detail.WebPageFragment;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabsTest extends AppTest {

    /** Il salone -> In breve: one tab per pager row of that menu, each showing its kind of page. */
    @Test
    public void pagerShowsOneTabPerRow() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        tap("In breve");
        PagerTabActivity pager = Robolectric.buildActivity(PagerTabActivity.class, next(main)).setup().get();
        assertEquals("In breve", ((TextView) pager.findViewById(R.id.text_tab)).getText().toString());

        TabLayout tabs = pager.findViewById(R.id.sliding_tabs);
        PagerViewFixer vp = pager.findViewById(R.id.viewpager);
        PagerAdapter adapter = vp.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // the PDF page cannot be shown here (PdfRenderer has no native side under Robolectric):
            // the pager stops before it loads (tab 5 loads its neighbour 6), the last tabs show their page's settings
            if (i <= 5) {
                // Selecting without a smooth scroll and then idling the main looper lets the pager
                // create the current page and its neighbours before they are read.
                vp.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // instantiateItem returns the fragment the pager already holds for position i, up to
            // 6, which was loaded as the neighbour of tab 5. Tabs 7 and 8 are built fresh by
            // getItem and are never shown.
            Fragment page = i <= 6 ? (Fragment) adapter.instantiateItem(vp, i) : ((PagerTabAdapter) adapter).getItem(i);
            shown.add(tabs.getTabAt(i).getText() + ": " + describe(page));
        }
        // The Negozi line ends in a comma and space with nothing after it, because describe joins
        // every row, including one with an empty title.
        assertEquals(Arrays.asList(
                "Chi siamo: DetailFragment Barbieri a Roma dal 1990.",
                "Foto: GalleryListFragment IL SALONE, PRIMA E DOPO",
                "Video: OtherItemsFragment TUTORIAL, PRESENTAZIONE",
                "Prossimi eventi: FoldingFragment 3",
                "Eventi passati: FoldingFragment 1",
                "Dove siamo: MapFragment L'Arte del Barbiere",
                "Negozi: MenuListFragment PROFUMERIA ROSSI, ", // the second shop hides its name
                "Listino: PdfFragment listino.pdf",
                "Sito: WebPageFragment https://www.example.com/ browsable"), shown);
    }

    /** Pages made again (back from the back stack) show their rows once; leaving before the PDF arrives is quiet. */
    @Test
    public void pagesKeepTheirRowsAndTheTabsCanBeLeftEarly() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        tap("In breve");
        ActivityController<PagerTabActivity> controller = Robolectric.buildActivity(PagerTabActivity.class, next(main)).setup();
        PagerViewFixer vp = controller.get().findViewById(R.id.viewpager);
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // For tabs 1 and 2, the Foto and Video lists, the same fragment instance is detached and
        // attached again with commitNow. This destroys its view and builds it anew at once. Its
        // rows must read the same afterwards, with none added twice.
        for (int i = 1; i <= 2; i++) {
            vp.setCurrentItem(i, false);
            Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, i);
            String rows = describe(page);
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
            assertEquals(rows, describe(page));
        }

        vp.setCurrentItem(7, false); // the PDF starts downloading
        PdfFragment pdf = (PdfFragment) vp.getAdapter().instantiateItem(vp, 7);
        controller.pause().stop().destroy();
        waitFor(() -> shadowOf(pdf.toast).isCancelled()); // the download's answer has arrived
        // The adapter is still null after the download's answer arrived, so the destroyed page did
        // not build one.
        assertNull(pdf.pdfAdapter);
    }

    /** What the user sees in a tab's page. */
    static String describe(Fragment page) {
        // Each branch relies on the layout or fields of its page type. Any page matching no
        // branch, such as GalleryListFragment, OtherItemsFragment or MenuListFragment, is read as
        // a basic_list_view.
        String kind = page.getClass().getSimpleName() + " ";
        View view = page.getView();
        if (page instanceof DetailFragment)
            return kind + ((TextView) view.findViewById(R.id.labelDesc)).getText();
        if (page instanceof FoldingFragment)
            return kind + ((ListView) view.findViewById(R.id.foldingListView)).getAdapter().getCount();
        if (page instanceof MapFragment) {
            List<Marker> markers = new ArrayList<>();
            ((MapFragment) page).mapFragment.getMapAsync(map -> markers.addAll(map.markers));
            shadowOf(Looper.getMainLooper()).idle();
            return kind + markers.get(0).getTitle();
        }
        if (page instanceof PdfFragment)
            return kind + ((PdfFragment) page).pdfUrl.replaceAll(".*/", "");
        if (page instanceof WebPageFragment)
            return kind + ((WebPageFragment) page).url + (((WebPageFragment) page).browsable ? " browsable" : "");
        ListView list = view.findViewById(R.id.basic_list_view);
        StringBuilder rows = new StringBuilder(kind);
        // Rows are built with getView and a null convertView and joined with a comma and space; an
        // empty title still adds its separator.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.append(i > 0 ? ", " : "").append(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.titleLabelSPA1)).getText());
        return rows.toString();
    }
}
