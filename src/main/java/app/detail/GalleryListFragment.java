/*
 * Shows gallery photos of one category as a pinned-section list, one row per group, and opens an
 * image gallery for the tapped group. onViewCreated keeps only App.appConfig.galleryItems of type
 * "I" whose category equals categoryId, groups them by equal code, and sorts the groups with a
 * comparator chosen by sortDescending. Each group then becomes a Section led by its first item's
 * image and time. The fragment also registers itself as the thumbnail and full-screen loader of
 * the gallery activities, which call back into loadImageThumbnail and loadFullScreenImage.
 */
package app.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class GalleryListFragment extends Fragment  implements com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter.ImageThumbnailLoader , com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter.FullScreenImageLoader {
    /**
     * Rebuilt in onViewCreated; items ends up holding only the Section rows given to the adapter.
     */
    public ArrayList<Section> sections = new ArrayList();
    public ArrayList<ListItem> items = new ArrayList();
    /**
     * Compared for equality with each item's category; -1 is matched literally, not treated as all
     * categories.
     */
    public int categoryId = -1;
    public boolean sortDescending = false;
    public ArrayList<DateGroup> groups = new ArrayList();
    public SectionAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.altro_activity, viewGroup, false);
    }




    @Override
    public void loadFullScreenImage(ImageView imageView, String url, int drawableResourceId, LinearLayout loadingContainer) {
        // Paints the loading area black behind the image while it loads.
        loadingContainer.setBackgroundColor(getResources().getColor(R.color.coloreNero));

        if(!TextUtils.isEmpty(url)) {
            RequestCreator requestCreator = Picasso.get().load(url);
            // The int argument is used as the target width in pixels; a height of 0 makes Picasso
            // keep the aspect ratio.
            requestCreator.resize(drawableResourceId, 0);
            requestCreator.into(imageView, null);

        } else
            imageView.setImageDrawable(null);
    }

    @Override
    public void loadImageThumbnail(ImageView imageView, String url, int id) {
        if(!TextUtils.isEmpty(url)) {
            // Thumbnails are requested square, id by id pixels.
            AppUtils.loadSizedImage(imageView.getContext(), imageView, url, id, id);
        } else
            imageView.setImageDrawable(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(getActivity());
        // Static registration: the gallery activities started from the click handler call back
        // into this fragment for their images, so this must run before any gallery opens.
        ImageGalleryActivity.setImageThumbnailLoader(this);
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
        // Cleared first so a recreated view does not append to groups left over from an earlier
        // pass.
        this.groups.clear();
        this.sections.clear();
        this.items.clear();
        Iterator itemIterator = App.appConfig.galleryItems.iterator();

        // The outer loop runs until the iterator is drained; the build-and-return block sits
        // inside the inner do-while and is reached only then.
        while(true) {
            VideoItem videoItem;
            do {
                if(!itemIterator.hasNext()) {
                    // Sorting happens after every group exists, so section order follows the codes
                    // rather than the source order.
                    Collections.sort(this.groups, this.sortDescending?DateGroup.byCodeDesc:DateGroup.byCodeAsc);
                    Iterator iterator = this.groups.iterator();

                    while(iterator.hasNext()) {
                        DateGroup dateGroup = (DateGroup)iterator.next();
                        // Every group holds at least one item, because a group is only created
                        // together with the item that opened it.
                        VideoItem firstVideoItem = dateGroup.items.get(0);
                        final Section section = new Section();
                        section.imageUrl = firstVideoItem.imageUrl;
                        section.title = firstVideoItem.time;
                        // Each section gets a single child that mirrors its own image and title.
                        SectionItem sectionItem = new SectionItem();
                        sectionItem.imageUrl = section.imageUrl;
                        sectionItem.title = section.title;
                        ArrayList sectionItemList = new ArrayList();
                        sectionItemList.add(sectionItem);
                        section.children = sectionItemList;
                        this.sections.add(section);
                    }

                    this.items.addAll(this.sections);
                    PinnedSectionListView mPinnedSectionListView = (PinnedSectionListView)view.findViewById(R.id.basic_list_view);
                    mPinnedSectionListView.setDividerHeight(0);
                    this.adapter = new SectionAdapter2(this.requireContext(), this.items);
                    mPinnedSectionListView.setAdapter(this.adapter);
                    mPinnedSectionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    final Context context = this.requireContext();
                    mPinnedSectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {@Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            boolean isItem;
                            // Only rows of view type 1 react to taps.
                            isItem = (!(GalleryListFragment.this.adapter.getItemViewType(position) == 1)?false:true);

                            if (isItem) {
                                // The tapped position is used directly as an index into the sorted
                                // groups.
                                DateGroup dateGroup = GalleryListFragment.this.groups.get(position);
                                String[] images = new String[dateGroup.items.size()];
                                String[] titles = new String[dateGroup.items.size()];
                                String groupTitle = "";

                                // Builds parallel arrays of image URL and description per photo;
                                // e.g. a group of 3 photos yields 3 URLs, 3 titles and, as gallery
                                // title, the time of photo 0.
                                for (int i = 0; i < dateGroup.items.size(); i++) {
                                    VideoItem videoItem = dateGroup.items.get(i);
                                    images[i] = videoItem.imageUrl;
                                    titles[i] = videoItem.description;
                                    if (i == 0)
                                        groupTitle = videoItem.time;
                                }
                                Intent intent = new Intent(context, ImageGalleryActivity.class);
                                Bundle extras = new Bundle();
                                extras.putStringArrayList("KEY_IMAGES", new ArrayList(Arrays.asList(images)));
                                extras.putStringArrayList("KEY_TITLES", new ArrayList(Arrays.asList(titles)));
                                extras.putString("KEY_TITLE", groupTitle);
                                intent.putExtras(extras);
                                GalleryListFragment.this.startActivity(intent);
                            }

                        }
                    });
                    return;
                }


                videoItem = (VideoItem)itemIterator.next();
            } while(!videoItem.type.equals("I") || this.categoryId != videoItem.category?true:false);

            // found stays true when no existing group has this code, meaning a new group must be
            // created.
            boolean found = true;
            Iterator iterator  = this.groups.iterator();
            while (iterator.hasNext()) {
                DateGroup dateGroup = (DateGroup)iterator.next();
                // Items with an equal code join the same group; e.g. codes 7, 3, 7 in that order
                // give a group 7 with two items and a group 3 with one, before sorting.
                if (dateGroup.code == videoItem.code) {
                    dateGroup.items.add(videoItem);
                    found = false;
                    break;
                }

            }

            if (found) {
                DateGroup newDateGroup = new DateGroup();
                newDateGroup.code = videoItem.code;
                newDateGroup.items = new ArrayList();
                newDateGroup.items.add(videoItem);
                this.groups.add(newDateGroup);
            }

        }
    }
}
