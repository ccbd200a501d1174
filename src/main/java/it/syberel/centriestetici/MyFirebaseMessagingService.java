package it.syberel.centriestetici;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Riceve i messaggi push e passa i loro dati (type, title, subtitle, body, mediaUrl)
 * a MyWorkService, che mostra la notifica.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Data.Builder data = new Data.Builder();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
            data.putString(entry.getKey(), entry.getValue());

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorkService.class)
                .setInputData(data.build())
                .build();
        WorkManager.getInstance(this).enqueue(work);
    }
}
