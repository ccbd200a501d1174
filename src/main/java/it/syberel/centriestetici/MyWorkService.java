/*
 * Runs as a WorkManager worker that turns its input data into a system notification. doWork starts
 * a new thread that runs a ShowNotificationTask built from this worker and the input data, and
 * reports success at once. showNotification reads the keys type, title, subtitle, body and
 * mediaUrl, and builds either a picture-style notification, with an image downloaded from
 * mediaUrl, or a big-text one. The same values go into the extras of a pending intent, so tapping
 * the notification opens NotificationActivity, which shows them full screen.
 */
package it.syberel.centriestetici;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import app.detail.core.ShowNotificationTask;

import it.syberel.lartedelbarbiere.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MyWorkService extends Worker {
    /**
     * Kept so that showNotification can reach string resources, the notification service and
     * intents after doWork has returned.
     */
    public final Context context;

    public MyWorkService(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        Data inputData = getInputData();

        // Nothing is ever put into this map, so the output data is always empty.
        HashMap<String,Object> values = new HashMap<String,Object>();
        Data outputData = new Data.Builder().putAll(values).build();

        // The notification work runs on its own thread, so the success returned below does not
        // wait for it and does not report whether the download or the notify call worked.
        new Thread(new ShowNotificationTask(this, inputData)).start();

        // Indicate whether the work finished successfully with the Result
        return ListenableWorker.Result.success(outputData);
    }

    /**
     * Create and show a notification containing the received message data.
     *
     * @param data message data received.
     */
    public final void showNotification(Data data) {
        String type = data.getString("type");
        String title = data.getString("title");
        // Only a whitespace-only title is replaced by the app name; a null title stays null here
        // and is replaced later by the default in NotificationActivity.
        if(title != null && title.trim().equals("")) title=context.getString(R.string.app_name);
        String subtitle = data.getString("subtitle");
        String body = data.getString("body");
        String mediaUrl = data.getString("mediaUrl");

        // These extras are what NotificationActivity reads back, under the same keys; sound is
        // always set to "default".
        Bundle b = new Bundle();
        b.putString("mediaUrl",mediaUrl);

        b.putString("type",type);
        b.putString("title",title);
        b.putString("subtitle",subtitle);
        b.putString("body",body);
        b.putString("sound","default");

        Log.d("MyWorkService", "Message Notification type: " + type);
        Log.d("MyWorkService", "Message Notification title: " + title);
        Log.d("MyWorkService", "Message Notification subtitle: " + subtitle);
        Log.d("MyWorkService", "Message Notification body: " + body);
        Log.d("MyWorkService", "Message Notification mediaUrl: " + mediaUrl);

        // Pass the message into a notification
        Intent intent = new Intent(context, NotificationActivity.class);
        // The activity starts in a new task and clears whatever that task held, so the
        // notification screen opens on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(b);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
        // notification overwrites the extras seen by an earlier one that has not been tapped.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if(type!=null && type.trim().length()>0 && mediaUrl != null && mediaUrl.startsWith("http")) {
            Bitmap image;
            // The download blocks the calling thread; any failure, including a bad URL or a stream
            // that does not decode, leaves image null, and the notification is still shown without
            // a picture.
            try {
                URL url = new URL(mediaUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                image = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
                image = null;
            }
            // create a builder object
            notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setSubText(subtitle);
            notificationBuilder.setContentText(body);
            notificationBuilder.setLargeIcon(image);
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
            pictureStyle.bigPicture(image);
            // Clearing the large icon in the expanded view keeps the picture from appearing twice
            // once the notification is opened up.
            pictureStyle.bigLargeIcon(null);
            notificationBuilder.setStyle(pictureStyle);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setSubText(subtitle);
            notificationBuilder.setContentText(body);
            notificationBuilder.setAutoCancel(true);
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.bigText(body);
            notificationBuilder.setStyle(textStyle);
            notificationBuilder.setSound(defaultSoundUri);
            // High priority and public visibility are set only for text notifications, not for
            // picture ones.
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); // high priority
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC); // public visibility
        }

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(R.drawable.logo);

        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        // The fixed id 0 means every new notification replaces the one before it instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
