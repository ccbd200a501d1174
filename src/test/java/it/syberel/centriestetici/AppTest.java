package it.syberel.centriestetici;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.google.firebase.FirebaseApp;
import com.nightonke.boommenu.BoomMenuButton;

import app.detail.App;
import app.detail.MenuItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.studio.StudioServer;

/** Runs the app as a user does: MainActivity on the example data served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test of a subclass: started once before them and stopped once after them.
     */
    static StudioServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudioServer(new File("stubs/data"), "lartedelbarbiere").start();
        // Set before any test builds MainActivity, so the app's requests go to this server.
        System.setProperty("studio.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startProviders() {
        // the host's FirebaseInitProvider and PicassoProvider, which Robolectric does not run
        for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication()))
            app.delete();
        // Deleting any app left by an earlier test first gives each test a fresh default app.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Idles the main looper until the condition holds (work arrives from other threads). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. It returns silently on timeout, so the caller's
        // next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static MainActivity startMain(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The menu has loaded and the boom menu is open, so tap() can find its entries.
        waitFor(() -> !App.appConfig.topMenuItems.isEmpty() && App.appConfig.boomMenuButton.isBoomed());
        return activity;
    }

    /** Taps the boom button of the menu entry with that title. */
    static void tap(String title) {
        BoomMenuButton bmb = App.appConfig.boomMenuButton;
        for (int i = 0; i < App.appConfig.topMenuItems.size(); i++) {
            MenuItem item = App.appConfig.topMenuItems.get(i);
            if (item.title.equals(title)) {
                // Boom button i belongs to topMenuItems entry i, so the buttons must be built in
                // the list's order. Idling runs the work the click posts.
                bmb.getBoomButton(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists the entries present, with their types, to show what the menu held.
        throw new AssertionError("no menu entry " + title + " in " + titles());
    }

    static String titles() {
        StringBuilder sb = new StringBuilder();
        for (MenuItem item : App.appConfig.topMenuItems)
            sb.append(item.title).append(" (").append(item.type).append(")\n");
        return sb.toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the app asked for, checking it is that screen. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The app's intent must name its component, and it must be this screen.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user taps the menu button to show the menu again. */
    static void showMenu() throws InterruptedException {
        waitFor(() -> {
            // Clicks only while the menu is closed and retries each round until the button reports
            // it is boomed.
            if (!App.appConfig.boomMenuButton.isBoomed())
                App.appConfig.boomMenuButton.performClick();
            return App.appConfig.boomMenuButton.isBoomed();
        });
    }

    /** Texts (title, message, buttons) of the alert dialog on screen, "" if none. */
    static String alertText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        // Only the latest dialog, and only while it is showing; otherwise the result is "".
        if (dialog != null && dialog.isShowing())
            views.add(dialog.getWindow().getDecorView());
        // Breadth-first over the view tree, skipping empty TextViews.
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0)
                sb.append(((android.widget.TextView) view).getText()).append('\n');
            if (view instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
        }
        return sb.toString();
    }

    /**
     * Firebase messaging with the FCM token the device already has (no Google Play services here to fetch one),
     * so that topic operations run; they then wait in Firebase's queue, read by topicQueue(). Firebase keeps its
     * token and topic stores in statics bound to the first test's preferences: they are dropped and Firebase restarted.
     */
    static void startMessaging() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the app's been running: its token store is not one restored from a backup (which Firebase would clear)
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        // A token entry stamped with the current time and the installed versionCode. commit()
        // writes it before Firebase restarts below.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
                new org.json.JSONObject().put("token", "token").put("timestamp", System.currentTimeMillis()).put("appVersion",
                        String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode)).toString()).commit();
        // Each name is "Class.field" in com.google.firebase.messaging: "FirebaseMessaging.store"
        // means the static field store of FirebaseMessaging. It is set to null so that the next
        // instance builds it again.
        for (String field : new String[] {"FirebaseMessaging.store", "TopicsStore.topicsStoreWeakReference"}) {
            java.lang.reflect.Field f = Class.forName("com.google.firebase.messaging." + field.split("\\.")[0])
                    .getDeclaredField(field.split("\\.")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The restart comes after the statics are cleared, so the new instance reads the
        // preferences written above.
        for (FirebaseApp firebaseApp : FirebaseApp.getApps(app))
            firebaseApp.delete();
        FirebaseApp.initializeApp(app);
    }

    /** Topic operations waiting in Firebase's queue, e.g. "S!news,U!promo," (S subscribe, U unsubscribe). */
    static String topicQueue() {
        // "" when nothing is queued.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0)
                .getString("topic_operation_queue", "");
    }
}
