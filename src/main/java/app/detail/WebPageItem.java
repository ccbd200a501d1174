/*
 * Decides whether the promotional web page with the highest order may be shown now. Its date
 * window must include today, and it must not have reached its view limit. tryShowUrlPage handles
 * external pages, checked by URL and label, and tryShowNamedPage handles internal pages, checked
 * by name. Each counted showing is stored in a private SharedPreferences file under a key built
 * from the app id, the URL or name, and the order. Both methods read App.appConfig.webPages and
 * expect it sorted with ORDER_COMPARATOR, so the last entry is the front page.
 */
package app.detail;

import android.content.Context;
import android.content.SharedPreferences;

import it.syberel.lartedelbarbiere.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WebPageItem implements ListItem, Serializable {
    public String startDate;
    public String endDate;
    public boolean showOnce;
    public boolean external;
    public int maxViews;
    public int order;
    public String label;
    public String url;
    public String name;

    /**
     * Ascending by order, computed by subtraction. With orders 2 and 5 it returns -3, so 2 sorts
     * first.
     */
    public static Comparator<WebPageItem> ORDER_COMPARATOR = new Comparator<WebPageItem>() {
        @Override
        public int compare(WebPageItem arg0, WebPageItem arg1) {
            return arg0.order - arg1.order;
        }
    };

    public static boolean tryShowUrlPage(boolean firstTime, boolean justCheck, Context context) {
        boolean result = false;
        if (App.appConfig.webPages != null && App.appConfig.webPages.size() > 0) {
            // Only the last entry, the highest order once sorted, is considered; the others are
            // never tried.
            WebPageItem front = App.appConfig.webPages.get(App.appConfig.webPages.size() - 1);
            result = front.external && front.url != null && !front.url.trim().equals("") &&
                    front.label != null && !front.label.trim().equals("") &&
                    isDateNotPast(front.startDate) && isDateNotFuture(front.endDate);
            // justCheck, or a first-time call for a showOnce page, returns eligibility without
            // reading or increasing the view count.
            if (result && !justCheck && !(firstTime && front.showOnce)) {
                // The key concatenates appId, url and order; appId 12, url "u" and order 3 give
                // "12u3".
                int count = getViewCount(App.appConfig.appId + front.url + front.order, context);
                // A maxViews of 0 or less never allows a counted showing.
                result = count < front.maxViews;
                if (result) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(
                            context.getString(R.string.preference_file_webPage), Context.MODE_PRIVATE).edit();
                    // apply writes the incremented count asynchronously. A call made right after
                    // this one still sees the new value, because the preferences object is updated
                    // in memory first.
                    editor.putInt(App.appConfig.appId + front.url + front.order, count + 1);
                    editor.apply();
                }
            }
        }
        return result;
    }

    public static boolean tryShowNamedPage(boolean firstTime, boolean justCheck, Context context) {
        boolean result = false;
        if (App.appConfig.webPages != null && App.appConfig.webPages.size() > 0) {
            WebPageItem front = App.appConfig.webPages.get(App.appConfig.webPages.size() - 1);
            // Same flow as tryShowUrlPage, but for internal pages: it needs a non-blank name, and
            // the label is not checked.
            result = !front.external && front.name != null && !front.name.trim().equals("") &&
                    isDateNotPast(front.startDate) && isDateNotFuture(front.endDate);
            if (result && !justCheck && !(firstTime && front.showOnce)) {
                int count = getViewCount(App.appConfig.appId + front.name + front.order, context);
                result = count < front.maxViews;
                if (result) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(
                            context.getString(R.string.preference_file_webPage), Context.MODE_PRIVATE).edit();
                    editor.putInt(App.appConfig.appId + front.name + front.order, count + 1);
                    editor.apply();
                }
            }
        }
        return result;
    }

    public static int getViewCount(String key, Context context) {
        int result = 0;
        // A null or blank key returns 0 without opening the preferences.
        if (key != null && !key.trim().equals("")) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getString(R.string.preference_file_webPage),
                    Context.MODE_PRIVATE);
            result = sharedPref.getInt(key, 0);
        }
        return result;
    }

    /**
     * Returns true when the date is today or earlier. Today is taken at local midnight, so a
     * startDate equal to today passes. A null or unparsable string is caught and gives false.
     */
    public static boolean isDateNotPast(String date) {
        boolean result = false;
        try {
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
            Calendar today = Calendar.getInstance();
            Date todayDate = new GregorianCalendar(today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH), today.get(Calendar.DATE)).getTime();
            Date datePastTest = df.parse(date);
            if (datePastTest.compareTo(todayDate) <= 0)
                result = true;
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns true when the date is today or later. An endDate of yesterday fails, today passes,
     * and null or unparsable input gives false.
     */
    public static boolean isDateNotFuture(String date) {
        boolean result = false;
        try {
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
            Calendar today = Calendar.getInstance();
            Date todayDate = new GregorianCalendar(today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH), today.get(Calendar.DATE)).getTime();
            Date datePastTest = df.parse(date);
            if (datePastTest.compareTo(todayDate) >= 0)
                result = true;
        } catch (Exception ex) {
        }
        return result;
    }
}
