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
    static StudioServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudioServer(new File("stubs/data"), "lartedelbarbiere").start();
        System.setProperty("studio.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initFirebase() {
        // the host's FirebaseInitProvider, which Robolectric does not run
        for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication()))
            app.delete();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds (work arrives from other threads). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static MainActivity startMain(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> !App.appConfig.topMenuItems.isEmpty() && App.appConfig.boomMenuButton.isBoomed());
        return activity;
    }

    /** Taps the boom button of the menu entry with that title. */
    static void tap(String title) {
        BoomMenuButton bmb = App.appConfig.boomMenuButton;
        for (int i = 0; i < App.appConfig.topMenuItems.size(); i++) {
            MenuItem item = App.appConfig.topMenuItems.get(i);
            if (item.title.equals(title)) {
                bmb.getBoomButton(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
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
}
