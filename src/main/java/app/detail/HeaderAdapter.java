/*
 * Feeds a pinned-section list with title rows. Every position uses one view type, no row is pinned
 * and every row is clickable. Each row inflates the section cell layout once, caches its title
 * view in a tag holder, and on reuse rebinds the title from the entry at that position.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class HeaderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public ArrayList<ListItem> items;
    public LayoutInflater inflater;

    public static class TitleHolder {
        public TextView titleView;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return false;
    }

    public HeaderAdapter(Context context, ArrayList<ListItem> values) {
        this.items = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types are declared although only type 1 is returned, which keeps 1 inside the 0 to
        // count-1 range that the list's view recycler requires.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        TitleHolder holder = new TitleHolder();
        if(convertView == null) {
            v = inflater.inflate(R.layout.section_item_cell, parent, false);
            holder.titleView = (TextView) v.findViewById(R.id.titleSectionItem);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (TitleHolder) v.getTag();
        }
        // Every entry must be a SectionItem, because any other ListItem fails this cast.
        SectionItem item = (SectionItem) items.get(position);
        holder.titleView.setText(item.title);
        return v;
    }
}
