// Stand-in for the ImageGallery library's com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity (not served by any registry).
package com.etiennelawlor.imagegallery.library.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * A grid of thumbnails (KEY_IMAGES, captions KEY_TITLES, title KEY_TITLE); a tap opens the
 * image in FullScreenImageGalleryActivity.
 */
public class ImageGalleryActivity extends AppCompatActivity implements ImageGalleryAdapter.OnImageClickListener {

    public static final String KEY_IMAGES = "KEY_IMAGES";
    public static final String KEY_TITLES = "KEY_TITLES";
    public static final String KEY_TITLE = "KEY_TITLE";
    private static final int COLUMNS = 3;

    private static ImageGalleryAdapter.ImageThumbnailLoader imageThumbnailLoader;
    private ArrayList<String> images;

    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader loader) {
        imageThumbnailLoader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            images = extras.getStringArrayList(KEY_IMAGES);
            titles = extras.getStringArrayList(KEY_TITLES);
            setTitle(extras.getString(KEY_TITLE));
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        int dimension = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(images, titles, dimension);
        adapter.setOnImageClickListener(this);
        adapter.setImageThumbnailLoader(imageThumbnailLoader);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    public void onImageClick(int position) {
        Intent intent = new Intent(this, FullScreenImageGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(FullScreenImageGalleryActivity.KEY_IMAGES, images);
        bundle.putInt(FullScreenImageGalleryActivity.KEY_POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
