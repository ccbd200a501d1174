/*
 * Lets the customer redeem a fidelity reward by typing a four-character code, checked against the
 * fidelity entries in the intent for one program type. A match posts the redemption to the server
 * through Volley and marks the entry as used. It also stores the card number in the shared app
 * config and in preferences, then opens the points card activity. A miss clears the field and
 * shakes the code view. The navigated flag links the text watcher to onResume, so coming back from
 * the points card closes this screen instead of asking for the code again.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.detail.AppUtils;
import app.detail.CodiceCallback;
import app.detail.CodiceErrorCallback;
import app.detail.FidelityRequest;
import app.detail.App;
import app.detail.FidelityEntry;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

public class CodiceActivity extends AppCompatActivity {
    /**
     * Set only after the points card activity has been started; onResume reads it to leave this
     * screen when the user comes back.
     */
    public boolean navigated = false;
    /**
     * Program type used when the intent carries no prgFid extra.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onResume() {
        super.onResume();

        // Once the points card has been opened the keyboard is not requested again
        if (navigated) {
            // Closes this screen on return from the points card, so going back skips past the code
            // entry.
            super.onBackPressed();
        } else {
            // Keeps the soft keyboard open so the code can be typed as soon as the screen shows.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.codice);

        // Both the list of fidelity entries and the program type to redeem for come from the
        // launching intent.
        final @SuppressWarnings("unchecked") ArrayList<FidelityEntry> fidelityItems = (ArrayList<FidelityEntry>) getIntent().getSerializableExtra("fidelitys");
        final int prgFid = getIntent().getIntExtra("prgFid", DEFAULT_INDEX);
        EditText editText = (EditText) findViewById(R.id.edittext);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)    {
                int som = 0;
                boolean bOk = false;

                // Nothing happens until exactly four non-blank characters are typed; shorter
                // input, and the empty text from the reset below, fall through untouched.
                if (s.toString().trim().length() == 4) {
                    for (FidelityEntry fidelityItem : fidelityItems) {
                        // Only entries of the requested program still in state V are eligible; a
                        // redemption switches the entry to C, so the same in-memory entry cannot
                        // match again.
                        if (prgFid == fidelityItem.programType && "V".equals(fidelityItem.state)) {
                            // The card number is compared as its decimal string, ignoring case and
                            // surrounding spaces: card number 1234 matches the input 1234, while a
                            // three-digit card number such as 123 can never match four characters.
                            if (s.toString().trim().toLowerCase().equals(String.valueOf(fidelityItem.cardNumber).toLowerCase())) {
                                bOk = true;

                                // Starts a new request queue and sends the redeemed code to the server
                                RequestQueue queue = Volley.newRequestQueue(CodiceActivity.this);
                                // The server base URL comes from the studio.url system property,
                                // or its default; customer id, program type and card number are
                                // sent with the POST.
                                Request<String> request = new FidelityRequest(CodiceActivity.this, Request.Method.POST, System.getProperty("studio.url", "https://www.beautystudio.example") + "/php/fidelity.php",
                                        new CodiceCallback(CodiceActivity.this), new CodiceErrorCallback(CodiceActivity.this),
                                        fidelityItem.customerId, fidelityItem.programType, fidelityItem.cardNumber);
                                queue.add(request);

                                // Marked as used locally right after queueing, without waiting for
                                // the server's answer.
                                fidelityItem.state = "C";
                                // Program types 1 to 4 each have their own config field and
                                // preference key; any other type leaves som at 0, so no points
                                // card is opened.
                                switch (fidelityItem.programType) {
                                    case 1:
                                        som = fidelityItem.cardNumber;
                                        App.appConfig.fidelity1 = fidelityItem.cardNumber;
                                        saveFidelityValue(CodiceActivity.this, fidelityItem.cardNumber, "fidelity1");
                                        break;
                                    case 2:
                                        som = fidelityItem.cardNumber;
                                        App.appConfig.fidelity2 = fidelityItem.cardNumber;
                                        saveFidelityValue(CodiceActivity.this, fidelityItem.cardNumber, "fidelity2");
                                        break;
                                    case 3:
                                        som = fidelityItem.cardNumber;
                                        App.appConfig.fidelity3 = fidelityItem.cardNumber;
                                        saveFidelityValue(CodiceActivity.this, fidelityItem.cardNumber, "fidelity3");
                                        break;
                                    case 4:
                                        som = fidelityItem.cardNumber;
                                        App.appConfig.fidelity4 = fidelityItem.cardNumber;
                                        saveFidelityValue(CodiceActivity.this, fidelityItem.cardNumber, "fidelity4");
                                        break;
                                    default:
                                        break;
                                }
                                // som is positive only for types 1 to 4 with a positive card
                                // number; a card number of 0 still marks the entry used but stays
                                // on this screen.
                                if (som > 0) {
                                    ArrayList fidelityCards = (ArrayList) getIntent().getSerializableExtra("fidelityCards");
                                    AppUtils sAppUtils = new AppUtils();
                                    sAppUtils.loadFidelityCards(CodiceActivity.this);
                                    Intent activityCustomerFidelity = new Intent(CodiceActivity.this, SchedaPuntiActivity.class);
                                    activityCustomerFidelity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activityCustomerFidelity.putExtra("customerfidelityItem", fidelityItem);
                                    activityCustomerFidelity.putExtra("fidelityCards", fidelityCards);
                                    startActivity(activityCustomerFidelity);
                                    navigated = true;
                                }
                                // Stops at the first matching entry, so at most one redemption is
                                // sent per typed code.
                                break;
                            }
                        }
                    }
                    // No eligible entry matched, so the input is wiped and the code view shakes.
                    // Both clearing calls re-enter afterTextChanged with empty text, which the
                    // length check ignores.
                    if (!bOk) {
                        s.clear();
                        editText.setText("");
                        Animation shake = AnimationUtils.loadAnimation(CodiceActivity.this, R.anim.shake);
                        View myView = findViewById(R.id.idCodice);
                        myView.startAnimation(shake);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }
    /**
     * Stores one card number under the given key in a private preferences file named from
     * App.preferencePrefix, a dot and the fidelity file name resource; apply writes to disk
     * asynchronously.
     */
    public static void saveFidelityValue(CodiceActivity ca, int value, String key) {
        SharedPreferences mPrefs = ca.getSharedPreferences(App.preferencePrefix + "." + ca.getString(R.string.preference_file_fidelity), MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt(key, value);
        ed.apply();
    }
}
