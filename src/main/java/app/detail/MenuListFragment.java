/*
 * Lists the mini-app entries of App.appConfig.miniAppItems, optionally narrowed to one category
 * and sorted by CellItem.BY_ORDER, and routes a tap by the entry's category text. A category
 * starting with http or www opens that address in WebActivity. One starting with app: opens a menu
 * page and returns to MainActivity. Any other value opens MiniappActivity with the whole item as
 * an extra.
 */
package app.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.MiniappActivity;
import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.centriestetici.WebActivity;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MenuListFragment extends Fragment  {

    /**
     * Null is replaced by an empty string when the view is created.
     */
    public String emptyText = "";
    /**
     * -1 shows every entry; any other value keeps only entries whose sortIndex equals it.
     */
    public int categoryFilter;
    public ItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.altro_activity, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.emptyText == null) {
            this.emptyText = "";
        }
        ArrayList filtered = new ArrayList<>();
        Iterator itemIterator = App.appConfig.miniAppItems.iterator();

        // The list is built and the method returns only once the iterator is exhausted; until then
        // the inner loop only collects matching items.
        while (true) {
            CellItem cellItem;
            do {
                if (!itemIterator.hasNext()) {
                    Collections.sort(filtered, CellItem.BY_ORDER);
                    ArrayList listItems = new ArrayList();
                    listItems.addAll(filtered);
                    PinnedSectionListView mPinnedSectionListView = (PinnedSectionListView) view.findViewById(R.id.basic_list_view);
                    mPinnedSectionListView.setDividerHeight(0);
                    this.adapter = new ItemAdapter(this.getContext(), listItems);
                    mPinnedSectionListView.setAdapter(this.adapter);
                    mPinnedSectionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    mPinnedSectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            boolean isItem;
                            // Only rows of view type 1 react to taps.
                            isItem = MenuListFragment.this.adapter.getItemViewType(position) == 1;

                            if (isItem) {
                                ListItem listItem = (ListItem) parent.getItemAtPosition(position);
                                if (listItem instanceof CellItem) {
                                    CellItem miniAppItem = (CellItem) parent.getItemAtPosition(position);
                                    Intent intent;
                                    // startsWith("http") also covers https addresses; the text is
                                    // trimmed before being passed on.
                                    if (miniAppItem.category != null && (miniAppItem.category.startsWith("http") || miniAppItem.category.startsWith("www"))) {
                                        intent = new Intent(MenuListFragment.this.getContext(), WebActivity.class);
                                        intent.putExtra("newUrl", miniAppItem.category.trim());
                                    } else if (miniAppItem.category != null && miniAppItem.category.startsWith("app:")) {
                                        // Splitting on ':' turns "app:news" into [app, news],
                                        // opening page "news", and "app:news:12" into [app, news,
                                        // 12], opening page "news" with id 12.
                                        String[] parts = (miniAppItem.category.trim()).split(":");
                                        if (parts.length == 2)
                                            App.openMenuPage(parts[1].trim());
                                        else
                                            App.openMenuPageWithId(parts[1].trim(), Integer.valueOf(parts[2]));
                                        // This branch starts MainActivity itself and returns, so
                                        // the shared startActivity below runs only for the web and
                                        // mini-app cases.
                                        intent = new Intent(MenuListFragment.this.getContext(), MainActivity.class);
                                        MenuListFragment.this.startActivity(intent);
                                        return;
                                    } else {
                                        intent = new Intent(MenuListFragment.this.getContext(), MiniappActivity.class);
                                        // Passing the item as an extra compiles only because
                                        // CellItem is Serializable or Parcelable.
                                        intent.putExtra("MiniappItem", miniAppItem);
                                    }
                                    MenuListFragment.this.startActivity(intent);
                                }
                            }
                        }
                    });
                    return;
                }
                cellItem = (CellItem) itemIterator.next();
            } while (cellItem.sortIndex != this.categoryFilter && this.categoryFilter != -1);


            filtered.add(cellItem);

        }
    }
}
