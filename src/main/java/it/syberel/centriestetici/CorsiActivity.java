/*
 * Shows the course list: one upper-case header followed by the course sections held in
 * App.appConfig.courses. Tapping a section with exactly one child opens that child's detail
 * directly, while a section with several children opens a list of them. Sections with no children
 * do nothing when tapped.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.ListItem;
import app.detail.SectionHeader;
import app.detail.SectionItem;
import app.detail.Section;
import app.detail.SectionAdapter;
import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class CorsiActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.basic_table_view);

        ArrayList<Section> sections = App.appConfig.courses;

        SectionHeader sh = new SectionHeader(getString(R.string.corso).toUpperCase());
        ArrayList<ListItem> listItems = new ArrayList<>();
        listItems.add(sh);
        // The header sits at position 0, so each section's list position is one higher than its
        // index in courses.
        listItems.addAll(sections);

        PinnedSectionListView listView = findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        final SectionAdapter adapter = new SectionAdapter(this, listItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Rows the adapter reports as disabled ignore taps.
                if (adapter.isEnabled(position)) {
                    ListItem li = (ListItem) arg0.getItemAtPosition(position);
                    if (li instanceof Section) {
                        Section sec = (Section) arg0.getItemAtPosition(position);
                        if (sec.children != null && sec.children.size() > 0) {
                            if (sec.children.size() == 1) {
                                SectionItem si = sec.children.get(0);
                                Intent myIntent = new Intent(CorsiActivity.this, CorsiItemDettaglio.class);
                                // A child with a blank image borrows its section's image; this
                                // writes to the shared child object in the app config, so the
                                // borrowed URL stays on it afterwards.
                                if (si.imageUrl == null || si.imageUrl.trim().equals("")) {
                                    si.imageUrl = sec.imageUrl;
                                }
                                myIntent.putExtra("SectionItem", si);
                                startActivity(myIntent);
                            } else {
                                // With several children the whole section is passed on to be
                                // listed.
                                Intent intent = new Intent(CorsiActivity.this, TitleSectionItemList.class);
                                intent.putExtra("TitleSectionItem", sec);
                                CorsiActivity.this.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }
}
