/*
 * Lists the events of one category as folding cells, choosing which events to show from their
 * start and end times. Events are filtered by the codiceFolding extra and split into ended ones
 * and upcoming or running ones. The first upcoming favorite gets an extra undated copy placed
 * before it. Upcoming and running events are shown in ascending code order, and only when none
 * remain are the ended events shown, in descending code order. Tapping a dated cell folds or
 * unfolds it, and its button opens the event's detail screen.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ramotion.foldingcell.FoldingCell;

import app.detail.SectionItem;
import app.detail.EventCellAdapter;
import app.detail.EventItem;

import it.syberel.lartedelbarbiere.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class FoldingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.folding_activity);
        final ListView listView = findViewById(R.id.foldingListView);
        @SuppressWarnings("unchecked")
        ArrayList<EventItem> FoldingList = (ArrayList<EventItem>) getIntent().getSerializableExtra("FoldingItems");
        int codice = getIntent().getIntExtra("codiceFolding", 0);
        // With this flag false, every parsed event is treated as not ended.
        boolean manageExpiredEvent = getIntent().getBooleanExtra("manageExpiredEvent", true);
        ArrayList<EventItem> foldingItems = new ArrayList<>();
        for (EventItem item : FoldingList) {
            if (item.category == codice) {
                foldingItems.add(item);
            }
        }
        // All remaining items share one category, and Collections.sort is stable, so the second
        // sort keeps the code order from the first.
        Collections.sort(foldingItems, EventItem.byCodeAsc);
        Collections.sort(foldingItems, EventItem.byCategoryAsc);
        ArrayList<EventItem> listo2 = new ArrayList<>();
        ArrayList<EventItem> listo3 = new ArrayList<>();
        // Both date and label use day-month-year; the label gives the day the event ends.
        SimpleDateFormat myDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        for (EventItem item : foldingItems) {
            Date d1, d2;
            try {
                d1 = myDate.parse(item.date);
                d2 = myDate.parse(item.label);
                // Events whose date or label cannot be parsed are left out of every list.
                if (d1 == null || d2 == null) {
                    continue;
                }
            } catch (ParseException e) {
                continue;
            }
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d1);
            // Start time is the date plus order hours and sortKey minutes: order 18 and sortKey 30
            // give 18:30 on the event day.
            calendar.add(Calendar.HOUR_OF_DAY, item.order);
            calendar.add(Calendar.MINUTE, item.sortKey);
            Date eventTime = calendar.getTime();
            if (manageExpiredEvent) {
                // Not yet started, so it counts as upcoming.
                if (now.before(eventTime)) {
                    item.selected = false;
                } else {
                    // Fine evento
                    calendar.setTime(d2);
                    calendar.add(Calendar.HOUR_OF_DAY, 23);
                    calendar.add(Calendar.MINUTE, 59);
                    eventTime = calendar.getTime();
                    // A started event counts as ended only from 23:59 on its label day; until then
                    // it stays in the shown list as running.
                    item.selected = !now.before(eventTime);
                }
            } else {
                item.selected = false;
            }
            if (item.selected) {
                listo3.add(item);
            } else {
                listo2.add(item);
            }
        }
        ArrayList<EventItem> listo1 = new ArrayList<>();
        boolean fav = false;
        // Builds the shown list from listo2, inserting a copy just before the first favorite that
        // has not started yet.
        for (EventItem item : listo2) {
            // fav is set only when a copy is made, so a favorite that has already started does not
            // stop a later one from getting its copy.
            if (item.favorite && !fav) {
                Date d1 = null;
                try {
                    d1 = myDate.parse(item.date);
                } catch (ParseException e) {
                    ;
                }
                if (d1 == null) {
                    continue;
                }
                Date now = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d1);
                calendar.add(Calendar.HOUR_OF_DAY, item.order);
                calendar.add(Calendar.MINUTE, item.sortKey);
                Date eventTime = calendar.getTime();
                if (now.before(eventTime)) {
                    // The copy takes the display fields but has isDated false, so its cell does
                    // not fold and its button opens nothing.
                    EventItem itof = new EventItem();
                    itof.category = item.category;
                    itof.code = item.code;
                    itof.date = item.date;
                    itof.time = item.time;
                    itof.sortKey = item.sortKey;
                    itof.title = item.title;
                    itof.description = item.description;
                    itof.imageUrl = item.imageUrl;
                    itof.backgroundColor = item.backgroundColor;
                    itof.textColor = item.textColor;
                    itof.accentColor = item.accentColor;
                    itof.notes = item.notes;
                    itof.extra = item.extra;
                    itof.highlighted = item.highlighted;
                    itof.favorite = item.favorite;
                    itof.isDated = false;
                    listo1.add(itof);
                    fav = true;
                }
            }
            listo1.add(item);
        }
        // Ended events get the highest code first and shown events the lowest code first; a copy
        // shares its original's code and, since the sort is stable, stays just before it.
        Collections.sort(listo3, EventItem.byCodeDesc);
        Collections.sort(listo3, EventItem.byCategoryAsc);
        Collections.sort(listo1, EventItem.byCodeAsc);
        Collections.sort(listo1, EventItem.byCategoryAsc);
        // Ended events appear only when no upcoming or running event is left.
        if (listo1.size() > 0) {
            foldingItems.clear();
            foldingItems.addAll(listo1);
        } else {
            foldingItems.clear();
            foldingItems.addAll(listo3);
        }
        final EventCellAdapter adapter = new EventCellAdapter(this, foldingItems);
        adapter.onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's tag holds its row index into foldingItems, the same list the
                // adapter shows.
                int index = (int) view.getTag();
                EventItem item = foldingItems.get(index);
                // Only dated items open a detail; notes become the label and extra becomes the
                // link of the SectionItem sent to it.
                if (item.isDated) {
                    SectionItem si = new SectionItem();
                    si.title = item.title;
                    si.description = item.description;
                    si.imageUrl = item.imageUrl;
                    si.textColor = item.textColor;
                    si.backgroundColor = item.backgroundColor;
                    si.accentColor = item.accentColor;
                    si.label = item.notes;
                    si.link = item.extra;
                    si.highlighted = item.highlighted;
                    Intent intent = new Intent(FoldingActivity.this, SectionItemDettaglio.class);
                    intent.putExtra("SectionItem", si);
                    FoldingActivity.this.startActivity(intent);
                }
            }
        };
        // set elements to adapter
        // set on click event listener to list view
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                EventItem item = foldingItems.get(pos);
                // Undated copies ignore taps on the cell.
                if (item.isDated) {
                    // toggle clicked cell state
                    FoldingCell fc = (FoldingCell) view;
                    if (fc.isUnfolded()) {
                        fc.fold(false);
                    } else {
                        fc.unfold(false);
                        fc.requestLayout();
                    }

                    // register in adapter that state for selected cell is toggled
                    adapter.toggleSelection(pos);
                }
            }
        });
    }
}
