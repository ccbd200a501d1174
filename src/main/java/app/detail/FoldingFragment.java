/*
 * Lists the events of one category as folding cells. It filters and sorts the items, and before
 * the first upcoming favourite it inserts a non-expandable copy of that event. Both the button
 * listener and the item-click listener look rows up by position in that final list. Only rows with
 * isDated set react to taps: a button opens the event as a detail screen, and a row click folds or
 * unfolds its cell.
 */
package app.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ramotion.foldingcell.FoldingCell;

import it.syberel.centriestetici.SectionItemDettaglio;
import it.syberel.lartedelbarbiere.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class FoldingFragment extends Fragment {

    public ArrayList<EventItem> items = new ArrayList<>();
    /**
     * Only events whose category equals this value are shown.
     */
    public Integer category = 0;
    /**
     * With filtering on, selectedOnly picks selected events, and otherwise unselected ones. With
     * filtering off, the selected flag is ignored.
     */
    public boolean selectedOnly = false;
    public boolean filtering = true;

    public FoldingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.folding_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView foldingListView = (ListView) view.findViewById(R.id.foldingListView);
        final ArrayList<EventItem> rows = new ArrayList<>();

        // For example, with filtering=true and selectedOnly=false, a selected event is dropped.
        // With filtering=false, it is kept.
        for (EventItem ev : items)
            if (ev.category == category &&
                    ((selectedOnly && ev.selected) || !filtering || (!selectedOnly && !ev.selected)))
                rows.add(ev);
        // Collections.sort is stable, so the category sort keeps the code order among rows of
        // equal category. Selected lists get descending codes; the others ascending.
        Collections.sort(rows, selectedOnly ? EventItem.byCodeDesc : EventItem.byCodeAsc);
        Collections.sort(rows, EventItem.byCategoryAsc);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        boolean added = false;
        ArrayList<EventItem> rowsWithDividers = new ArrayList<>();

        for(EventItem ev : rows) {
            // The added flag limits the insertion to one copy. A favourite that is already past
            // leaves it false, so a later favourite can still get the copy.
            if (ev.favorite && !added) {
                // prima del primo preferito non ancora passato inserisce una sua copia non espandibile
                Date eventDate = null;
                // An unparsable date leaves eventDate null. The event is then added once and the
                // continue skips the add at the end of the loop.
                try {
                    eventDate = dateFormatter.parse(ev.date);
                } catch (ParseException ex) {
                }
                if (eventDate == null) {
                    rowsWithDividers.add(ev);
                    continue;
                }
                Date todayDate = new Date();
                Calendar eventCal = Calendar.getInstance();
                eventCal.setTime(eventDate);
                // order is added as hours and sortKey as minutes to the parsed midnight. For
                // example, order 14 and sortKey 30 give 14:30 on the event's date.
                eventCal.add(Calendar.HOUR_OF_DAY, ev.order);
                eventCal.add(Calendar.MINUTE, ev.sortKey);
                if (todayDate.before(eventCal.getTime())) {
                    EventItem dateItem = new EventItem();
                    dateItem.category = ev.category;
                    dateItem.code = ev.code;
                    dateItem.date = ev.date;
                    dateItem.time = ev.time;
                    dateItem.sortKey = ev.sortKey;
                    dateItem.title = ev.title;
                    dateItem.description = ev.description;
                    dateItem.imageUrl = ev.imageUrl;
                    dateItem.backgroundColor = ev.backgroundColor;
                    dateItem.textColor = ev.textColor;
                    dateItem.accentColor = ev.accentColor;
                    dateItem.extra = ev.extra;
                    dateItem.notes = ev.notes;
                    dateItem.highlighted = ev.highlighted;
                    dateItem.favorite = ev.favorite;
                    // With isDated false, the copy is skipped by both click listeners below, so it
                    // never opens or unfolds.
                    dateItem.isDated = false;
                    added = true;
                    rowsWithDividers.add(dateItem);
                }
            }
            rowsWithDividers.add(ev);
        }

        final EventCellAdapter adapter = new EventCellAdapter(getContext(), rowsWithDividers);
        final Context context = getContext();
        adapter.onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag each button with its row position in
                // rowsWithDividers, and the cast assumes that tag is an Integer.
                int position = (int)v.getTag();
                EventItem event = rowsWithDividers.get(position);
                if (event.isDated) {
                    SectionItem si = new SectionItem();
                    si.title = event.title;
                    si.description = event.description;
                    si.imageUrl = event.imageUrl;
                    si.textColor = event.textColor;
                    si.backgroundColor = event.backgroundColor;
                    si.accentColor = event.accentColor;
                    // notes becomes the button label and extra becomes the link, so handleLink in
                    // the detail screen acts on extra.
                    si.label = event.notes;
                    si.link = event.extra;
                    si.highlighted = event.highlighted;
                    Intent intent = new Intent(context, SectionItemDettaglio.class);
                    intent.putExtra("SectionItem", si);
                    startActivity(intent);
                }
            }
        };

        // set adapter to the list
        foldingListView.setAdapter(adapter);
        // Cells fold and unfold without animation. toggleSelection keeps the adapter's record of
        // open rows matching the cell just toggled.
        foldingListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                EventItem event = rowsWithDividers.get(pos);
                if (event.isDated) {
                    FoldingCell fc = (FoldingCell) view;
                    if (fc.isUnfolded())
                        fc.fold(false);
                    else {
                        fc.unfold(false);
                        fc.requestLayout();
                    }
                    adapter.toggleSelection(pos);
                }
            }
        });
    }
}
