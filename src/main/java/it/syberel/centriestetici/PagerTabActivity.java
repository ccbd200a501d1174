/*
 * Shows a titled, tabbed pager built from the item list in the intent. Each item titled "folding"
 * or "scheduler" has its category's events sorted into past or upcoming. The events come from the
 * shared App.appConfig.foldingItems, filtered by the category number held in the item's label, and
 * each event's selected flag is overwritten to mark it past. When a category has both kinds, a
 * copy of the item is appended for the past events. The final list feeds PagerTabAdapter, and the
 * TabLayout mirrors its pages.
 */
package it.syberel.centriestetici;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import app.detail.App;
import app.detail.EventItem;
import app.detail.OrderedItem;
import app.detail.PagerTabAdapter;

import it.syberel.lartedelbarbiere.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class PagerTabActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView adds any content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pagertab_activity);

        String title = this.getIntent().getStringExtra("pagerTitle");
        TextView T = (TextView)findViewById(R.id.text_tab);
        T.setText(title);

        ArrayList<OrderedItem> pagerItems = (ArrayList<OrderedItem>)getIntent().getSerializableExtra("PagerItems");
        ArrayList<OrderedItem> ordered = new ArrayList<OrderedItem>();
        // Every incoming item is kept in order, and any past-events copy is appended right after
        // its source item.
        for (OrderedItem oi : pagerItems) {
            ordered.add(oi);
            if (oi.title.equals("folding") || oi.title.equals("scheduler")) {
                int category = Integer.valueOf(oi.label);
                // verifica eventi passati e futuri
                ArrayList<EventItem> categoryEvents = new ArrayList<EventItem>();
                ArrayList<EventItem> futureEvents = new ArrayList<EventItem>();
                ArrayList<EventItem> pastEvents = new ArrayList<EventItem>();
                for (EventItem e : App.appConfig.foldingItems)
                    if (e.category == category)
                        categoryEvents.add(e);

                // Collections.sort is stable, so elements the second comparator treats as equal
                // keep the order given by the first.
                Collections.sort(categoryEvents, EventItem.byCodeAsc);
                Collections.sort(categoryEvents, EventItem.byCategoryAsc);

                // Both the event date and its label are read as day-month-year, and an event where
                // either fails to parse is skipped and counted as neither past nor future.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);

                for (EventItem e : categoryEvents) {

                    // controllo corso già scaduto
                    Date today = null;
                    Date expiration = null;
                    try {
                        today = df.parse(e.date);
                        expiration = df.parse(e.label);
                    }
                    catch (ParseException ex) {
                        continue;
                    }

                    if (today != null && expiration != null) {
                        Date now = new Date();

                        // The start is the event day plus order hours and sortKey minutes, so
                        // order 9 and sortKey 30 give 09:30 on that day.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(today);
                        cal.add(Calendar.HOUR_OF_DAY, e.order);
                        cal.add(Calendar.MINUTE, e.sortKey);
                        today = cal.getTime();

                        // A folding event is upcoming before its start and still upcoming after
                        // starting, until now reaches 23:59 of the label day. Scheduler events are
                        // always upcoming.
                        if (oi.title.equals("folding")) {
                            if (now.before(today))
                                e.selected = false;

                            else {
                                cal.setTime(expiration);
                                cal.add(Calendar.HOUR_OF_DAY, 23);
                                cal.add(Calendar.MINUTE, 59);
                                expiration = cal.getTime();

                                e.selected = !now.before(expiration);
                            }
                        }
                        else
                            e.selected = false;
                    }
                    else
                        continue;

                    // The selected flag is written onto the objects in App.appConfig.foldingItems,
                    // so other readers of that list see this result.
                    if (e.selected)
                        pastEvents.add(e);
                    else
                        futureEvents.add(e);
                }

                // With both kinds, the original item becomes the upcoming section and a copy with
                // negated category becomes the past section. With only past events, the item
                // itself gets the past subtitle and negated category.
                if (pastEvents.size() > 0 && futureEvents.size() > 0) {
                    // aggiunge sezione passati
                    OrderedItem op = new OrderedItem();
                    op.title = oi.title;
                    op.checked = oi.checked;
                    op.category = -oi.category;
                    op.code = oi.code;
                    op.subtitle = getString(R.string.PastEvents);
                    op.label = oi.label;
                    op.position = oi.position;
                    ordered.add(op);

                    // aggiunge testo sezione futuri per eventi
                    oi.subtitle = getString(R.string.NextEvents);
                }
                else if (pastEvents.size() > 0) {
                    oi.subtitle = getString(R.string.PastEvents);
                    oi.category = -oi.category;
                }
                else if (oi.title.equals("folding"))
                    oi.subtitle = getString(R.string.NextEvents);
            }
        }

        PagerViewFixer vp = (PagerViewFixer)findViewById(R.id.viewpager);
        PagerTabAdapter adapter = new PagerTabAdapter(getSupportFragmentManager(), ordered);
        vp.setAdapter(adapter);

        TabLayout tabs = (TabLayout) findViewById(R.id.sliding_tabs);
        // The adapter is set before this call so the tabs are built from its pages.
        tabs.setupWithViewPager(vp);
    }
}
