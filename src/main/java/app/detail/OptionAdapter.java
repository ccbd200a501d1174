/*
 * Adapter that shows the values of one timetable-search filter as checkable rows. Each row's tick
 * copies its option's selected flag only when the row is bound, so after that flag changes the
 * list must be redrawn before the change shows.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import it.syberel.lartedelbarbiere.R;

import java.util.List;

/** Valori di un filtro della ricerca orari: ogni riga è spuntata se il valore è scelto. */
public class OptionAdapter extends BaseAdapter {

    public Context context;
    public String filterKey;
    public List<DefaultItem> options;
    public LayoutInflater inflater;

    public OptionAdapter(Context context, String filterKey, List<DefaultItem> options) {
        this.context = context;
        this.filterKey = filterKey;
        this.options = options;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the options list directly.
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Views are recycled, so the text and the tick are set on every call, replacing whatever
        // the reused row showed before.
        if (v == null)
            v = inflater.inflate(R.layout.option_cell, parent, false);
        CheckedTextView label = v.findViewById(R.id.labelSectionItem2);
        DefaultItem option = options.get(position);
        label.setText(option.text);
        label.setChecked(option.selected);
        return v;
    }
}
