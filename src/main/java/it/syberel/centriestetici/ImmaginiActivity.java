package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.detail.ListItem;
import app.detail.DateGroup;
import app.detail.Section;
import app.detail.SectionItem;
import app.detail.SectionAdapter2;
import app.detail.AppUtils;
import app.detail.App;
import app.detail.VideoItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ImmaginiActivity extends AppCompatActivity implements com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter.ImageThumbnailLoader, com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter.FullScreenImageLoader
{
    public SectionAdapter2 adapter;
    public ArrayList<Section> sections = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * dateGroups and sections are kept index for index: the row at position n was built from
     * dateGroups entry n, which the click handler relies on.
     */
    public ArrayList<DateGroup> dateGroups = new ArrayList<>();


    @Override
    public void loadImageThumbnail(final ImageView imageIv, String imageUrl, int size) {
        // Thumbnails are loaded at the requested size for both arguments; an empty URL clears the
        // view.
        if (!TextUtils.isEmpty(imageUrl)) {
            AppUtils.loadSizedImage(imageIv.getContext(), imageIv, imageUrl, size, size);
        } else {
            imageIv.setImageDrawable(null);
        }
    }

    @Override
    public void loadFullScreenImage(final ImageView imageIv, String imageUrl, int errorDrawable, LinearLayout aILayout)
    {
        aILayout.setBackgroundColor(this.getResources().getColor(R.color.coloreNero));
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator picassoBuilder = Picasso.get().load(
                    imageUrl
            );
            // The errorDrawable argument is used as the target width, and height 0 lets Picasso
            // keep the image's aspect ratio.
            picassoBuilder
                    .resize(errorDrawable, 0);
            // Loaded with no callback, so load errors are not reported here.
            picassoBuilder.into(imageIv, null);
        } else {
            imageIv.setImageDrawable(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        setContentView(R.layout.altro_activity);
        // Missing extras give category -1 and descending order.
        int codMen = getIntent().getIntExtra("codMen", -1);
        boolean ordAsc = getIntent().getBooleanExtra("ordAsc", false);
        ImageGalleryActivity.setImageThumbnailLoader(this);
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
        for (VideoItem item : App.appConfig.galleryItems)
        {
            // A linear search over existing groups: the first item with a new code opens a group,
            // and later items with that code are appended in gallery order.
            if (item.type.equals("I") && codMen == item.category)
            {
                boolean noneMatch = true;
                for (DateGroup group : dateGroups)
                {
                    if (group.code == item.code)
                    {
                        noneMatch = false;
                        group.items.add(item);
                        break;
                    }
                }
                if (noneMatch)
                {
                    DateGroup newDateGroup = new DateGroup();
                    newDateGroup.code = item.code;
                    newDateGroup.items = new ArrayList<>();
                    newDateGroup.items.add(item);
                    dateGroups.add(newDateGroup);
                }
            }
        }
        // Groups are ordered by code, ascending only when ordAsc is set.
        Collections.sort(dateGroups, ordAsc ? DateGroup.byCodeAsc : DateGroup.byCodeDesc);
        for (DateGroup group : dateGroups) {
            // Each group holds at least one item, because a group is created together with its
            // first item.
            VideoItem video = group.items.get(0);
            Section section = new Section();
            section.imageUrl = video.imageUrl;
            section.title = video.time;
            SectionItem sectionItem = new SectionItem();
            sectionItem.imageUrl = video.imageUrl;
            sectionItem.title = video.time;
            ArrayList<SectionItem> children = new ArrayList<>();
            children.add(sectionItem);
            section.children = children;
            sections.add(section);
        }
        // Sections are added with no header row, so list positions line up with dateGroups
        // indices.
        listItems.addAll(sections);
        PinnedSectionListView listView = findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        adapter = new SectionAdapter2(this, listItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                int viewType = adapter.getItemViewType(position);
                boolean isItem = viewType == 1;
                if (isItem) {
                    // Uses the list position directly as the group index, which holds only because
                    // no header row comes before the sections.
                    DateGroup group = dateGroups.get(position);
                    String[] urls = new String[group.items.size()];
                    String[] titles = new String[group.items.size()];
                    String title = "";
                    for (int i = 0; i < group.items.size(); i++)
                    {
                        VideoItem item = group.items.get(i);
                        urls[i] = item.imageUrl;
                        // Each image's description becomes its gallery title, while the first
                        // item's time titles the whole gallery.
                        titles[i] = item.description;
                        if (i == 0)
                        {
                            title = item.time;
                        }
                    }
                    Intent intent = new Intent(ImmaginiActivity.this, ImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("KEY_IMAGES", new ArrayList<>(Arrays.asList(urls)));
                    bundle.putStringArrayList("KEY_TITLES", new ArrayList<>(Arrays.asList(titles)));

                    bundle.putString("KEY_TITLE", title);
                    intent.putExtras(bundle);
                    ImmaginiActivity.this.startActivity(intent);
                }
            }
        });
    }
}
