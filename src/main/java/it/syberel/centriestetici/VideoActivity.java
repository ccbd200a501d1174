/*
 * Builds a list of videos for one menu category from App.appConfig.galleryItems and opens the
 * chosen entry. Matching "V" items are first reduced to their distinct gallery codes. When there
 * are several codes, each gallery becomes one group; otherwise each video becomes its own group.
 * Groups are sorted and each becomes a one-child Section shown in a PinnedSectionListView, so list
 * position i is group i. A click either reopens this activity filtered to that gallery or sends a
 * video id to YoutubeActivity.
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

import app.detail.App;
import app.detail.DateGroup;
import app.detail.ListItem;
import app.detail.Section;
import app.detail.SectionAdapter2;
import app.detail.SectionItem;
import app.detail.VideoItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Collections;

public class VideoActivity extends AppCompatActivity {

    public SectionAdapter2 adapter;
    public ArrayList<Section> sections = new ArrayList<>();
    public ArrayList<ListItem> items = new ArrayList<>();
    public ArrayList<DateGroup> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.altro_activity);

        // codMen and codGal default to -1 when absent. For codGal, -1 means no gallery filter,
        // while codMen is compared directly, so a missing value only matches items whose category
        // is -1.
        final int codMen = getIntent().getIntExtra("codMen", -1);
        final int codGal = getIntent().getIntExtra("codGal", -1);
        final boolean ascending = getIntent().getBooleanExtra("ordAsc", false);

        // distinct gallery codes of the matching videos
        ArrayList<Integer> galleries = new ArrayList<>();
        // Repeated codes are skipped, so galleries holds each gallery code once in first-seen
        // order. Its size decides below whether videos are grouped by gallery or listed one by
        // one.
        for (VideoItem image : App.appConfig.galleryItems)
            if (image.type.equals("V") && codMen == image.category &&
                    (codGal == -1 || codGal == image.code)) {
                boolean isNew = true;
                for (Integer item : galleries)
                    if (item == image.code) {
                        isNew = false;
                        break;
                    }
                if (isNew) galleries.add(image.code);
            }

        for (VideoItem image : App.appConfig.galleryItems)
            if (image.type.equals("V") && codMen == image.category &&
                    (codGal == -1 || codGal == image.code)) {
                // Worked example: matching videos with codes 5, 5, 7 give galleries [5, 7] and
                // groups {5: two videos} and {7: one video}. With codGal 5 only code 5 matches,
                // galleries has size 1, the merge test never passes, and each video gets its own
                // group.
                boolean newGroup = true;
                for (DateGroup group : groups)
                    if (group.code == image.code && galleries.size() > 1) {
                        group.items.add(image);
                        newGroup = false;
                        break;
                    }
                if (newGroup || codGal != -1 || galleries.size() <= 1) {
                    DateGroup group = new DateGroup();
                    group.code = image.code;
                    group.position = image.position;
                    group.items = new ArrayList<>();
                    group.items.add(image);
                    groups.add(group);
                }
            }

        // Collections.sort is stable, so the second sort by code decides the final order and this
        // position sort only settles ties between groups with equal codes.
        Collections.sort(groups, ascending ? DateGroup.byPositionAsc : DateGroup.byPositionDesc);
        Collections.sort(groups, ascending ? DateGroup.byCodeAsc : DateGroup.byCodeDesc);

        for (DateGroup group : groups) {
            Collections.sort(group.items, ascending ? VideoItem.byPositionAsc : VideoItem.byPositionDesc);
            // The representative video is the first after sorting when ascending and the last
            // otherwise. Its image becomes the section image, and its description (one gallery) or
            // its time (several galleries) becomes the title.
            VideoItem image = group.items.get(ascending ? 0 : group.items.size() - 1);
            Section section = new Section();
            section.imageUrl = image.imageUrl;
            section.title = galleries.size() <= 1 ? image.description : image.time;
            SectionItem contact = new SectionItem();
            contact.imageUrl = section.imageUrl;
            contact.title = section.title;
            ArrayList<SectionItem> children = new ArrayList<>();
            children.add(contact);
            section.children = children;
            sections.add(section);
        }

        // items holds exactly the sections in group order, which is what lets the click handler
        // read groups.get(position).
        items.addAll(sections);

        PinnedSectionListView listView = findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter = new SectionAdapter2(this, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        final VideoActivity activity = this;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows of view type 1 respond. A group of several videos seen without a
                // gallery filter reopens this activity with codGal set; there each video is its
                // own group, so the next click plays it. Otherwise the first 17 characters of
                // videoUrl are dropped and the rest is sent as the video id.
                if (adapter.getItemViewType(position) == 1) {
                    DateGroup group = groups.get(position);
                    VideoItem image = group.items.get(ascending ? 0 : group.items.size() - 1);
                    if (group.items.size() > 1 && codGal == -1) {
                        Intent dia = new Intent(activity, VideoActivity.class);
                        dia.putExtra("codMen", image.category);
                        dia.putExtra("codGal", image.code);
                        dia.putExtra("ordAsc", ascending);
                        startActivity(dia);
                    } else {
                        String url = image.videoUrl.substring(17);
                        Intent youtube = new Intent(activity, YoutubeActivity.class);
                        youtube.putExtra("videoId", url);
                        startActivity(youtube);
                    }
                }
            }
        });
    }
}
