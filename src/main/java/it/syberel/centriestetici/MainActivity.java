/*
 * Drives the menu screen from the shared App.appConfig state. onCreate picks the layout, sets up a
 * notification channel and topic at depth 1, reads a pending menu code from the intent extras,
 * shows or hides the header image and installs the boom menu listeners. It then either starts a
 * JsonLoader thread, when online with no menu items, or calls showLogoAndPrompts directly.
 * showLogoAndPrompts shows the logo, hides it after two seconds at depth 1, and then opens a
 * pending menu item by code or a web page. onBackPressed first pops one submenu level; otherwise
 * it resets state and calls itself again while the state came from cache.
 */
package it.syberel.centriestetici;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nightonke.boommenu.BoomMenuButton;

import com.nightonke.boommenu.OnBoomListenerAdapter;

import app.detail.App;
import app.detail.AppUtils;
import app.detail.JsonLoader;
import app.detail.MenuItem;
import app.detail.WebPageItem;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends MenuActivity implements JsonLoader.LoaderHost
{
    @Override
    public void onBackPressed()
    {
        // A non-empty parentMenuItems means a submenu level is open, so back restores that level
        // instead of leaving the screen.
        if (!(App.appConfig.parentMenuItems == null || App.appConfig.parentMenuItems.isEmpty()))
        {
            // Collapses the boom menu immediately if it is expanded, before its items are swapped.
            boolean isBoomed = App.appConfig.boomMenuButton.isBoomed();

            if(isBoomed)
                App.appConfig.boomMenuButton.reboomImmediately();

            // The order matters: topMenuItems is refilled from the parent list before that list is
            // cleared, and because addAll copies the elements, the later clear does not empty the
            // top list.
            App.appConfig.topMenuItems.clear();
            App.appConfig.topMenuItems.addAll(App.appConfig.parentMenuItems);
            App.appConfig.parentMenuItems.clear();
            refreshMenu();

            // On tablets the circle menu is closed when a refresh is running or when it is
            // currently visible.
            if(App.isTablet) {
                if (App.appConfig.refreshing || App.appConfig.circleMenuView.getVisibility() == View.VISIBLE)
                    App.appConfig.circleMenuView.close(true);
            }
        }
        else
        {
            // Below the root level, back resets the shared state before deciding whether to leave.
            if(App.appConfig.depth > 1)
            {
                App.appConfig.tabPosition = 0;
                App.appConfig.boomMenuButton.reboomImmediately();

                // Read before App.resetState() so that the value from before the reset decides the
                // cache branch.
                boolean fromCache = App.appConfig.fromCache;

                App.resetState();

                if(fromCache)
                {
                    ImageView imageView = findViewById(R.id.myImage);

                    // The header image is loaded unless this is a tablet at depth 1. For example,
                    // a tablet at depth 1 gets GONE, while a phone at any depth loads appName +
                    // ".jpg".
                    if(App.appConfig.depth != 1 || !App.isTablet)
                        AppUtils.loadSizedImage(this, imageView, App.appConfig.appName + ".jpg", 0, 0);
                    else
                        imageView.setVisibility(View.GONE);

                    // keep going back while the state was restored from cache
                    onBackPressed();
                    // The return stops super.onBackPressed from also running, so only the
                    // recursive call decides whether to leave.
                    return;
                }
            }
            else
                App.appConfig.loaded = false;

            // Falls through to MenuActivity's back handling.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Tablets use main_activity; other devices use main_activity2.
        setContentView(App.isTablet ? R.layout.main_activity : R.layout.main_activity2);
        // Relaxes StrictMode so that disk or network calls made on this thread are not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Notification setup runs only on the root screen, at depth 1.
        if(App.appConfig.depth == 1) {
            String notificationChannel = App.notificationChannel;
            // A null or blank channel name skips both the channel creation and the topic
            // subscription.
            if (notificationChannel != null && !notificationChannel.trim().equals("")) {
                // NotificationChannel exists only from API 26 (O). Older versions skip the channel
                // but still subscribe to the topic.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = getString(R.string.default_notification_channel_id);
                    String channelName = App.notificationChannel;
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);

                    if (notificationManager != null)
                        notificationManager.createNotificationChannel(
                                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
                }

                new AppUtils().subscribeToTopic(App.notificationChannel);
            }
        }

        try
        {
            Bundle extras = getIntent().getExtras();

            if(extras != null) {
                Set<String> keys = extras.keySet();

                // codMen is checked first, so when both extras are present only codMen is used.
                if (keys.contains("codMen")) {
                    // A non-numeric value such as "abc" makes Integer.valueOf throw, and the catch
                    // then resets both codes to -1.
                    App.menuCode = Integer.valueOf(extras.getString("codMen", "-1"));
                    Log.d("MainActivity", "CODICE MENU: >>>>>>>>>:" + App.menuCode);
                } else if (keys.contains("nextCodMen")) {
                    App.nextMenuCode = Integer.valueOf(extras.getString("nextCodMen", "-1"));
                    Log.d("MainActivity", "NEXT CODICE MENU: >>>>>>>>>:" + App.nextMenuCode);
                }
            }
        }
        catch (Exception ex)
        {
            Log.d("MainActivity","COD_MEN ERROR PARSE");
            App.menuCode = -1;
            App.nextMenuCode = -1;
        }

        // Same rule as onBackPressed: the image is hidden only for a tablet at the root level.
        boolean isImageNeedToBeSet = App.appConfig.depth > 1 || !App.isTablet;
        ImageView imageView = findViewById(R.id.myImage);

        if(isImageNeedToBeSet) {
            imageView.setVisibility(View.VISIBLE);
            AppUtils.loadSizedImage(this, imageView, App.appConfig.appName + ".jpg", 0, 0);
        }
        else
            imageView.setVisibility(View.GONE);

        // A non-empty "menu" extra replaces topMenuItems. A null or empty extra keeps the current
        // list.
        ArrayList<MenuItem> topMenuItems = (ArrayList<MenuItem>) getIntent().getSerializableExtra("menu");
        if (!(topMenuItems == null || topMenuItems.isEmpty()))
            App.appConfig.topMenuItems = topMenuItems;

        refreshMenu();

        App.appConfig.boomMenuButton.setOnBoomListener(new OnBoomListenerAdapter()
        {
            @Override
            public void onBackgroundClick()
            {
                // Clearing loaded here stops onBoomDidHide from starting the pending intent after
                // the user taps the background.
                App.appConfig.loaded = false;
                BoomMenuButton boomMenuButton = App.appConfig.boomMenuButton;
                // The button stays visible only while the boom menu is cancelable.
                boolean isTouchable = boomMenuButton.isCancelable();
                boomMenuButton.setVisibility(isTouchable ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onBoomWillShow()
            {
                try
                {
                    // The button is hidden while the menu expands. Any failure is only logged.
                    App.appConfig.boomMenuButton.setVisibility(View.INVISIBLE);
                }
                catch (Exception ex)
                {
                    Log.d("MainActivity", "ERROR ON onBoomWillShow");
                }
            }

            @Override
            public void onBoomDidHide()
            {
                // The pending intent starts only when loaded is still true and an intent was set.
                if(App.appConfig.loaded && App.appConfig.pendingIntent != null)
                    MainActivity.this.startActivity(App.appConfig.pendingIntent);

                App.appConfig.boomMenuButton.setVisibility(View.VISIBLE);
            }
        });

        // The circle menu listener is installed only on tablets, where the circle menu is used.
        if(App.isTablet) {
            MainActivity activity = this;
            App.appConfig.circleMenuView.setEventListener(new CircleMenuView.EventListener(activity));
        }

        // Stays false when the service is unavailable or the lookup throws, so the offline alert
        // is shown.
        boolean isOnline = false;

        try {
            ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager != null) {
                NetworkInfo netInfo = conManager.getActiveNetworkInfo();
                isOnline = (netInfo != null && netInfo.isConnectedOrConnecting());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if(isOnline)
        {
            // Online with no menu items: items are fetched on a background thread, and this method
            // returns without calling showLogoAndPrompts.
            if (App.appConfig.topMenuItems == null || App.appConfig.topMenuItems.isEmpty())
            {
                JsonLoader jsonLoader = new JsonLoader(this);
                Thread thread = new Thread(jsonLoader);

                thread.start();
                return;
            }
        }
        else
            AppUtils.showAlert(this,
                    getString(R.string.NoInternetConnection),
                    getString(R.string.TryToConnectYourPhoneToInternet), false);

        // Reached when offline after the alert, or when online with menu items already loaded.
        showLogoAndPrompts();
    }

    public void showLogoAndPrompts()
    {
        ImageView logo = findViewById(R.id.logoSybeRel);

        // The logo is shown only at depth 1 or below.
        if(App.appConfig.depth <= 1) {
            logo.setVisibility(View.VISIBLE);
        }
        else
            logo.setVisibility(View.GONE);

        refreshMenu();

        // At depth 1 the logo is hidden after 2000 ms: LogoHideTask posts an ImageHideTask, which
        // sets it GONE.
        if(App.appConfig.depth == 1) {
            Runnable logoHideTask = new LogoHideTask(this,logo);
            logo.postDelayed(logoHideTask, 2000);
        }

        // Nothing is opened once the activity is finishing.
        if(!(isFinishing()))
        {
            // The priority order is menuCode, then nextMenuCode, then a URL page, then a named
            // page. Only the first branch that applies runs.
            if(App.menuCode > -1)
            {
                for(MenuItem menuItem : App.appConfig.menuItems)
                {
                    if(menuItem.code == App.menuCode)
                    {
                        // The code is reset to -1 on a match, so a later call does not open the
                        // same item again.
                        App.menuCode = -1;

                        int backgroundColor = AppUtils.parseColorWithAlpha(
                                menuItem.color, menuItem.alpha, "#555555");

                        openMenuItem(backgroundColor, menuItem);
                    }
                }
            }
            else if(App.nextMenuCode > -1)
            {
                for(MenuItem menuItem : App.appConfig.menuItems)
                {
                    if(menuItem.code == App.nextMenuCode)
                    {
                        App.nextMenuCode = -1;

                        int backgroundColor = AppUtils.parseColorWithAlpha(
                                menuItem.color, menuItem.alpha, "#555555");

                        openMenuItem(backgroundColor, menuItem);
                    }
                }
            }
            else if(WebPageItem.tryShowUrlPage(false, false, this))
            {
                ArrayList<WebPageItem> webPages = App.appConfig.webPages;
                WebPageItem webPage = webPages.get(webPages.size()-1);

                if(!(isFinishing()))
                    AppUtils.showAlert(this, webPage.url, webPage.label, false);
            }
            else if(WebPageItem.tryShowNamedPage(false, false, this))
            {
                ArrayList<WebPageItem> webPages = App.appConfig.webPages;
                WebPageItem webPage = webPages.get(webPages.size()-1);

                if(!(isFinishing()))
                {
                    // The page name is parsed as a Uri and handed to whichever app handles
                    // ACTION_VIEW for it.
                    Uri uri = Uri.parse(webPage.name);

                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }
}
