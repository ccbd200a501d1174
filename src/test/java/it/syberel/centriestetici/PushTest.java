/*
 * Robolectric test of a push message from end to end. WorkManager runs synchronously, MainActivity
 * creates the notification channel and subscribes the app's topics, MyFirebaseMessagingService
 * turns a data message into a notification, and the notification's intent opens
 * NotificationActivity. Back from that page either starts MainActivity or just finishes, depending
 * on the running task list. The WorkManager delegate set at the start is cleared at the end.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.concurrent.Executor;

public class PushTest extends AppTest {

    @Test
    public void messageShowsANotificationThatOpensItsPage() throws Exception {
        // WorkManager on direct executors with its in-memory database (work-testing is not served)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Giving the process the package name, and naming that as the default process, lets
        // WorkManager treat this as the main process; the direct executors run work on the calling
        // thread.
        ShadowApplication.setProcessName(app.getPackageName());
        Executor direct = Runnable::run;
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).setExecutor(direct).setTaskExecutor(direct).build();
        // Once installed as the delegate, this instance is what WorkManager.getInstance returns to
        // the app code.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(direct), true));
        startMessaging();

        // at start: the notification channel and the app's topics
        startMain(new Intent());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals("lartedelbarbiere", nm.getNotificationChannel(app.getString(R.string.default_notification_channel_id)).getName());
        // Topic subscriptions land in the queue asynchronously; waiting for the second topic and
        // then checking the prefix fixes their order.
        waitFor(() -> topicQueue().contains("S!androidlartedelbarbiere"));
        assertTrue(topicQueue(), topicQueue().startsWith("S!lartedelbarbiere,S!androidlartedelbarbiere,"));

        Bundle data = new Bundle();
        data.putString("type", "news");
        data.putString("title", "Nuovi orari");
        data.putString("subtitle", "Da lunedi");
        data.putString("body", "Apriamo alle 8.");
        // The image URL points at a file on the test server.
        data.putString("mediaUrl", App.appConfig.altUrl + "salone.jpg");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Idling runs work posted to the main thread; the wait then covers a notification that is
        // still being built.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Nuovi orari", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Apriamo alle 8.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), notification.getChannelId());

        // getSavedIntent gives the intent wrapped in the PendingIntent, so the page is built just
        // as a tap would start it.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        assertEquals("Nuovi orari", ((TextView) page.findViewById(R.id.labelTitleNotifica)).getText().toString());
        assertEquals("Apriamo alle 8.", ((TextView) page.findViewById(R.id.labelBodyNotifica)).getText().toString());

        // Back with the app not running opens it; with the app running returns to it
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(page).getComponent().getClassName());
        // A running task with MainActivity on top makes the page see the app as running, so Back
        // only finishes it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // a second message: its notification opens its own page
        data.putString("title", "Chiusura estiva");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The wait reads the first notification until it carries the new title, which shows that
        // the second message has been handled.
        waitFor(() -> "Chiusura estiva".equals(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("Chiusura estiva", tapped.getStringExtra("title"));
        // Clearing the delegate stops this WorkManager instance from carrying over into later
        // tests.
        WorkManagerImpl.setDelegate(null);
    }
}
