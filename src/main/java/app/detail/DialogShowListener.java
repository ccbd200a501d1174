/*
 * Once the dialog is shown and its buttons exist to be fetched, each button it actually has is
 * coloured with the app's accent colour.
 */
package app.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/** Alla comparsa del dialogo colora i suoi bottoni con il colore dell'app, come AppUtils.showAlert. */
public class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface arg0) {
        int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int w : which) {
            Button button = dialog.getButton(w);
            // A dialog returns null for a button it was not given, so absent buttons are skipped.
            if (button != null)
                button.setTextColor(App.appConfig.accentColor);
        }
    }
}
