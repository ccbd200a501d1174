/*
 * Volley string request that sends a redeemed fidelity card to the server. The constructor stores
 * the customer, programme and card numbers, and Volley reads them back through getParams when it
 * builds the request body. Replies and failures go to the two listeners passed to the constructor.
 */
package app.detail;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import it.syberel.centriestetici.CodiceActivity;

import java.util.HashMap;
import java.util.Map;

/** Invia al server la tessera fedeltà riscattata: cliente, programma e numero della tessera. */
public class FidelityRequest extends StringRequest {

    public final int customerId;
    public final int programType;
    public final int cardNumber;

    public FidelityRequest(CodiceActivity activity, int method, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener,
                           int customerId, int programType, int cardNumber) {
        super(method, url, listener, errorListener);
        this.customerId = customerId;
        this.programType = programType;
        this.cardNumber = cardNumber;
    }

    // stessi nomi dei campi di fidelity.json
    @Override
    protected Map<String, String> getParams() {
        // Each number is sent as its decimal text, so card 42 goes out as codFid=42.
        Map<String, String> params = new HashMap<>();
        params.put("codCli", String.valueOf(customerId));
        params.put("prgFid", String.valueOf(programType));
        params.put("codFid", String.valueOf(cardNumber));
        return params;
    }
}
