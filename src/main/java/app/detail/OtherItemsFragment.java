/*
 * Builds a list of video rows from App.appConfig.galleryItems, keeping only type "V" entries in
 * selectedCategory, and shows them in a PinnedSectionListView through SectionAdapter2. Videos are
 * grouped by gallery code when the category spans more than one code; otherwise each video forms
 * its own group. Each group becomes one Section. A click opens either a single video in
 * YoutubeActivity or the whole gallery in VideoActivity. selectedCategory and ascending are read
 * in onViewCreated, so they must be set before the view is created.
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

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.centriestetici.VideoActivity;
import it.syberel.centriestetici.YoutubeActivity;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherItemsFragment extends Fragment {

    public SectionAdapter2 sectionAdapter;
    public ArrayList<Section> sectionItems = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();

    /**
     * Stays -1 until a caller sets it, and then matches only items whose category equals it.
     */
    public int selectedCategory = -1;
    public boolean ascending = false;
    public ArrayList<DateGroup> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.altro_activity, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Cleared first so that a recreated view does not append to rows left from an earlier
        // pass.
        groups.clear();
        sectionItems.clear();
        listItems.clear();
        final List<Integer> codes = new ArrayList<>();
        // The first pass collects the distinct gallery codes; their count decides below whether
        // videos are grouped.
        for(VideoItem v : App.appConfig.galleryItems) {
            boolean vals = v.type.equals("V");
            if(vals && selectedCategory == v.category) {
                boolean found = false;
                for (int c : codes) if (c == v.code) {
                    found = true;
                    break;
                }
                if (!found) codes.add(v.code);
            }
        }

        for(VideoItem v : App.appConfig.galleryItems) {
            boolean vals = v.type.equals("V");
            if(vals && selectedCategory == v.category) {
                boolean found = false;
                for (DateGroup group : groups) {
                    // Merging happens only with more than one code. For example, with codes 4 and
                    // 9, two videos under 4 and one under 9 make two groups. Each group keeps the
                    // position of its first video.
                    if (group.code == v.code && codes.size() > 1) {
                        group.items.add(v);
                        found = true;
                        break;
                    }
                }
                // with a single gallery every video gets a row of its own
                if (!found || codes.size() <= 1) {
                    DateGroup dateGroup = new DateGroup();
                    dateGroup.code = v.code;
                    dateGroup.position = v.position;
                    dateGroup.items = new ArrayList<VideoItem>();
                    dateGroup.items.add(v);
                    groups.add(dateGroup);
                }
            }
        }

        // the sort is stable: the second ordering decides, the first breaks ties
        Collections.sort(groups, ascending? DateGroup.byPositionAsc: DateGroup.byPositionDesc);
        Collections.sort(groups, ascending? DateGroup.byCodeAsc: DateGroup.byCodeDesc);

        for(DateGroup group: groups) {
            // Whichever direction is chosen, the element picked next has the lowest position:
            // index 0 after an ascending sort, or the last index after a descending one.
            Collections.sort(group.items, ascending? VideoItem.byPositionAsc: VideoItem.byPositionDesc);
            ArrayList<VideoItem> g = group.items;
            VideoItem v = g.get(ascending? 0: g.size()-1);
            Section gate = new Section();
            gate.imageUrl = v.imageUrl;
            // Multi-gallery sections are titled with the video's time, and single-gallery sections
            // with its description.
            gate.title = codes.size() > 1? v.time: v.description;
            ArrayList<SectionItem> children = new ArrayList<>();
            SectionItem child = new SectionItem();
            child.imageUrl = gate.imageUrl;
            child.title = gate.title;
            children.add(child);
            gate.children = children;
            sectionItems.add(gate);
        }
        // listItems holds exactly one Section per group in group order, which the click handler
        // relies on when it indexes groups by list position.
        listItems.addAll(sectionItems);
        PinnedSectionListView listView = view.findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        listView.setAdapter(sectionAdapter = new SectionAdapter2(requireContext(), listItems));

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final Context context = requireContext();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                // Only rows whose adapter view type is 1 respond to clicks.
                if(sectionAdapter.getItemViewType(position) == 1) {
                    DateGroup group = groups.get(position);
                    ArrayList<VideoItem> g = group.items;
                    // Picks the same lowest-position video used for the section's image and title.
                    VideoItem v = g.get(!ascending? g.size()-1: 0);
                    // A one-video group, or a category with a single gallery, plays that video
                    // directly. Otherwise the gallery's category, code and sort direction are
                    // passed to VideoActivity.
                    if(group.items.size() == 1 || codes.size() <= 1) {
                        // the video id follows a fixed-length URL prefix
                        String videoId = v.videoUrl.substring(17);
                        Intent intent = new Intent(context, YoutubeActivity.class);
                        intent.putExtra("videoId", videoId);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("codMen", v.category);
                        intent.putExtra("codGal", v.code);
                        intent.putExtra("ordAsc", ascending);
                        startActivity(intent);
                    }
                }
            }
        });

    }
}
