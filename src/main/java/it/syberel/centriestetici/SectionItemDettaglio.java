/*
 * Detail screen for one SectionItem passed in the Intent extras. It shows the item's image, title
 * and description. Colors come either from the item's hex strings or from tinting derived from the
 * image. At most one of two action buttons is shown: the top one for highlighted items, the bottom
 * one otherwise. Both route the item's link through handleLink, which rereads the item from the
 * activity's Intent and dispatches on the link prefix. Tapping the image opens a full-screen
 * gallery. This activity registers itself as the gallery's image loader, so the gallery calls back
 * loadFullScreenImage to draw the picture.
 */
package it.syberel.centriestetici;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;

import app.detail.AppUtils;
import app.detail.App;
import app.detail.SectionItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

/**
 * Implementing the gallery's loader interface lets this activity draw images inside the
 * full-screen gallery.
 */
public class SectionItemDettaglio extends AppCompatActivity implements com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter.FullScreenImageLoader {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dettaglio_title_section_item);

        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing item leave the bare layout, with no listeners and no data.
        if(extras == null) {
            return;
        }

        final SectionItem item = (SectionItem) extras.get("SectionItem");
        if(item==null) {
            return;
        }

        // Set the butterknife members
        ButterKnife.bind(this);
        // Register this activity with the image gallery activity so we get the image loading callbacks
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

        // The image click hands the gallery a one-element list holding the item's image URL,
        // starting at position 0.
        final ImageView image = (ImageView) findViewById(R.id.imageDett);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SectionItemDettaglio.this, FullScreenImageGalleryActivity.class);
                int position = 0;
                Bundle args = new Bundle();
                ArrayList<String> arrayList=new ArrayList<String>();
                arrayList.add(item.imageUrl);
                args.putStringArrayList("KEY_IMAGES", arrayList);
                args.putInt("KEY_POSITION", position);
                intent.putExtras(args);
                startActivity(intent);
            }
        });

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();

