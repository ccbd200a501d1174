/*
 * Shows one SectionItem as a detail screen: a tappable image sized to a third of the screen
 * height, the description, and at most one action button, either at the top or at the bottom. The
 * item's colours are applied here when both text and background colours are given; otherwise
 * styling is left to AppUtils.loadTintedImage. Each button calls handleLink, which picks a target
 * by the link's prefix: web page, dialer, mail client, store listing or browser. The fragment also
 * acts as the full-screen gallery's image loader, through loadFullScreenImage.
 */
package app.detail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;

import it.syberel.centriestetici.WebActivity;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class DetailFragment extends Fragment implements com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter.FullScreenImageLoader {

    /**
     * Must be assigned before onViewCreated runs. When it is null, the inflated layout stays
     * unpopulated and no listeners are attached.
     */
    public SectionItem item = null;

    public DetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dettaglio_title_section_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (item == null) return;
        // Binds against the host activity rather than this fragment's view.
        ButterKnife.bind(getActivity());
        // Registers this fragment with the gallery activity, so the full-screen view opened below
        // loads its image through loadFullScreenImage.
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
        final Context context = getContext();

        final ImageView image = (ImageView) view.findViewById(R.id.imageDett);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery receives a one-element list holding only this item's image, opened
                // at index 0.
                Intent intent = new Intent(context, FullScreenImageGalleryActivity.class);
                Bundle extras = new Bundle();
                ArrayList<String> images = new ArrayList<>();
                images.add(item.imageUrl);
                extras.putStringArrayList("KEY_IMAGES", images);
                extras.putInt("KEY_POSITION", 0);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // screenWidthDp times density gives the screen width in pixels, and the pixel aspect ratio
        // scales it to a height. For 360 dp at density 3 on a 1080x2160 screen: 360*3*2160/1080 =
        // 2160, so the image becomes 720 px tall.
        double height = (double) configuration.screenWidthDp * metrics.density * metrics.heightPixels / metrics.widthPixels;
        // altezza dell'immagine pari ad un terzo dell'altezza dello schermo
        image.getLayoutParams().height = (int) (height / 3.0);
        image.requestLayout();

        final View srollView = view.findViewById(R.id.srollViewID);

        TextView labelTitle = (TextView) view.findViewById(R.id.labelTitle);
        // The title label is always emptied and hidden here; only the description is visible.
        labelTitle.setText("");
        labelTitle.setVisibility(View.GONE);

        TextView labelDesc = (TextView) view.findViewById(R.id.labelDesc);
        labelDesc.setText(item.description);

        TextView actionBtn = (TextView) view.findViewById(R.id.actiombtntop);
        TextView actionBtnBottom = (TextView) view.findViewById(R.id.actiombtn);
        boolean updateDrawable = false;

        // Both colours must be non-null and start with "#". In that case loadTintedImage gets null
        // in place of the scroll view and title, and those colours are set from the item here.
        // Otherwise both views are passed to loadTintedImage.
        if (item.textColor != null && item.textColor.startsWith("#") &&
                item.backgroundColor != null && item.backgroundColor.startsWith("#")) {
            AppUtils.loadTintedImage(context, image, null, null, item.imageUrl, actionBtn, actionBtnBottom);

            srollView.setBackgroundColor(Color.parseColor(item.backgroundColor));
            labelTitle.setTextColor(Color.parseColor(item.textColor));
            // Without a valid accent colour, the description reuses the title's colours so the two
            // labels match.
            if (item.accentColor != null && item.accentColor.startsWith("#"))
                labelDesc.setTextColor(Color.parseColor(item.accentColor));
            else
                labelDesc.setTextColor(labelTitle.getTextColors());
            updateDrawable = true;
        } else {
            AppUtils.loadTintedImage(context, image, srollView, labelTitle, item.imageUrl, actionBtn, actionBtnBottom);
            labelDesc.setTextColor(labelTitle.getTextColors());
        }

        // A highlighted item with a non-empty link and label uses the top button. The opposite
        // check below uses the bottom one, so at most one button shows the label.
        if (item.highlighted && item.link != null &&
                item.label != null && !item.label.equals("") && !item.link.equals("")) {
            actionBtn.setText(item.label);

            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailFragment.handleLink(DetailFragment.this);
                }
            });

            // Swaps the item colours on the button: its text takes the item background and its
            // fill takes the item text colour. The cast assumes the layout gives this button a
            // GradientDrawable background; any other drawable throws ClassCastException.
            if (updateDrawable) {
                actionBtn.setTextColor(Color.parseColor(item.backgroundColor));
                GradientDrawable backgroundGradient = (GradientDrawable) actionBtn.getBackground();
                backgroundGradient.setColor(Color.parseColor(item.textColor));
            }
        } else
            actionBtn.setVisibility(View.GONE);

        if (!item.highlighted && item.link != null &&
                item.label != null && !item.label.equals("") && !item.link.equals("")) {
            actionBtnBottom.setText(item.label);

            actionBtnBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailFragment.handleLink(DetailFragment.this);
                }
            });

            if (updateDrawable) {
                actionBtnBottom.setTextColor(Color.parseColor(item.backgroundColor));
                GradientDrawable backgroundGradient = (GradientDrawable) actionBtnBottom.getBackground();
                backgroundGradient.setColor(Color.parseColor(item.textColor));
            }
        } else
            actionBtnBottom.setVisibility(View.GONE);
    }

    /**
     * Acts on fragment.item.link by prefix, testing the prefixes in order, so the first match
     * wins. A null link or an unknown prefix does nothing.
     */
    public static void handleLink(DetailFragment fragment) {
        // Any link beginning with "http" or "www" opens in the in-app WebActivity, with the
        // trimmed link passed as "newUrl".
        if (fragment.item.link != null && (fragment.item.link.startsWith("http") || fragment.item.link.startsWith("www"))) {
            Intent webView = new Intent(fragment.requireContext(), WebActivity.class);
            webView.putExtra("newUrl", fragment.item.link.trim());
            fragment.startActivity(webView);
        } else if (fragment.item.link != null && fragment.item.link.startsWith("tel://")) {
            String[] splitted = fragment.item.link.trim().split("://");
            // Tablets only show the number in an alert; other devices open the dialer prefilled
            // with it.
            if (fragment.getResources().getBoolean(R.bool.isTablet))
                AppUtils.showAlert(fragment.requireContext(), fragment.requireContext().getString(R.string.Phone), splitted[1].trim(), false);
            else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + splitted[1].trim()));
                // A SecurityException from starting the dialer is only logged, so the tap silently
                // does nothing.
                try {
                    fragment.startActivity(intent);
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            }
        } else if (fragment.item.link != null && fragment.item.link.startsWith("mail://")) {
            String[] splitted = fragment.item.link.trim().split("://");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{splitted[1].trim()});
            if (intent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
                fragment.startActivity(intent);
            } else {
                AppUtils.showAlert(fragment.getContext(), fragment.getString(R.string.NoEmailClient), fragment.getString(R.string.SuggestEmailClient), false);
            }
        } else if (fragment.item.link != null && fragment.item.link.startsWith("openinstore:")) {
            // Splitting "openinstore:com.example" on the prefix gives ["", "com.example"], so
            // index 1 is the package id.
            String[] splitted = fragment.item.link.trim().split("openinstore:");
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + splitted[1])));
            } catch (ActivityNotFoundException anfe) {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + splitted[1])));
            }
        } else if (fragment.item.link != null && fragment.item.link.startsWith("openinbrowser:")) {
            // Everything after "openinbrowser:" is handed untrimmed to whatever app handles
            // ACTION_VIEW for that URI.
            String[] splitted = fragment.item.link.trim().split("openinbrowser:");
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(splitted[1])));
        }
    }

    @Override
    public void loadFullScreenImage(ImageView imageView, String imageUrl, int contentWidth, LinearLayout layout) {
        layout.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        if (!TextUtils.isEmpty(imageUrl))
            AppUtils.loadSizedImage(imageView.getContext(), imageView, imageUrl, contentWidth, 0);
        else
            imageView.setImageDrawable(null);
    }
}
