/*
 * Lists the people whose menuCode matches the "codMen" extra, sorted by full name, under a single
 * section header in a pinned-section list. The global appConfig supplies both the people and the
 * schedules that the adapter also receives. Tapping a person row opens InsegnanteDettaglio with
 * that PersonItem under "Insegnante".
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.App;
import app.detail.Category;
import app.detail.ListItem;
import app.detail.PersonItem;
import app.detail.SectionAdapter;
import app.detail.SectionHeader;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InsegnantiActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.basic_table_view);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no "codMen" extra the code is 0, so only people with menuCode 0 are listed.
        int codMen=getIntent().getIntExtra("codMen",0);
        ArrayList<PersonItem> teacher=App.appConfig.teachers;
        List<PersonItem> listaInsegnanti=new ArrayList<PersonItem>();
        for (PersonItem insegn:teacher){
            if (insegn.menuCode==codMen){
                listaInsegnanti.add(insegn);
            }
        }
        // Sorting happens before the header is added, so the header stays at position 0 and only
        // the people are reordered.
        Collections.sort(listaInsegnanti, PersonItem.byFullName);
        // The schedules go to the adapter along with the rows.
        ArrayList<Category> categoryArrayList=App.appConfig.schedules;
        SectionHeader sectionHeader=new SectionHeader(getString(R.string.insegnante).toUpperCase());
        ArrayList<ListItem> items=new ArrayList<ListItem>();
        items.add(sectionHeader);
        items.addAll(listaInsegnanti);


        PinnedSectionListView listView=(PinnedSectionListView)findViewById(R.id.basic_list_view);
        final SectionAdapter adapter=new SectionAdapter(this,items,categoryArrayList);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        final InsegnantiActivity activity=this;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows the adapter reports as disabled are ignored, and only PersonItem rows open
                // the detail, so tapping the header does nothing.
                if (adapter.isEnabled(position)){
                    Object listItem = parent.getItemAtPosition(position);
                    if (listItem instanceof PersonItem) {
                        PersonItem item = (PersonItem) parent.getItemAtPosition(position);
                        Intent newActivity = new Intent(activity, InsegnanteDettaglio.class);
                        newActivity.putExtra("Insegnante", item);
                        startActivity(newActivity);
                    }
                }
            }
        });
    }
}
