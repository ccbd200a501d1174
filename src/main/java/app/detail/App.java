package app.detail;

import android.app.Application;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds app-wide state in static fields. They are set in onCreate, which runs before any activity,
 * so the rest of the app can read them directly.
 */
public class App extends Application {

    // stato dell'app (dati scaricati e navigazione)
    public static AppData appConfig;
    // prefisso dei file delle preferenze
    public static String preferencePrefix;

    // voce di menu da aprire all'avvio della MainActivity (push o link "app:")
    public static int menuCode = -1;
    public static int nextMenuCode = -1;

    public static boolean isTablet;
    public static boolean circleMenuEnabled;

    public static String notificationChannel;
    public static String topic;
    public static String developerKey;
    // giorno della settimana corrente come in Calendar.DAY_OF_WEEK ("1" = domenica)
    public static String today;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be created first: openMenuPage, resetState and DialogShowListener all dereference
        // appConfig.
        appConfig = new AppData("lartedelbarbiere", 1, 1);
        preferencePrefix = getPackageName();
        isTablet = getResources().getBoolean(R.bool.isTablet);
        circleMenuEnabled = getResources().getBoolean(R.bool.isTablet);
        notificationChannel = appConfig.appName;
        topic = AppConfig.topicPrefix;
        developerKey = "";
        // Read once at process start, so it stays the start day until the process restarts.
        // Tuesday gives "3".
        today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }


    // link "app:tipo": apre la voce di menu di quel tipo alla partenza della MainActivity
    public static void openMenuPage(String type) {
        // If no item has this type, menuCode keeps its previous value, but goDeeper still runs.
        for (MenuItem item : appConfig.menuItems) {
            if (item.type.equals(type)) {
                menuCode = item.code;
                break;
            }
        }
        goDeeper();
    }

    // link "app:tipo:valore": come sopra, la voce di quel tipo con quel valore
    public static void openMenuPageWithId(String type, int id) {
        for (MenuItem item : appConfig.menuItems) {
            // value is trimmed before comparing, so a value of " 12" matches id 12.
            if (item.type.equals(type) && item.value.trim().equals(String.valueOf(id))) {
                menuCode = item.code;
                break;
            }
        }
        goDeeper();
    }

    /**
     * Each call pushes one snapshot and resetState pops one, so the two calls must stay paired.
     */
    private static void goDeeper() {
        // il menu corrente viene conservato per il ritorno
        appConfig.previousMenus.add(new ArrayList<>(appConfig.topMenuItems));
        appConfig.depth++;
    }

    // torna indietro di un livello: il menu conservato diventa il menu padre
    public static void resetState() {
        // depth is decremented even when no snapshot is left; parentMenuItems is then left
        // unchanged.
        appConfig.depth--;
        appConfig.fromCache = false;
        if (!appConfig.previousMenus.isEmpty()) {
            ArrayList<MenuItem> previous = appConfig.previousMenus.remove(appConfig.previousMenus.size() - 1);
            appConfig.parentMenuItems.clear();
            appConfig.parentMenuItems.addAll(previous);
        }
    }
}
