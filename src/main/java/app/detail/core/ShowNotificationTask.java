package app.detail.core;

import androidx.work.Data;

import it.syberel.centriestetici.MyWorkService;

/** Mostra la notifica di un messaggio fuori dal thread principale (scarica anche l'immagine). */
public class ShowNotificationTask implements Runnable {

    public final MyWorkService service;
    public final Data data;

    public ShowNotificationTask(MyWorkService service, Data data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        service.showNotification(data);
    }
}
