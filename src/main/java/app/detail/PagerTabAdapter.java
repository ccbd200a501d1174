package app.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Una scheda per riga del pager. Ogni riga è come una voce di menu: title è il tipo ("ref"),
 * code il codice di menu ("codMen"), label il valore ("urlmenu"), subtitle il titolo della scheda;
 * category negativa indica la scheda degli eventi passati.
 */
public class PagerTabAdapter extends FragmentStatePagerAdapter {

    public ArrayList<OrderedItem> items;

    public PagerTabAdapter(FragmentManager fragmentManager, ArrayList<OrderedItem> items) {
        // Only the visible tab is resumed. Tabs off screen can be destroyed with their state saved
        // and then rebuilt through getItem.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).subtitle;
    }

    @Override
    public Fragment getItem(int position) {
        OrderedItem item = items.get(position);
        String type = item.title;
        // A null label becomes "", so the type checks below never see null.
        String value = item.label == null ? "" : item.label.trim();

        if ("folding".equals(type) || "scheduler".equals(type)) {
            FoldingFragment fragment = new FoldingFragment();
            fragment.items = App.appConfig.foldingItems;
            // Integer.valueOf throws NumberFormatException unless value is an integer; "" throws
            // too.
            fragment.category = Integer.valueOf(value);
            // la scheda degli eventi passati ha la categoria negativa
            fragment.selectedOnly = item.category < 0;
            // A "scheduler" tab uses the same fragment without filtering.
            fragment.filtering = "folding".equals(type);
            return fragment;
        }
        if ("immagini".equals(type)) {
            GalleryListFragment fragment = new GalleryListFragment();
            fragment.categoryId = item.code;
            // Images sort descending unless the value is exactly "1". Videos are the opposite:
            // ascending only for "1".
            fragment.sortDescending = !"1".equals(value);
            return fragment;
        }
        if ("video".equals(type)) {
            OtherItemsFragment fragment = new OtherItemsFragment();
            fragment.selectedCategory = item.code;
            fragment.ascending = "1".equals(value);
            return fragment;
        }
        if ("mappa".equals(type)) {
            MapFragment fragment = new MapFragment();
            for (InfoItem infoItem : App.appConfig.infoItems) {
                // If no info item has this code, location stays null.
                if (String.valueOf(infoItem.code).equals(value)) {
                    fragment.location = infoItem;
                    break;
                }
            }
            return fragment;
        }
        if ("miniapp".equals(type)) {
            MenuListFragment fragment = new MenuListFragment();
            // Same rule as above: value must parse as an integer.
            fragment.categoryFilter = Integer.valueOf(value);
            return fragment;
        }
        if ("detail".equals(type)) {
            // il dettaglio del servizio di quel codice di menu, come una voce "altro" con un solo elemento
            DetailFragment fragment = new DetailFragment();
            for (Section section : App.appConfig.services) {
                // Takes the first service with this menu code and at least one child. With none,
                // the fragment has no item.
                if (section.menuCode == item.code && section.children != null && !section.children.isEmpty()) {
                    fragment.item = section.children.get(0);
                    break;
                }
            }
            return fragment;
        }
        // pagine web (prenotazioni, website, browsable): i PDF nel visualizzatore
        if (value.toLowerCase().endsWith(".pdf")) {
            PdfFragment fragment = new PdfFragment();
            fragment.pdfUrl = value;
            fragment.browsable = "browsable".equals(type);
            return fragment;
        }
        WebPageFragment fragment = new WebPageFragment();
        fragment.url = value;
        fragment.browsable = "browsable".equals(type);
        return fragment;
    }
}
