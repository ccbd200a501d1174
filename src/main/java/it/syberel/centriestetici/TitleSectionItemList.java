/*
 * Shows the children of one Section, passed under "TitleSectionItem", beneath a centered header
 * that carries the section's title. Tapping a child opens CorsiItemDettaglio for it, after giving
 * it the section's image when it has none of its own.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.HeaderAdapter;
import app.detail.ListItem;
import app.detail.Section;
import app.detail.SectionItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class TitleSectionItemList extends AppCompatActivity {
    public HeaderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.title_section_item_list);
        Bundle extras = getIntent().getExtras();
        // Without extras the layout stays empty and no listener is attached.
        if(extras == null) {
            return;
        }

        final Section section = (Section) extras.get("TitleSectionItem");

        ArrayList<ListItem> items = new ArrayList<ListItem>();
        // A null section yields an empty list and an empty header rather than stopping.
        if(section != null) {
            items.addAll(section.children);
        }

        TextView sectionTitle = (TextView) findViewById(R.id.list_item_section_text);
        sectionTitle.setText(section == null ? "" : section.title);
        sectionTitle.setTextColor(ContextCompat.getColor(this, R.color.coloreSecondo));
        sectionTitle.setGravity(Gravity.CENTER);

        PinnedSectionListView simpleListView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        adapter = new HeaderAdapter(this, items);
        simpleListView.setAdapter(adapter);
        simpleListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        simpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects every row the HeaderAdapter returns to be a SectionItem.
                SectionItem currentItem = (SectionItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(TitleSectionItemList.this, CorsiItemDettaglio.class);
                // Filling the image mutates the child held by the section, so the inherited image
                // stays on later taps.
                if(section != null && (currentItem.imageUrl == null || currentItem.imageUrl.trim().equals("")))
                    currentItem.imageUrl = section.imageUrl;
                intent.putExtra("SectionItem",currentItem);
                TitleSectionItemList.this.startActivity(intent);
            }
        });
    }


}
