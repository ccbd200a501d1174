package app.detail;

import android.content.DialogInterface;

/** Bottone "Annulla" di un dialogo: lo chiude. */
public class CancelButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; which button was pressed is ignored.
        dialog.dismiss();
    }
}
