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

import b.b0.f_2;
import b.h.b.m;
import b.h.b.n;
import b.h.b.o;

import app.detail.core.ShowNotificationTask;

import it.syberel.lartedelbarbiere.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MyWorkService extends Worker {
    public final Context context;

    public MyWorkService(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableWorker.a g() {
        f_2 inputData = n.b;

        HashMap<String,Object> values = new HashMap<String,Object>();
        f_2 outputData = new f_2(values);
        f_2.c(outputData);

        new Thread(new ShowNotificationTask(this, inputData)).start();

        // Indicate whether the work finished successfully with the Result
        return new ListenableWorker.a.c_2(outputData);
    }

    /**
     * Create and show a notification containing the received message data.
     *
     * @param data message data received.
     */
    public final void showNotification(f_2 data) {
        String type = data.b("type");
        String title = data.b("title");
        if(title != null && title.trim().equals("")) title=context.getString(R.string.app_name);
        String subtitle = data.b("subtitle");
        String body = data.b("body");
        String mediaUrl = data.b("mediaUrl");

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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(b);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        o notificationBuilder;

        if(type!=null && type.trim().length()>0 && mediaUrl != null && mediaUrl.startsWith("http")) {
            Bitmap image;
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
            notificationBuilder = new o(context, context.getString(R.string.app_name));
            notificationBuilder.e(title);
            notificationBuilder.m = o.b(subtitle);
            notificationBuilder.d(body);
            notificationBuilder.f(image);
            m pictureStyle = new m();
            pictureStyle.b = image;
            pictureStyle.d(null);
            notificationBuilder.h(pictureStyle);
            notificationBuilder.c(true);
            notificationBuilder.g(defaultSoundUri);
        } else {
            notificationBuilder = new o(context, context.getString(R.string.app_name));
            notificationBuilder.e(title);
            notificationBuilder.m = o.b(subtitle);
            notificationBuilder.d(subtitle);
            notificationBuilder.c(true);
            n textStyle = new n();
            textStyle.d(body);
            notificationBuilder.h(textStyle);
            notificationBuilder.g(defaultSoundUri);
            notificationBuilder.i = 1; // high priority
            notificationBuilder.s = 1; // public visibility
        }

        notificationBuilder.g = pendingIntent;

        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        notificationManager.notify(0, notificationBuilder.a());
    }

}
