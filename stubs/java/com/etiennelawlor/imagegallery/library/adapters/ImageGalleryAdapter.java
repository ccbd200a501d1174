// Stand-in for the ImageGallery library's com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter (not served by any registry).
package com.etiennelawlor.imagegallery.library.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Grid cells of thumbnails (with an optional caption each); the thumbnail loader draws them.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {

    private final List<String> images;
    private final List<String> titles;
    private final int dimension;
    private OnImageClickListener onImageClickListener;
    private ImageThumbnailLoader imageThumbnailLoader;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface ImageThumbnailLoader {
        void loadImageThumbnail(ImageView iv, String imageUrl, int dimension);
    }

    public ImageGalleryAdapter(List<String> images, List<String> titles, int dimension) {
        this.images = images;
        this.titles = titles;
        this.dimension = dimension;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setImageThumbnailLoader(ImageThumbnailLoader loader) {
        this.imageThumbnailLoader = loader;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new LinearLayout.LayoutParams(dimension, dimension));
        TextView caption = new TextView(parent.getContext());
        caption.setGravity(Gravity.CENTER);
        caption.setMaxLines(2);
        cell.addView(caption, new LinearLayout.LayoutParams(dimension, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(cell, imageView, caption);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        String title = titles != null && position < titles.size() ? titles.get(position) : null;
        holder.caption.setText(title);
        holder.caption.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        if (imageThumbnailLoader != null)
            imageThumbnailLoader.loadImageThumbnail(holder.imageView, images.get(position), dimension);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onImageClickListener != null && adapterPosition != RecyclerView.NO_POSITION)
                    onImageClickListener.onImageClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final TextView caption;

        ImageViewHolder(View view, ImageView imageView, TextView caption) {
            super(view);
            this.imageView = imageView;
            this.caption = caption;
        }
    }
}
