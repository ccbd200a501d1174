// Stand-in for the ImageGallery library's com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter (not served by any registry).
package com.etiennelawlor.imagegallery.library.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per image: an ImageView inside a LinearLayout, both handed to the full-screen loader.
 */
public class FullScreenImageGalleryAdapter extends PagerAdapter {

    private final List<String> images;
    private FullScreenImageLoader fullScreenImageLoader;

    public interface FullScreenImageLoader {
        void loadFullScreenImage(ImageView iv, String imageUrl, int width, LinearLayout bglinearLayout);
    }

    public FullScreenImageGalleryAdapter(List<String> images) {
        this.images = images;
    }

    public void setFullScreenImageLoader(FullScreenImageLoader loader) {
        this.fullScreenImageLoader = loader;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(container.getContext());
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int width = container.getResources().getDisplayMetrics().widthPixels;
        if (fullScreenImageLoader != null)
            fullScreenImageLoader.loadFullScreenImage(imageView, images.get(position), width, linearLayout);
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
