/*
 * Lists the service sections that belong to one menu code. It filters App.appConfig.services by
 * the "codMen" extra and may sort them by descending order. The sections are shown through
 * SectionAdapter2 in a pinned-section list. Tapping a section that has exactly one child opens
 * that child directly, with link routing much like SectionItemDettaglio.handleLink. This version
 * adds an "app:" case and falls back to the detail screen. The items list holds the same Section
 * objects as sections.
 */
package it.syberel.centriestetici;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.App;
import app.detail.AppUtils;
import app.detail.ListItem;
import app.detail.SectionAdapter2;
import app.detail.Section;
import app.detail.SectionItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Collections;

public class ServiziActivity extends AppCompatActivity {
    public SectionAdapter2 adapter;
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    public ArrayList<Section> sections=new ArrayList<Section>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.altro_activity);

        // The default -1 applies when the extra is absent. If no section's menuCode matches, the
        // list stays empty.
        int codMen = getIntent().getIntExtra("codMen",-1);
        boolean isExpanded=true;
        for (Section section:App.appConfig.services)
            if(section.menuCode==codMen) {
                sections.add(section);
                // isExpanded ends up as the flag of the last matching section. Only when that flag
                // is false are the sections sorted by descending order; otherwise the
                // configuration order is kept.
                isExpanded=section.expanded;
            }
        if(!isExpanded)
            Collections.sort(sections, Section.BY_ORDER_DESC);
        items.addAll(sections);

        PinnedSectionListView simpleListView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        simpleListView.setDividerHeight(0);
        adapter = new SectionAdapter2(this, items);
        simpleListView.setAdapter(adapter);
        simpleListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        simpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows of view type 1 react to taps; other row types are ignored.
                if (adapter.getItemViewType(position) == 1) {
                    ListItem item = (ListItem) parent.getItemAtPosition(position);
                    if (item instanceof Section) {
                        Section sec = (Section) parent.getItemAtPosition(position);
                        // The combined test amounts to exactly one child. Sections with none or
                        // several children do nothing on tap here.
                        if (sec.children != null && sec.children.size() > 0 && sec.children.size() == 1) {
                            SectionItem currentItem = sec.children.get(0);
                            // A child with no image inherits the section's image. This writes into
                            // the child object held by the app configuration, so the change
                            // persists for later taps and screens.
                            if(currentItem.imageUrl==null || currentItem.imageUrl.trim().equals(""))
                                currentItem.imageUrl=sec.imageUrl;

                            // Branches that launch their own activity or alert leave intent null.
                            // Only the branches that assign it are started at the end.
                            Intent intent=null;

                            if (currentItem.link != null && (currentItem.link.startsWith("http") || currentItem.link.startsWith("www"))) {
                                intent = new Intent(ServiziActivity.this, WebActivity.class);
                                intent.putExtra("newUrl", currentItem.link.trim());
                            } else if (currentItem.link != null && currentItem.link.startsWith("tel://")) {
                                String[] phoneAction = currentItem.link.trim().split("://");
                                if (getResources().getBoolean(R.bool.isTablet)) {
                                    AppUtils.showAlert(ServiziActivity.this, ServiziActivity.this.getString(R.string.Phone), phoneAction[1].trim(), false);
                                } else {
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    dialIntent.setData(Uri.parse("tel:" + phoneAction[1].trim()));
                                    try {
                                        ServiziActivity.this.startActivity(dialIntent);
                                    } catch (SecurityException e) {
                                        // Could not call, let`s ignore it
                                        e.printStackTrace();
                                    }
                                }
                            } else if (currentItem.link != null && currentItem.link.startsWith("app:")) {
                                // "app:name" splits into two parts and opens the named menu page.
                                // "app:name:3" splits into three parts and opens that page with id
                                // 3. MainActivity is then started in both cases.
                                String[] screenName = currentItem.link.trim().split(":");
                                if (screenName.length == 2)
                                    App.openMenuPage(screenName[1].trim());
                                else
                                    App.openMenuPageWithId(screenName[1].trim(), Integer.valueOf(screenName[2]));
                                intent = new Intent(ServiziActivity.this, MainActivity.class);
                            } else if (currentItem.link != null && currentItem.link.startsWith("openinstore:")) {
                                String[] openInStore = currentItem.link.trim().split("openinstore:");
                                try {
                                    ServiziActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + openInStore[1])));
                                } catch (ActivityNotFoundException anfe) {
                                    ServiziActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + openInStore[1])));
                                }
                            } else if (currentItem.link != null && currentItem.link.startsWith("openinbrowser:")) {
                                String[] openInBrowser = currentItem.link.trim().split("openinbrowser:");
                                ServiziActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openInBrowser[1])));
                            } else {
                                // Any other link, or a null link, opens the detail screen. The
                                // "SectionItem" key is the one SectionItemDettaglio reads.
                                intent = new Intent(ServiziActivity.this, SectionItemDettaglio.class);
                                intent.putExtra("SectionItem", currentItem);
                            }

                            if (intent != null) {
                                ServiziActivity.this.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }


}
