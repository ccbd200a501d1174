/*
 * Shows the options of one filter facet as a checkable list and keeps the first, "all" entry
 * exclusive with the specific values. Earlier choices are restored from shared preferences, keyed
 * by the facet title. Each tap updates both the ListView's checked state and the options' selected
 * flags, with separate rules for the events facet. The chosen texts are written back to the same
 * preferences key when back is pressed.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.detail.App;
import app.detail.DefaultItem;
import app.detail.OptionAdapter;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RicercaOrariDettaglio extends AppCompatActivity {
    /**
     * Option rows. Index 0 is always the "all" entry placed there by RicercaOrari, and every rule
     * below relies on that position.
     */
    public List<DefaultItem> options = new ArrayList<>();
    /**
     * Facet title. It is used as header text, as the SharedPreferences key for saved choices, and
     * to tell the events facet apart.
     */
    public String filterKey;
    public OptionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_section_item_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // Both extras come from the intent built by RicercaOrari.
        this.filterKey = (String) getIntent().getExtras().get("keyRicerca");
        List<DefaultItem> opzioni = (List<DefaultItem>) getIntent().getExtras().get("OpzioniRicerca");
        if (opzioni!=null)
            this.options.addAll(opzioni);

        List<DefaultItem> values = this.options;
        // The same file name is built in onBackPressed, so choices saved there are read back here.
        SharedPreferences settings = getSharedPreferences(App.preferencePrefix + "." + getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Saved texts from an earlier visit. An empty set (the default, or what is saved when only
        // "all" was kept) leaves "all" selected. If any text was saved, "all" is unselected and
        // each option whose text is in the set is selected. Saved texts that match no option are
        // ignored.
        Set<String> selectedValues = settings.getStringSet(filterKey,new HashSet<String>());
        for (int i=0;i<values.size();i++){
            if (i==0){
                if (selectedValues.size()>0)
                    values.get(i).selected = false;
            } else{
                DefaultItem currentItem = values.get(i);
                if (selectedValues.contains(currentItem.text)){
                    currentItem.selected=true;
                }
            }
        }

        TextView headerSection = (TextView) findViewById(R.id.list_item_section_text);
        headerSection.setText(filterKey);
        headerSection.setTextColor(ContextCompat.getColor(this,R.color.coloreSecondo));
        headerSection.setGravity(Gravity.CENTER);

        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        adapter = new OptionAdapter(this,  this.filterKey, values);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        final Context context = this;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row, then keeps the ListView's checked state and the option's
                // selected flag in step with it.
                CheckedTextView textView = view.findViewById(R.id.labelSectionItem2);
                textView.toggle();
                ListView listView = (ListView) parent;
                listView.setItemChecked(position, textView.isChecked());
                options.get(position).selected=textView.isChecked();
                // Events facet: "all" and the other options act as inverses. Tapping "all" sets
                // every other row to the opposite of it. Tapping any other row sets only "all" to
                // the opposite of that row, since the second loop acts on index 0 alone.
                boolean isEvents =  getString(R.string.Eventi).equals(filterKey);
                if (isEvents){
                    if (position == 0){
                        for (int i=0;i<options.size();i++){
                            if (i==0)
                                continue;
                            listView.setItemChecked(i, !textView.isChecked());
                            ((DefaultItem) ((ListView) parent).getItemAtPosition(i)).selected=!textView.isChecked();
                        }
                    } else {
                        for (int i=0;i<options.size();i++){
                            if (i!=0)
                                continue;
                            listView.setItemChecked(i, !textView.isChecked());
                            ((DefaultItem) ((ListView) parent).getItemAtPosition(i)).selected=!textView.isChecked();
                        }
                    }
                }else {
                    // Other facets: picking a specific option always drops "all". Example with
                    // [all, A, B]: tapping A leaves A only. Tapping B then makes every specific
                    // option selected, so the list collapses back to just "all".
                    if (position != 0) {
                        options.get(0).selected = false;
                        listView.setItemChecked(0, false);
						if (textView.isChecked()){
							boolean allSelected = true;
							for (int i=0;i<options.size();i++){
								if (i==0 || options.get(i).selected)
									continue;
								allSelected = false;
								break;
							}
							if (allSelected){
								for (int i=0;i<options.size();i++){
									if (i==0){
										listView.setItemChecked(i, true);
										((DefaultItem) ((ListView) parent).getItemAtPosition(i)).selected=true;
										} else{
											listView.setItemChecked(i, false);
											((DefaultItem) ((ListView) parent).getItemAtPosition(i)).selected=false;
										}
								}
							}
						}	else {
							// After an uncheck, this scan also covers index 0, which was cleared
							// above. If nothing at all is selected, "all" is checked again so the
							// list never ends empty.
							boolean allSelected = true;
							for (DefaultItem clickedItem : options) {
								if (clickedItem.selected) {
									allSelected = false;
									break;
								}
							}
							if (allSelected) {
								listView.setItemChecked(0, true);
								((DefaultItem) ((ListView) parent).getItemAtPosition(0)).selected = true;
							}
						}
                    } else {
                        // "all" cannot be turned off by tapping it: the list shakes and the toggle
                        // is undone. Choosing it then clears every specific option.
                        if (!textView.isChecked()) {
                            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                            findViewById(R.id.basic_list_view).startAnimation(shake);
                            textView.toggle();
                            listView.setItemChecked(position, textView.isChecked());
                            options.get(position).selected=textView.isChecked();
                        }
                        for (int i=0;i<options.size();i++){
                            if (i==0)
                                continue;
                            listView.setItemChecked(i, false);
                            ((DefaultItem) ((ListView) parent).getItemAtPosition(i)).selected=false;
                        }
                    }
                }
                // Redraws the rows so that flags changed on rows other than the tapped one become
                // visible.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Selections are saved only here. The texts of selected options, skipping index 0, go into
        // a sorted set under the facet title, so "all" is stored as an empty set. apply() updates
        // the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor settings = getSharedPreferences(App.preferencePrefix+"."+getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit();
        Set<String> selectedOptions = new TreeSet<>();
        for (int i=0;i<options.size();i++){
            if (i==0)
                continue;
            if (options.get(i).selected){
                selectedOptions.add(options.get(i).text);
            }
        }
        settings.putStringSet(filterKey,selectedOptions);
        settings.apply();
        // Then passes the back press on to the dispatcher for the usual back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
