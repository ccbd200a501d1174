package app.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.syberel.centriestetici.CodiceActivity;

/** Errore dell'invio della tessera: la tessera resta salvata sul telefono, l'errore va nel log. */
public class CodiceErrorCallback implements Response.ErrorListener {

    public CodiceErrorCallback(CodiceActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs the error; nothing is retried and nothing is shown to the user.
        Log.e("CodiceActivity", "fidelity request failed", error);
    }
}
