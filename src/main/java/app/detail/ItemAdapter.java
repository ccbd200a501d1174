/*
 * Feeds a pinned-section list that mixes image cells with section headers. CellItem entries get
 * view type 1, are clickable and show an uppercase title over an image. All other entries get type
 * 2 and show a fixed header layout. New cell rows are sized from the screen so that two or three
 * fill its height.
 */
package app.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

    public Context context;
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;

    public static class ViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public View colorMask;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Pinning depends only on position, so the third row is pinned whatever its type.
        return (position == 2);
    }

    public ItemAdapter(Context context, ArrayList<ListItem> values) {
        this.context = context;
        this.items = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Three types keep the returned values 1 and 2 inside the 0 to count-1 range the recycler
        // requires.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        if(obj instanceof CellItem) return 1;
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only cell rows respond to taps, and header rows are disabled.
        return (getItemViewType(position) == 1);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = new ViewHolder();
        final int viewType = getItemViewType(position);
        if(convertView == null) {
            switch (viewType) {
                case 1:
                    v = inflater.inflate(R.layout.spa_cell1, parent, false);
                    holder.titleView = (TextView) v.findViewById(R.id.titleLabelSPA1);
                    holder.imageView = (ImageView) v.findViewById(R.id.imageSPA1);
                    holder.colorMask = v.findViewById(R.id.colormaske);
                    v.setTag(holder);
                    Resources resources = context.getResources();
                    Configuration config = resources.getConfiguration();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    // screenWidthDp times density gives the width in pixels, and scaling by the
                    // pixel aspect ratio gives the height. For example, 360 dp at density 3 on a
                    // 1080 by 2160 screen yields 2160.
                    double height = (double) config.screenWidthDp * dm.density * dm.heightPixels / dm.widthPixels;

                    // getCount includes header entries. With exactly two entries each cell takes
                    // half the height (1080 in the example), otherwise a third (720).
                    if (getCount() == 2){
                        v.getLayoutParams().height = (int) (height/2.0);
                    } else {
                        v.getLayoutParams().height = (int) (height/3.0);
                    }
                    v.requestLayout();
                    // The image and title get the row height too, so they fill the whole cell.
                    holder.imageView.getLayoutParams().height = v.getLayoutParams().height;
                    holder.imageView.requestLayout();
                    holder.titleView.getLayoutParams().height = v.getLayoutParams().height;
                    holder.titleView.requestLayout();

                    break;

                default:
                    // Header rows get no tag. The list recycles views only within the same type,
                    // and the holder is read below only for type 1.
                    v = inflater.inflate(R.layout.section_header_cell, parent, false);
                    break;
            }
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        switch (viewType){
            case 1:
                CellItem item = (CellItem) items.get(position);
                // A hidden item or a blank title clears the text and hides the color mask, so only
                // the image shows.
                if (!item.visible || item.title.trim().equals("")){
                    holder.titleView.setText("");
                    holder.colorMask.setVisibility(View.GONE);
                } else {
                    holder.colorMask.setVisibility(View.VISIBLE);
                    holder.titleView.setText(item.title.toUpperCase());
                }
                // The image load runs on every bind, so a recycled row shows the current item's
                // picture.
                AppUtils.loadSizedImage(this.context, holder.imageView, item.imageUrl, 0, 0);
                break;
        }

        return v;
    }
}
