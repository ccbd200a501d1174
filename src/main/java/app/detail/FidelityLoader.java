/*
 * Downloads fidelity.json from the configured base URL and decides which screen to show for the
 * loyalty menu slot in App.appConfig.menuIndex. run() does the blocking fetch and hands the body
 * to messageHandler in a Bundle under "message". A failed fetch sends an empty message instead,
 * which the handler turns into a no-connection alert. The handler parses the cards into
 * App.appConfig.fidelityEntries and looks up the card number saved for the current slot. It then
 * refreshes the menu, opens the points card screen or opens the code entry screen. The Host passed
 * in must be a MenuActivity.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import it.syberel.centriestetici.CodiceActivity;
import it.syberel.centriestetici.MenuActivity;
import it.syberel.centriestetici.SchedaPuntiActivity;
import it.syberel.lartedelbarbiere.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FidelityLoader implements Runnable {

    /**
     * Held only to be cast to MenuActivity in the handler; any other Host type makes handleMessage
     * throw ClassCastException.
     */
    public Host mContext;
    /**
     * Declares no methods; it only types the constructor argument.
     */
    public interface Host
    {
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this loader, so
     * handleMessage runs on that thread; it touches views and starts activities, so the loader
     * must be built on the main thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = msg.getData().getString("message");
            MenuActivity act = (MenuActivity)mContext;
            Objects.requireNonNull(act);

            int prgFid;

            // Replaced before parsing, so entries from an earlier load never survive, even when
            // the fetch failed.
            App.appConfig.fidelityEntries = new ArrayList<>();
            if(message != null && !message.equals("")) {
                try {
                    JSONObject response = new JSONObject(message);
                    // The cards sit in an array nested as {"fidelity":{"fidelity":[...]}}; a
                    // missing key throws JSONException, which is only logged, and no screen is
                    // opened.
                    AppUtils.parseLoyaltyCards(response.getJSONObject("fidelity").getJSONArray("fidelity").toString(),App.appConfig.fidelityEntries);

                    FidelityEntry customerfidelityItem =null;
                    prgFid = 0;
                    // Picks the card number saved for slots 1 to 4; any other menuIndex leaves
                    // prgFid at 0, which skips the search and falls through to the code entry
                    // screen.
                    if(App.appConfig.menuIndex ==1)
                        prgFid = App.appConfig.fidelity1;
                    if(App.appConfig.menuIndex ==2)
                        prgFid = App.appConfig.fidelity2;
                    if(App.appConfig.menuIndex ==3)
                        prgFid = App.appConfig.fidelity3;
                    if(App.appConfig.menuIndex ==4)
                        prgFid = App.appConfig.fidelity4;

                    if(prgFid>0) {  //check if card is still in list
                        for (FidelityEntry q : App.appConfig.fidelityEntries) {
                            // A card matches only when its program type equals the slot number and
                            // its card number equals the saved one; the loop stops at the first
                            // match either way.
                            if (App.appConfig.menuIndex == q.programType && q.cardNumber == prgFid) {
                                // State "A" drops the saved card: the preference key "fidelity"
                                // plus slot number is removed and the in-memory number zeroed, so
                                // customerfidelityItem stays null and the code entry screen opens.
                                if("A".equals(q.state)) { //deleted card
                                    SharedPreferences prefs = act.getSharedPreferences(App.preferencePrefix + "." + act.getString(R.string.preference_file_fidelity), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.remove("fidelity" + App.appConfig.menuIndex);
                                    editor.apply();

                                    switch (App.appConfig.menuIndex) {
                                        case 1:
                                            App.appConfig.fidelity1 = 0;
                                            break;
                                        case 2:
                                            App.appConfig.fidelity2 = 0;
                                            break;
                                        case 3:
                                            App.appConfig.fidelity3 = 0;
                                            break;
                                        case 4:
                                            App.appConfig.fidelity4 = 0;
                                            break;
                                    }
                                } else
                                    customerfidelityItem  = q;
                                break;
                            }
                        }
                    }

                    if(customerfidelityItem != null) {


                        // For type fidelitynew2 a known card opens no screen; the top menu is
                        // replaced by the selected item's children instead, and nothing changes
                        // when it has none.
                        if(App.appConfig.selectedMenuItem.type.equals("fidelitynew2")) {
                            //cambio dinamicamente il contenuto delle scede
                            ArrayList<MenuItem> listaMenu = App.appConfig.selectedMenuItem.childrenOf(App.appConfig.childMenuItems);
                            boolean modificato = (listaMenu.size() > 0);
                            if (modificato) {
                                App.appConfig.topMenuItems.clear();
                                App.appConfig.topMenuItems.addAll(listaMenu);
                                // For app 1 the selected item's trimmed imageFile plus ".jpg"
                                // becomes the title image, e.g. "promo " becomes "promo.jpg"; a
                                // blank name shows nothing.
                                if(App.appConfig.appId==1) { //title image
                                    String list = App.appConfig.selectedMenuItem.imageFile;
                                    if(list != null && list.trim().length() > 0) {
                                        String image = App.appConfig.selectedMenuItem.imageFile.trim();
                                        image += ".jpg";
                                        ImageView titleImageView = (ImageView) act.findViewById(R.id.myImage);
                                        AppUtils.loadSizedImage(act, titleImageView, image, 0,0);
                                        titleImageView.setVisibility(View.VISIBLE);
                                        App.appConfig.titleImageShown = true;
                                    }

                                }
                                act.refreshMenu();
                            }
                        } else {
                            //show points card
                            Intent i = new Intent(act, SchedaPuntiActivity.class);
                            // The entry travels as a Serializable extra, which is why
                            // FidelityEntry implements Serializable.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("customerfidelityItem", customerfidelityItem);
                            i.putExtra("fidelityCards", App.appConfig.fidelityCards);
                            act.startActivity(i);
                        }
                    } else {
                        // No usable saved card: the code screen gets the full parsed list and the
                        // slot number under the key "prgFid".
                        Intent i = new Intent(act, CodiceActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("fidelitys", App.appConfig.fidelityEntries);
                        i.putExtra("prgFid", App.appConfig.menuIndex);
                        i.putExtra("fidelityCards", App.appConfig.fidelityCards);
                        act.startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                AppUtils.showAlert(act, act.getString(R.string.NoInternetConnection),
                        act.getString(R.string.TryToConnectYourPhoneToInternet), true);
        }
    };

    public FidelityLoader(Host context)
    {
        mContext = context;
    }

    @Override
    public void run() {
        // Stays empty when the request throws, so after the empty message in the catch block the
        // normal message below is not sent too.
        String response = "";
        String site =
                App.appConfig.baseUrl + "fidelity.json";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(site).openConnection();
            connection.setRequestProperty("charset", "utf-8");
            // Disables caching so each load sees the server's current card states.
            connection.setUseCaches(false);

            String str;
            // Get the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while ((str = rd.readLine()) != null) {
                // Lines are joined without separators, which leaves JSON meaning unchanged because
                // its line breaks are insignificant.
                sb.append(str);
            }
            rd.close();
            response = sb.toString();
        } catch (Exception e) {
            // An empty message carries no "message" entry, so the handler reads null and shows the
            // no-connection alert.
            messageHandler.sendEmptyMessage(0);
        }
        if (response != null && !response.equals("")) {
            Message msg = messageHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putString("message", response);
            msg.setData(b);
            messageHandler.sendMessage(msg);
        }

    }
}
