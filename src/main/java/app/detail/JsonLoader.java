/*
 * Downloads the app's JSON data from App.appConfig.dataUrl and fills App.appConfig's lists from
 * it. run reads the whole response and posts the text as a message, or posts an empty message when
 * the request fails. The handler runs on the thread whose Looper was current when the loader was
 * built. It parses each required section in a fixed order and then calls showLogoAndPrompts on the
 * host. If there is no data, it shows a no-connection alert before that call.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.syberel.centriestetici.MainActivity;
import it.syberel.lartedelbarbiere.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoader implements Runnable {
    /**
     * Empty marker type. The handler casts host to MainActivity, so any other host implementation
     * throws ClassCastException when a message arrives.
     */
    public interface LoaderHost {}
    public LoaderHost host;

    public JsonLoader(LoaderHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        String dataUrl = App.appConfig.dataUrl;
        String result = "";
        URL url;
        HttpURLConnection urlConnection;

        try {
            url = new URL(dataUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            // Sets a request header literally named "charset"; the reader below still decodes with
            // the platform default charset.
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setUseCaches(false);

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine strips line breaks, so the lines are joined with no separator, which JSON
            // parsing tolerates.
            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();
            result = sb.toString();
        } catch (Exception ex) {
            // On any failure, an empty message is sent. result stays "", so the success message
            // below is skipped and the handler takes its no-data branch.
            handler.sendEmptyMessage(0);
        }

        if (result != null && !result.equals("")) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("message", result);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = msg.getData().getString("message");
            MainActivity activity = (MainActivity) JsonLoader.this.host;
            Objects.requireNonNull(activity);

            if (json != null && !json.equals("")) {
                try {
                    // Every section lives under "dati", and each getJSONArray throws when its key
                    // is missing. That aborts the remaining sections and skips showLogoAndPrompts.
                    JSONObject data = new JSONObject(json);
                    data = data.getJSONObject("dati");

                    JSONArray temp = data.getJSONArray("cliente");
                    // The client section is parsed first so applyHeader can set the client name
                    // and colours from its first entry.
                    AppUtils.parseCompanies(temp.toString(), App.appConfig.headerItems);
                    App.appConfig.applyHeader();

                    temp = data.getJSONArray("webpage");
                    AppUtils.parsePopups(temp.toString(), App.appConfig.webPages);
                    Collections.sort(App.appConfig.webPages, WebPageItem.ORDER_COMPARATOR);

                    temp = data.getJSONArray("menu");
                    AppUtils.parseMenuItems(temp.toString(), App.appConfig.menuItems, activity);
                    // Splits the menu on parentId, where -1 means top level. The lists are
                    // appended to, so a second successful message would duplicate the entries.
                    for (MenuItem item : App.appConfig.menuItems)
                        if (item.parentId == -1)
                            App.appConfig.topMenuItems.add(item);
                        else
                            App.appConfig.childMenuItems.add(item);

                    temp = data.getJSONArray("info");
                    AppUtils.parseLocations(temp.toString(), App.appConfig.infoItems);

                    temp = data.getJSONArray("fidelitycard");
                    AppUtils.parseFidelityCards(temp.toString(), App.appConfig.fidelityCards);

                    temp = data.getJSONArray("gallery");
                    AppUtils.parseGalleries(temp.toString(), App.appConfig.galleryItems);

                    temp = data.getJSONArray("folding");
                    AppUtils.parseEvents(temp.toString(), App.appConfig.foldingItems);

                    temp = data.getJSONArray("pager");
                    AppUtils.parseMenuPages(temp.toString(), App.appConfig.pagerItems);

                    temp = data.getJSONArray("miniapp");
                    AppUtils.parseShops(temp.toString(), App.appConfig.miniAppItems);

                    temp = data.getJSONArray("questionario");
                    AppUtils.parseQuestions(temp.toString(), App.appConfig.questionnaires);

                    // Staff must be parsed before the schedules, because parseCourseDays receives
                    // the teachers list.
                    temp = data.getJSONArray("insegnanti");
                    AppUtils.parseStaff(temp.toString(), App.appConfig.teachers);

                    temp = data.getJSONArray("orari");
                    AppUtils.parseCourseDays(temp.toString(), App.appConfig.schedules, App.appConfig.teachers, false);

                    temp = data.getJSONArray("eventi");
                    // Timetables and events both go into schedules; the last argument marks the
                    // events pass.
                    AppUtils.parseCourseDays(temp.toString(), App.appConfig.schedules, App.appConfig.teachers, true);

                    temp = data.getJSONArray("corsi");
                    AppUtils.parseSections(temp.toString(), App.appConfig.courses);

                    // Services are parsed only when the list is still empty, so services already
                    // present are kept. The parsed entries are added in ascending order.
                    if (App.appConfig.services.isEmpty()) {
                        temp = data.getJSONArray("servizi");
                        ArrayList<Section> serv = new ArrayList<>();
                        AppUtils.parseSecondaryMenus(temp.toString(), serv);
                        Collections.sort(serv, Section.BY_ORDER_ASC);
                        App.appConfig.services.addAll(serv);
                    }

                    activity.showLogoAndPrompts();
                } catch (JSONException e) {
                    // A parsing error is only logged, and showLogoAndPrompts is not called on this
                    // path.
                    e.printStackTrace();
                }
            } else {
                AppUtils.showAlert(activity, activity.getString(R.string.NoInternetConnection),
                        activity.getString(R.string.TryToConnectYourPhoneToInternet), false);
                activity.showLogoAndPrompts();
            }
        }
    };
}
