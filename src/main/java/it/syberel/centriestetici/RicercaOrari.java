/*
 * Builds the list of filter facets for the schedule search from the configured schedules. One pass
 * over every category and lesson gathers the distinct non-blank values for each facet into sorted
 * sets, and also derives two-hour time slots from the lesson hours. The sets are stored in
 * filterValues under their localized titles, and one section row is shown for each facet worth
 * choosing from. Tapping a row opens RicercaOrariDettaglio with that facet's title and an option
 * list that starts with an "all" entry.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.detail.App;
import app.detail.Category;
import app.detail.DefaultItem;
import app.detail.Lesson;
import app.detail.ListItem;
import app.detail.PersonItem;
import app.detail.SectionAdapter;
import app.detail.SectionItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RicercaOrari extends AppCompatActivity {

    /**
     * Section rows shown in the list, one SectionItem per facet that passes the size checks below,
     * in the order they are added.
     */
    public ArrayList<ListItem> items = new ArrayList<>();
    public SectionAdapter adapter;
    /**
     * Maps each facet's localized title to its distinct values. The title is the row label, the
     * key looked up on a tap, and the filter key handed to the detail screen.
     */
    public Map<String, Set<String>> filterValues = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_section_item_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ArrayList<Category> categories = App.appConfig.schedules;
        TreeSet<String> libStrings = new TreeSet<>();
        TreeSet<String> magPackStrings = new TreeSet<>();
        TreeSet<String> epTitleStrings = new TreeSet<>();
        TreeSet<String> epPlotStrings = new TreeSet<>();
        TreeSet<String> epSourceStrings = new TreeSet<>();
        TreeSet<String> orariStrings = new TreeSet<>();
        TreeSet<String> magStrings = new TreeSet<>();

        // Both start at 23, so min ends at the earliest lesson hour (or 23 if none is earlier) and
        // max is never below 23, which lets the slot loop run up to 22.
        int min = 23;
        int max = 23;

        // Each set gathers distinct values across all categories. Blank checks use the trimmed
        // text but the untrimmed text is stored, and TreeSet keeps values sorted and drops
        // duplicates.
        for (Category category : categories) {
            if (category.name !=null && !category.name.trim().equals("")) {
                libStrings.add(category.name);
            }
            if (category.entries!=null &&  category.entries.size() > 0){
                for (Lesson lesson : category.entries) {
                    if (lesson.hour<min){
                        min = lesson.hour;
                    }
                    if (lesson.hour>max){
                        max = lesson.hour;
                    }
                    if (lesson.course!=null && !lesson.course.trim().equals("")){
                        magPackStrings.add(lesson.course);
                    }
                    if (lesson.lessonName!=null && !lesson.lessonName.trim().equals("")){
                        // Lesson names are collected only for lessons not marked as events.
                        if (!lesson.event){
                            magStrings.add(lesson.lessonName);
                        }
                    }
                    if (lesson.teachers!=null && lesson.teachers.size()>0){
                        for (PersonItem pi : lesson.teachers){
                            if (!pi.getFullName().trim().equals("")){
                                epTitleStrings.add(pi.getFullName());
                            }
                        }
                    }
                    if (lesson.room!=null && !lesson.room.trim().equals("")){
                        epPlotStrings.add(lesson.room);
                    }
                    // Besides blank circuits, the literal text "null" is skipped too.
                    if (lesson.circuit!=null && !lesson.circuit.trim().equals("") && !lesson.circuit.trim().equals("null")){
                        epSourceStrings.add(lesson.circuit);
                    }
                }
            }

        }
        // two-hour slots from the earliest lesson hour, the last one ending at 23:00
        String prevOra;
        // Example with earliest hour 9: the slots run from 09:00 - 11:00 to 21:00 - 23:00, then i
        // becomes 23 and the loop ends. With earliest hour 10 they run from 10:00 - 12:00 to 20:00
        // - 22:00, then i is 22 and gets the one-hour slot 22:00 - 23:00. If no lesson starts
        // before 23, no slot is made.
        for (int i = min; i < max; i = i + 2) {
            if (i>22)
                break;
            // The leading zero keeps the TreeSet's text order equal to hour order, so "09:00"
            // sorts before "11:00".
            prevOra = i < 10 ? "0" + i + ":00 - " : i + ":00 - ";
            if (i >= 22) {
                orariStrings.add(prevOra + (i + 1 < 10 ? "0" + (i + 1) + ":00" : i + 1 + ":00"));
            } else {
                orariStrings.add(prevOra + (i + 2 < 10 ? "0" + (i + 2) + ":00" : i + 2 + ":00"));
            }

        }

        String corsoString = getString(R.string.corso);
        String magString = getString(R.string.lezione);
        String libString = getString(R.string.giornoSettimana);
        String epTitleString = getString(R.string.insegnante);
        String epPlotString = getString(R.string.sala);
        String orariString = getString(R.string.orari);
        String epSourceString = getString(R.string.Circuito);

        // Facets with no values get no entry, except the day facet, which is always stored even
        // when empty.
        if (magPackStrings.size()>0)
            filterValues.put(corsoString, magPackStrings);
        if (magStrings.size()>0)
            filterValues.put(magString, magStrings);
        filterValues.put(libString, libStrings);
        if (epTitleStrings.size()>0)
            filterValues.put(epTitleString, epTitleStrings);
        if (epPlotStrings.size()>0)
            filterValues.put(epPlotString,epPlotStrings);
        if (orariStrings.size()>0)
            filterValues.put(orariString,orariStrings);
        if (epSourceStrings.size()>0)
            filterValues.put(epSourceString,epSourceStrings);


        // A row appears only for a facet with at least two values, since one value leaves nothing
        // to choose. The day row is always added and the circuit row needs just one value. The add
        // order sets the order of rows on screen.
        if (magStrings.size() > 1) {
            SectionItem si_mag = new SectionItem();
            si_mag.title = magString;
            items.add(si_mag);
        }
        if (orariStrings.size() > 1) {
            SectionItem si_orari = new SectionItem();
            si_orari.title = orariString;
            items.add(si_orari);
        }
        if (epTitleStrings.size() > 1) {
            SectionItem si_title = new SectionItem();
            si_title.title = epTitleString;
            items.add(si_title);
        }
        SectionItem si_lib = new SectionItem();
        si_lib.title = libString;
        items.add(si_lib);
        if (epPlotStrings.size() > 1) {
            SectionItem si_plot = new SectionItem();
            si_plot.title = epPlotString;
            items.add(si_plot);
        }
        if (magPackStrings.size() > 1) {
            SectionItem si_magpack = new SectionItem();
            si_magpack.title = corsoString;
            items.add(si_magpack);
        }
        if (epSourceStrings.size() > 0) {
            SectionItem si_sorgente = new SectionItem();
            si_sorgente.title = epSourceString;
            items.add(si_sorgente);
        }

        // The layout's section header is reused as a centred "filter by" caption above the rows.
        TextView headerSection = (TextView) findViewById(R.id.list_item_section_text);
        headerSection.setText(getResources().getString(R.string.filterBy));
        headerSection.setTextColor(ContextCompat.getColor(this,R.color.coloreSecondo));
        headerSection.setGravity(Gravity.CENTER);
        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        adapter = new SectionAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final Context context = this;
        // On a tap, the row's title picks its value set. Each added row has an entry in
        // filterValues, because each row's condition also satisfies its put above. The options
        // start with an "all" entry already selected, followed by the values in sorted order. The
        // detail screen treats index 0 as that entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItem si = (ListItem) parent.getItemAtPosition(position);
                Intent dettaglioIntent = new Intent(context, RicercaOrariDettaglio.class);
                String key = ((SectionItem) si).title;
                Set<String> value = filterValues.get(key);
                ArrayList<DefaultItem> arrayNews = new ArrayList<>();
                DefaultItem st = new DefaultItem();
                st.text = getString(R.string.all);
                st.selected = true;
                arrayNews.add(st);
                for (String str : value) {
                    DefaultItem st2 = new DefaultItem();
                    st2.text = str;
                    st2.selected = false;
                    arrayNews.add(st2);
                }
                dettaglioIntent.putExtra("keyRicerca", key);
                // The ArrayList goes in as a Serializable extra, so its DefaultItem elements must
                // be serializable for the intent to carry them.
                dettaglioIntent.putExtra("OpzioniRicerca", arrayNews);

                startActivity(dettaglioIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders the rows each time the screen returns to the foreground, such as after the
        // detail screen closes.
        adapter.notifyDataSetChanged();
    }
}