// get width in pixels
        double widthPx = (double) config.screenWidthDp * metrics.density;
        // screenWidthDp times density approximates the width in pixels. Scaling it by
        // heightPixels/widthPixels turns that into roughly the screen height. For example, 360dp
        // at density 3 gives 1080, and with 2340x1080 pixels gives 2340, so the image becomes
        // 780px tall (a third).
        widthPx = widthPx * metrics.heightPixels / metrics.widthPixels;
        image.getLayoutParams().height = (int) (widthPx / 3);
        image.requestLayout();

        // This scroll container is the view that receives the background color, either set
        // explicitly or passed to loadTintedImage.
        View layout = findViewById(R.id.srollViewID);

        TextView labelTitle = findViewById(R.id.labelTitle);
        labelTitle.setText(item.title);
        labelTitle.setTextAlignment(App.appConfig.centerTitle ? TextView.TEXT_ALIGNMENT_CENTER : TextView.TEXT_ALIGNMENT_TEXT_START);

        TextView labelDesc = findViewById(R.id.labelDesc);
        labelDesc.setText(item.description);
        labelDesc.setTextAlignment(App.appConfig.centerDescription ? TextView.TEXT_ALIGNMENT_CENTER : TextView.TEXT_ALIGNMENT_TEXT_START);

        TextView bmp = findViewById(R.id.actiombtntop);
        TextView bmp2 = findViewById(R.id.actiombtn);

        boolean colorApplied = false;

        // Explicit colors are used only when both textColor and backgroundColor are non-null and
        // start with '#', the form Color.parseColor reads, such as #RRGGBB or #AARRGGBB.
        if (item.textColor != null && item.textColor.startsWith("#") && item.backgroundColor != null && item.backgroundColor.startsWith("#")) {
            // Unlike the else branch, the layout and title label are not handed to loadTintedImage
            // here, because their colors are set explicitly just below from the item.
            AppUtils.loadTintedImage(this, image, null, null, item.imageUrl, bmp, bmp2);
            layout.setBackgroundColor(Color.parseColor(item.backgroundColor));
            labelTitle.setTextColor(Color.parseColor(item.textColor));
            if (item.accentColor != null && item.accentColor.startsWith("#"))
                labelDesc.setTextColor(Color.parseColor(item.accentColor));
            else
                labelDesc.setTextColor(labelTitle.getTextColors());
            // This flag tells both button blocks below that the item's colors were parsed and may
            // be applied to the buttons.
            colorApplied = true;
        } else {
            AppUtils.loadTintedImage(this, image, layout, labelTitle, item.imageUrl, bmp, bmp2);
            labelDesc.setTextColor(labelTitle.getTextColors());
        }

        // The top button needs a highlighted item with a non-null, non-empty link and label. The
        // check at 324 is the same but with highlighted false, so at most one button is shown.
        // With no link or label, both are hidden.
        if (item.highlighted && item.link != null && item.label != null && !item.label.equals("") && !item.link.equals("")) {
            bmp.setText(item.label);
            bmp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleLink(SectionItemDettaglio.this);
                }
            });

            if(colorApplied)
            {
                // Button colors are inverted relative to the page: the background color becomes
                // the button text, and the text color becomes the fill. The cast expects the
                // button's background drawable to be a GradientDrawable.
                bmp.setTextColor(Color.parseColor(item.backgroundColor));
                GradientDrawable drawable = (GradientDrawable) bmp.getBackground();
                drawable.setColor(Color.parseColor(item.textColor));
            }

        } else
            bmp.setVisibility(View.GONE);

        if (!item.highlighted && item.link != null && item.label != null && !item.label.equals("") && !item.link.equals("")) {
            bmp2.setText(item.label);
            bmp2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleLink(SectionItemDettaglio.this);
                }
            });
            if(colorApplied)
            {
                bmp2.setTextColor(Color.parseColor(item.backgroundColor));
                GradientDrawable drawable = (GradientDrawable) bmp2.getBackground();
                drawable.setColor(Color.parseColor(item.textColor));
            }
        } else
            bmp2.setVisibility(View.GONE);

    }

    public static void handleLink(SectionItemDettaglio dettaglio) {
        Bundle extras = dettaglio.getIntent().getExtras();

        SectionItem item = (SectionItem) extras.get("SectionItem");
        if (item.link != null && (item.link.startsWith("http") || item.link.startsWith("www"))) {
            Intent intent = new Intent(dettaglio, WebActivity.class);
            intent.putExtra("newUrl", item.link.trim());
            dettaglio.startActivity(intent);
        } else if (item.link != null && item.link.startsWith("tel://")) {
            String[] phoneAction = item.link.trim().split("://");
            // Tablets show the number in an alert instead of starting the dialer.
            if (dettaglio.getResources().getBoolean(R.bool.isTablet)) {
                AppUtils.showAlert(dettaglio, dettaglio.getString(R.string.Phone), phoneAction[1].trim(), false);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneAction[1].trim()));
                // If no dialer can be started, the error is only printed and the tap has no
                // effect.
                try {
                    dettaglio.startActivity(intent);
                } catch (SecurityException | ActivityNotFoundException e) {
                    // Could not call, let`s ignore it
                    e.printStackTrace();
                }
            }
        } else if (item.link != null && item.link.startsWith("mail://")) {
            String[] mailAction = item.link.trim().split("://");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A bare "mailto:" limits handlers to email apps. The recipient from the link goes in
            // EXTRA_EMAIL as a one-element array.
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAction[1].trim()});
            // resolveActivity returns null when no installed app can handle the intent. In that
            // case an alert suggests installing an email client instead of starting anything.
            if (intent.resolveActivity(dettaglio.getPackageManager()) == null) {
                AppUtils.showAlert(dettaglio, dettaglio.getString(R.string.NoEmailClient), dettaglio.getString(R.string.SuggestEmailClient), false);
            } else
                dettaglio.startActivity(intent);
        } else if (item.link != null && item.link.startsWith("openinstore:")) {
            // Splitting on the prefix leaves an empty first element. For example,
            // "openinstore:com.example" gives ["", "com.example"], so index 1 is the package id.
            String[] openInStore = item.link.trim().split("openinstore:");
            try {
                dettaglio.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + openInStore[1])));
            } catch (ActivityNotFoundException anfe) {
                // When no app handles market: URIs, the same package id is opened on the Play
                // Store web page.
                dettaglio.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + openInStore[1])));
            }
        } else if (item.link != null && item.link.startsWith("openinbrowser:")) {
            String[] openInBrowser = item.link.trim().split("openinbrowser:");
            // Whatever follows the prefix is parsed as the URI and passed to ACTION_VIEW, so the
            // system picks the handling app.
            dettaglio.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openInBrowser[1])));
        }
    }

    /**
     * Gallery callback for each page. It paints the page container black, then loads the image
     * sized for that position. An empty or null URL clears the view instead.
     */
    @Override
    public void loadFullScreenImage(ImageView view, String imageUrl, int position, LinearLayout l) {
        l.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        if (!TextUtils.isEmpty(imageUrl)) {
            AppUtils.loadSizedImage(view.getContext(), view, imageUrl, position, 0);
        } else {
            view.setImageDrawable(null);
        }
    }

}
