/*
 * Shows a received notification full screen, with its image and text, and acts as the full-screen
 * image loader for the gallery library. onCreate reads the extras written by MyWorkService and
 * builds the screen only when extras exist. Tapping the image opens the gallery with that single
 * URL, and the gallery then calls back into loadFullScreenImage. onBackPressed checks whether
 * another screen of the app is running and, if none is, opens MainActivity instead of closing the
 * app.
 */
package it.syberel.centriestetici;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter.FullScreenImageLoader {


    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // At most 10 tasks are checked, and only the top activity of each one is looked at.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
        String currentActivity;
        boolean empty=false;
        for(int i=0; i<runningTasks.size(); i++) {
            Log.i("NotificationActivity", runningTasks.get(i).topActivity.getClassName());
            currentActivity=runningTasks.get(i).topActivity.getClassName();
            // Despite its name, empty becomes true when some task's top activity is another class
            // of the app's package, meaning normal back navigation has an app screen to return to.
            if(currentActivity.startsWith("it.syberel") && !currentActivity.equals(getClass().getName())) { empty = true; break; }
        }
        if(empty)
        super.onBackPressed();
        else {
            // With no other app screen found, back opens the main screen instead of leaving the
            // app.
            Intent intent = new Intent(NotificationActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras nothing is inflated, and the activity stays blank.
        if( b!= null ) {
            String type = b.getString("type", "");
            // The default also applies when the key holds null, so a null title sent by
            // MyWorkService is shown as the app name.
            String title = b.getString("title", this.getString(R.string.app_name));
            String subtitle = b.getString("subtitle", "");
            String body = b.getString("body", "");
            String mediaUrl = b.getString("mediaUrl", "");
            // MyWorkService never puts color, icon or badge, so when the activity is opened from
            // that notification these are always the defaults, and they are only logged.
            String color = b.getString("color", "#9e9e9e");
            String icon = b.getString("icon", "");
            String badge = b.getString("badge", "0");

            Log.d("NotificationActivity", "Message Notification type: " + type);
            Log.d("NotificationActivity", "Message Notification title: " + title);
            Log.d("NotificationActivity", "Message Notification subtitle: " + subtitle);
            Log.d("NotificationActivity", "Message Notification body: " + body);
            Log.d("NotificationActivity", "Message Notification mediaUrl: " + mediaUrl);
            Log.d("NotificationActivity", "Message Notification color: " + color);
            Log.d("NotificationActivity", "Message Notification icon: " + icon);
            Log.d("NotificationActivity", "Message Notification badge: " + badge);

            // requestWindowFeature must come before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.notification_activity);
            ButterKnife.bind(NotificationActivity.this);
            // Registers this activity as the gallery's loader, so the full-screen gallery later
            // calls loadFullScreenImage for each image.
            FullScreenImageGalleryActivity.setFullScreenImageLoader(this);



            ImageView imageView = (ImageView) findViewById(R.id.imageNotifica);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery receives a one-element list holding mediaUrl at position 0, even
                    // when mediaUrl is the empty default.
                    Intent intent = new Intent(NotificationActivity.this, FullScreenImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> photoUrls = new ArrayList<>();
                    photoUrls.add(mediaUrl);
                    bundle.putStringArrayList("KEY_IMAGES", photoUrls);
                    bundle.putInt("KEY_POSITION", 0);
                    intent.putExtras(bundle);
                    NotificationActivity.this.startActivity(intent);
                }
            });



            Resources r = getResources();
            Configuration c = r.getConfiguration();
            DisplayMetrics d = r.getDisplayMetrics();
            // screenWidthDp times density is about the screen width in pixels, and scaling it by
            // height over width gives about the screen height: 360 dp at density 3 on a 1080x2340
            // screen gives 2340, so the image is 780 pixels tall.
            double altezza = (double) c.screenWidthDp * d.density * d.heightPixels / d.widthPixels;
            imageView.getLayoutParams().height = (int)(altezza / 3);

            imageView.requestLayout();

            View scrollView = findViewById(R.id.srollViewIDNotifica);

            TextView labelTitle = (TextView) findViewById(R.id.labelTitleNotifica);
            labelTitle.setText(title);

            TextView labelBody = (TextView) findViewById(R.id.labelBodyNotifica);
            labelBody.setText(body);

            // The image load is handed to AppUtils together with the scroll view and the title
            // label.
            AppUtils.loadTintedImage(NotificationActivity.this, imageView, scrollView, labelTitle, mediaUrl, null, null);



            // The body takes whatever text colors the title has at this point, so the two labels
            // match.
            labelBody.setTextColor(labelTitle.getTextColors());
        }
    }

    @Override
    public void loadFullScreenImage(ImageView imageView, String url, int position, LinearLayout shim) {
        // The shim behind each gallery image is painted black; an empty or null URL clears the
        // image instead of loading it.
        shim.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else {
            AppUtils.loadSizedImage(imageView.getContext(), imageView, url, position, 0);
        }
    }
}
