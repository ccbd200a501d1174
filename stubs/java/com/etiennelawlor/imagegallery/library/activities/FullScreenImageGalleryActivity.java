// Stand-in for the ImageGallery library's com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity (not served by any registry).
package com.etiennelawlor.imagegallery.library.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Pages of the images of KEY_IMAGES, starting at KEY_POSITION; the title reads "n of total".
 */
public class FullScreenImageGalleryActivity extends AppCompatActivity {

    public static final String KEY_IMAGES = "KEY_IMAGES";
    public static final String KEY_POSITION = "KEY_POSITION";

    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;
    private ArrayList<String> images = new ArrayList<>();

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getStringArrayList(KEY_IMAGES) != null)
                images = extras.getStringArrayList(KEY_IMAGES);
            position = extras.getInt(KEY_POSITION);
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        FullScreenImageGalleryAdapter adapter = new FullScreenImageGalleryAdapter(images);
        adapter.setFullScreenImageLoader(fullScreenImageLoader);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageTitle(position);
            }
        });
        viewPager.setCurrentItem(position);
        showPageTitle(position);
        setContentView(viewPager);
    }

    private void showPageTitle(int position) {
        if (images.size() > 1)
            setTitle(String.format(Locale.getDefault(), "%d of %d", position + 1, images.size()));
    }
}
