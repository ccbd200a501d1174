/*
 * Dialog button handler that opens the system notification settings page for this app, naming the
 * app by the activity's package name. It does not dismiss the dialog itself.
 */
package app.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Bottone "Impostazioni": apre le impostazioni delle notifiche dell'app. */
public class SettingsButtonListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public SettingsButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
