package app.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.syberel.centriestetici.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class JsonLoader implements Runnable {
    public interface LoaderHost {}
    public LoaderHost host;

    public JsonLoader(LoaderHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        String dataUrl = AppConfig.appData.dataUrl;
        String result = "";
        URL url;
        HttpURLConnection urlConnection;

        try {
            url = new URL(dataUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setUseCaches(false);

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();
            result = sb.toString();
        } catch (Exception ex) {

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
                    l.a.c_2 data = new l.a.c_2(json);
                    data = data.f("dati");

                    l.a.a temp = data.l("cliente");
                    AppUtils.parseCompanies(temp.toString(), AppConfig.appData.headerItems);
                    AppConfig.appData.applyHeader();

                    temp = data.l("webpage");
                    AppUtils.parsePopups(temp.toString(), AppConfig.appData.webPages);
                    Collections.sort(AppConfig.appData.webPages, WebPageItem.ORDER_COMPARATOR);

                    temp = data.l("menu");
                    AppUtils.parseMenuItems(temp.toString(), AppConfig.appData.menuItems, activity);
                    for (MenuItem item : AppConfig.appData.menuItems)
                        if (item.parentId == -1)
                            AppConfig.appData.topMenuItems.add(item);
                        else
                            AppConfig.appData.childMenuItems.add(item);

                    temp = data.l("info");
                    AppUtils.parseLocations(temp.toString(), AppConfig.appData.infoItems);

                    temp = data.l("fidelitycard");
                    AppUtils.parseRewards(temp.toString(), AppConfig.appData.fidelityCards);

                    temp = data.l("gallery");
                    AppUtils.parseGalleries(temp.toString(), AppConfig.appData.galleryItems);

                    temp = data.l("folding");
                    AppUtils.parseEvents(temp.toString(), AppConfig.appData.foldingItems);

                    temp = data.l("pager");
                    AppUtils.parseMenuPages(temp.toString(), AppConfig.appData.pagerItems);

                    temp = data.l("miniapp");
                    AppUtils.parseShops(temp.toString(), AppConfig.appData.miniAppItems);

                    temp = data.l("questionario");
                    AppUtils.parseQuestions(temp.toString(), AppConfig.appData.questionnaires);

                    temp = data.l("insegnanti");
                    AppUtils.parseStaff(temp.toString(), AppConfig.appData.teachers);

                    temp = data.l("orari");
                    AppUtils.parseCourseDays(temp.toString(), AppConfig.appData.schedules, AppConfig.appData.teachers, false);

                    temp = data.l("eventi");
                    AppUtils.parseCourseDays(temp.toString(), AppConfig.appData.schedules, AppConfig.appData.teachers, true);

                    temp = data.l("corsi");
                    AppUtils.parseSections(temp.toString(), AppConfig.appData.courses);

                    if (AppConfig.appData.services.isEmpty()) {
                        temp = data.l("servizi");
                        ArrayList<Section> serv = new ArrayList<>();
                        AppUtils.parseServices(temp.toString(), serv);
                        Collections.sort(serv, Section.BY_ORDER_ASC);
                        AppConfig.appData.services.addAll(serv);
                    }

                    activity.showLogoAndPrompts();
                } catch (l.a.b_2 e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
