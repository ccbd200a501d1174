/*
 * Handles a Volley string response by writing it to the debug log under the CodiceActivity tag,
 * and does nothing else with it.
 */
package app.detail;

import android.util.Log;

import com.android.volley.Response;

import it.syberel.centriestetici.CodiceActivity;

public class CodiceCallback implements Response.Listener<String> {

    public CodiceCallback(CodiceActivity activity){

    }

    @Override
    public void onResponse(String response) {
        Log.d("CodiceActivity", "fidelity response: " + response);
    }
}
