/*
 * Provides the Android helpers the app's screens share: image loading, themed alert dialogs, JSON
 * array parsers, push-topic subscription and opening a Facebook page. For images, loadImage either
 * shows a bundled drawable or passes a built URL to loadPictureWithColors, which loads it with
 * Picasso. Both then feed the bitmap to Palette and use selectSwatch to tint the caller's
 * container and text views. Each parser reads a JSON array string and appends one model object per
 * element to a list the caller supplies, sorting some lists afterwards. Shared state lives in
 * App.appConfig: base URLs, accent color, login status and app type are read from it, and
 * loadFidelityCards writes card numbers into it before asking Firebase Messaging to subscribe to
 * or unsubscribe from topics.
 */
package app.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.syberel.centriestetici.RoundedLetterView;
import it.syberel.lartedelbarbiere.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most members are static. subscribeToTopic, unsubscribeFromTopic and loadFidelityCards are
 * instance methods, so calling them needs an AppUtils object.
 */
public class AppUtils {

    // returns the first swatch available in order of preference
    public static Palette.Swatch selectSwatch(Palette palette) {
        // Tries the three muted targets (light, normal, dark) before the three vibrant ones. If
        // the palette has none of the six it returns null, and every caller in this class checks
        // for null before tinting.
        Palette.Swatch selected = palette.getSwatchForTarget(Target.LIGHT_MUTED);
        if(selected == null)
            selected = palette.getSwatchForTarget(Target.MUTED);
        if(selected == null)
            selected = palette.getSwatchForTarget(Target.DARK_MUTED);
        if(selected == null)
            selected = palette.getSwatchForTarget(Target.VIBRANT);
        if(selected == null)
            selected = palette.getSwatchForTarget(Target.LIGHT_VIBRANT);
        if(selected == null)
            selected = palette.getSwatchForTarget(Target.DARK_VIBRANT);
        return selected;
    }

    /**
     * Returns the dialog unshown, so the caller adds buttons and calls show, as showAlert does.
     * The title uses the configured accent color as its background and R.color.colorAccent for its
     * text, and that same resource color becomes the message background.
     */
    public static AlertDialog buildTitledDialog(Context ctx, String title, String message){
        AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        TextView tv = new TextView(ctx);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setBackgroundColor(App.appConfig.accentColor);
        // setPadding takes raw pixels, so this spacing does not scale with screen density, while
        // setTextSize(21) below is in scaled pixels.
        tv.setPadding(20, 35, 20, 35);
        tv.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
        tv.setTextSize(21);
        dialog.setCustomTitle(tv);
        final TextView messageText = new TextView(ctx);
        messageText.setText(message);
        messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText.setBackgroundColor(ctx.getResources().getColor(R.color.colorAccent));
        messageText.setPadding(20, 30, 20, 30);
        messageText.setTextColor(ctx.getResources().getColor(R.color.mainTextColor));

        // Full-width layout params keep the centered message spread across the dialog rather than
        // shrinking to its text.
        messageText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // Lets the message text shrink from 19sp down to 1sp in 1sp steps so long text fits. On
        // older releases the call is made only when the view implements AutoSizeableTextView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(messageText,1,19,1,TypedValue.COMPLEX_UNIT_SP);
        else if (messageText instanceof AutoSizeableTextView)
            ((AutoSizeableTextView) messageText).setAutoSizeTextTypeUniformWithConfiguration(1,19,1,TypedValue.COMPLEX_UNIT_SP);

        dialog.setView(messageText);
        return dialog;
    }

    /**
     * Resolves url in one of three ways. An empty or blank url hides the view. A url that does not
     * start with "http" is first looked up as a bundled drawable and, if none is found, prefixed
     * with path. A remote url is loaded at full size. Palette tinting happens only when both
     * container and title are non-null. txt2 and txt3 are optional.
     */
    public static void loadImage(final Context context, final ImageView view, final View container, final TextView title, String path, String url, final TextView txt2, final TextView txt3, int width, int height){
        if(url != null && !url.trim().equals("")){
            // Any string beginning with "http", https included, counts as remote. Every other
            // string goes through the drawable lookup first.
            if(!url.startsWith("http")){
                // Removes jpg/jpeg/png extensions in either case wherever they appear, then
                // lowercases the rest to form a resource name. For example, "Logo.PNG" becomes
                // "logo". Mixed case such as ".Png" is left in place.
                String test = url.replace(".jpg","").replace(".JPG","").replace(".jpeg","").replace(".JPEG","").replace(".png","").replace(".PNG","");
                // getIdentifier returns 0 when no drawable has that name, which sends control on
                // to the remote-path branch below.
                int resource = context.getResources().getIdentifier(test.toLowerCase(), "drawable", context.getPackageName());
                if(resource != 0){
                    view.setImageResource(resource);
                    if(container != null && title != null){
                        // Assumes the resource decodes to a BitmapDrawable. Any other drawable
                        // type would make this cast throw.
                        final Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                        Palette.Builder builder = new Palette.Builder(bitmap);
                        // Palette generation runs off the main thread, and the listener later
                        // applies the colors, so the views can change after this method returns.
                        builder.generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch sw = selectSwatch(palette);
                                if(sw != null){
                                    container.setBackgroundColor(sw.getRgb());
                                    title.setTextColor(sw.getTitleTextColor());
                                    if(txt2 != null)
                                    {
                                        // For the optional badges the roles swap: the text takes
                                        // the swatch color, and the background, which must be a
                                        // GradientDrawable for the cast to work, takes the
                                        // swatch's title-text color.
                                        txt2.setTextColor(sw.getRgb());
                                        ((GradientDrawable) txt2.getBackground()).setColor(sw.getTitleTextColor());
                                    }
                                    if(txt3 != null)
                                    {
                                        txt3.setTextColor(sw.getRgb());
                                        ((GradientDrawable) txt3.getBackground()).setColor(sw.getTitleTextColor());
                                    }
                                }
                            }
                        });
                    }
                    // A bundled drawable was shown, so Picasso is skipped completely and the width
                    // and height are ignored.
                    return;
                }
                // Uses the original url, extension and case included, not the stripped name. A
                // miss on "Photo.JPG" therefore requests path + "Photo.JPG".
                url = path + url;
            }
            else {
                // remote images are loaded without resizing
                width = 0;
                height = 0;
            }
        }
        else {
            // A null, empty or whitespace-only url hides the image and skips any tinting.
            view.setVisibility(View.GONE);
            return;
        }

        // Remote urls arrive here with width and height forced to 0, so they always take the
        // unsized branch with Palette tinting. Relative paths keep the caller's size.
        loadPictureWithColors(view, url, container, title, txt2, txt3, width, height);

    }


    /**
     * Chooses between two loading modes. When both dimensions are 0 or less, the image loads as is
     * and is tinted through Palette once loading succeeds. When either dimension is positive, the
     * image is resized and no tinting is done. Both modes show R.drawable.defaultimg while loading
     * and on error.
     */
    public static void loadPictureWithColors(final ImageView view, String url, final View container, final TextView title, final TextView txt2, final TextView txt3, int width, int height){
        // Both dimensions must be non-positive for this branch. A call with width 300 and height 0
        // goes to the resize branch instead.
        if(width <= 0 && height <= 0) {
            RequestCreator rq = Picasso.get().load(url);
            rq.placeholder(R.drawable.defaultimg);
            rq.error(R.drawable.defaultimg);

            // The callback fires only after Picasso has set the bitmap, which is why the drawable
            // can be read back from the view here.
            rq.into(view, new Callback() {
                @Override
                public void onSuccess() {
                    if (container != null && title != null) {
                        // Expects Picasso to have placed a BitmapDrawable in the view on success,
                        // since the bitmap is pulled out of it for Palette.
                        final Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                        Palette.Builder builder = new Palette.Builder(bitmap);
                        builder.generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch sw = selectSwatch(palette);
                                if (sw != null) {
                                    container.setBackgroundColor(sw.getRgb());
                                    title.setTextColor(sw.getTitleTextColor());

                                    if(txt2 != null)
                                    {
                                        txt2.setTextColor(sw.getRgb());
                                        ((GradientDrawable) txt2.getBackground()).setColor(sw.getTitleTextColor());
                                    }
                                    if(txt3 != null)
                                    {
                                        txt3.setTextColor(sw.getRgb());
                                        ((GradientDrawable) txt3.getBackground()).setColor(sw.getTitleTextColor());
                                    }
                                }
                            }
                        });
                    }
                }

                // On failure the error drawable set above stays in the view and no colors are
                // changed.
                @Override
                public void onError(Exception e) {
                }

            });
        }
        else
        {
            RequestCreator rq = Picasso.get().load(url);
            rq.placeholder(R.drawable.defaultimg);
            rq.error(R.drawable.defaultimg);
            // Only equal dimensions add centerCrop. Unequal ones, including a case such as (300,
            // 0), get resize alone.
            if(width != height){
                rq.resize(width, height);
            }
            else {
                rq.resize(width, height).centerCrop(Gravity.CENTER);
            }

            // With a null callback, images loaded in this branch never pass through Palette, even
            // if container and title were supplied.
            rq.into(view,null);
        }
    }

    /**
     * Subscribes only after a registration token has been fetched successfully. If the topic
     * equals the configured prefix, it also subscribes to "android" plus that topic; for example,
     * prefix "abc" and topic "abc" give both "abc" and "androidabc".
     */
    public void subscribeToTopic(String topic)
    {
        // Does nothing unless the user is logged in (loginStatus 1), the topic prefix is set and
        // not blank, and the topic is not blank.
        if(App.appConfig.loginStatus == 1 && AppConfig.topicPrefix != null && !AppConfig.topicPrefix.trim().isEmpty() && topic != null && !topic.trim().isEmpty()){
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        Log.d("Utility", "INSTANCE_ID TOKEN received");
                        // subscribeToTopic returns a Task that is not awaited here, so the
                        // following log line records that the request was made, not that it
                        // finished.
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                        Log.d("Utility", "SUBSCRIBED TO TOPIC: " + topic);
                        // Both sides are trimmed for this comparison, but the topic passed to
                        // Firebase is the untrimmed string.
                        if (AppConfig.topicPrefix.trim().equals(topic.trim())) {
                            FirebaseMessaging.getInstance().subscribeToTopic("android"+topic);
                            Log.d("Utility", "SUBSCRIBED TO TOPIC: android"+topic);
                        }
                    } else {
                        // A failed token fetch is only logged, and no subscription is attempted.
                        Log.d("Utility", "INSTANCE_ID FAILED: ", task.getException());
                    }
                }
            });
        }
    }

    public void unsubscribeFromTopic(String topic)
    {
        // Uses the same login, prefix and topic checks as subscribeToTopic, so while logged out
        // this unsubscribes from nothing. No token is fetched first.
        if(App.appConfig.loginStatus == 1 && AppConfig.topicPrefix != null && !AppConfig.topicPrefix.trim().isEmpty() && topic != null && !topic.trim().isEmpty() ) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            Log.d("Utility", "UNSUBSCRIBED TO TOPIC: " +topic );
        }
    }

    /**
     * Resolves relative sources against the staff base URL, with no size and no tinting.
     */
    public static void loadThumbnail(Context ctx, ImageView image, String source) {
        loadImage(ctx,image,null,null,App.appConfig.staffUrl,source,null,null,0,0);
    }

    /**
     * Accepts only the "#RRGGBB" form, and inserts the alpha when it is exactly two characters.
     * For example, "#112233" with alpha "80" becomes "#80112233". Any other input falls back to
     * defaultValue.
     */
    public static int parseColorWithAlpha(String color, String alpha, String defaultValue) {
        if(color != null && color.startsWith("#") && color.length() == 7) {
            String value = color;
            if(alpha != null && alpha.length() == 2)
                value = "#" + alpha + color.substring(1);
            // Color.parseColor throws IllegalArgumentException for a 7-character value that is not
            // valid hex, and likewise for a bad defaultValue below.
            return Color.parseColor(value);
        }
        return Color.parseColor(defaultValue);
    }

    /**
     * Resolves relative sources against the alternate base URL at full size. The Palette result
     * colors container, titleView, info and info2.
     */
    public static void loadTintedImage(Context ctx, ImageView image, View container, TextView titleView, String source, TextView info, TextView info2) {
        loadImage(ctx,image,container,titleView,App.appConfig.altUrl,source,info,info2,0,0);
    }

    /**
     * Returns one of three codes. 1 means the app is installed with a version code at or above the
     * threshold, 2 means an older install, and 3 means it is not installed. openFacebookPage tries
     * the app link only for code 1.
     */
    public static int getFacebookAppVersion(Context ctx) {
        try {
            PackageInfo fbPackageInfo = ctx.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            if (fbPackageInfo.versionCode >= 3002850)
                return 1;
            else
                return 2;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is reported through NameNotFoundException, so code 3 comes from
            // the exception path.
            return 3;
        }
    }

    /**
     * Appends to the given list without clearing it, so calling it twice keeps the earlier
     * entries. Missing keys fall back to the defaults shown, but any element that is not a JSON
     * object throws JSONException. Entries added before that point stay in the list.
     */
    public static void parseSections(String page, ArrayList<Section> info_principali) throws JSONException {
        JSONArray _info_json =  new JSONArray(page);
        for(int i = 0; i < _info_json.length(); i++){
            // Each element is turned into JSON text and parsed again as a separate object, which
            // is why a non-object element fails here. The other parsers below read their elements
            // the same way.
            JSONObject _this = new JSONObject(_info_json.get(i).toString());
            Section info = new Section();
            info.title = _this.optString("title","");
            info.order = _this.optInt("id",0);
            info.imageUrl = _this.optString("idImage","");
            info.children = new ArrayList<>();
            info.backgroundColor = _this.optString("bckColor", "#FFFFFF");
            info.textColor = _this.optString("txtColor", "#000000");
            info.accentColor = _this.optString("dscColor", "#000000");
            JSONArray subsezioni = _this.optJSONArray("subsection");
            if(subsezioni != null){
                for(int j = 0; j < subsezioni.length(); j++){
                    JSONObject subSezione = new JSONObject(subsezioni.get(j).toString());
                    SectionItem subItem = new SectionItem();
                    subItem.title = subSezione.optString("title","");
                    subItem.imageUrl = subSezione.optString("idImage","");
                    subItem.description = subSezione.optString("description","");
                    // Child colors are read from the parent section's JSON, not from the child's
                    // own entry, so every child shows its section's colors.
                    subItem.backgroundColor = _this.optString("bckColor", "#FFFFFF");
                    subItem.textColor = _this.optString("txtColor", "#000000");
                    subItem.accentColor = _this.optString("dscColor", "#000000");
                    info.children.add(subItem);
                }
                // Sorting happens only when a "subsection" array exists, and it reorders just this
                // section's children.
                Collections.sort(info.children, SectionItem.BY_POSITION);
            }
            info_principali.add(info);
        }
    }

    /**
     * Builds menu sections much like parseSections, also reading action, action label, service
     * type and menu code. codMen defaults to -1, and both boolean flags default to true when
     * absent.
     */
    public static void parseSecondaryMenus(String page, ArrayList<Section> submenu) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            Section info = new Section();
            info.title = _this.optString("title","");
            info.subtitle = _this.optString("tipSrv","");
            info.order = _this.optInt("id",0);
            info.link = _this.optString("action","");
            info.label = _this.optString("ttlAction","");
            info.selectable = _this.optBoolean("actionOnTop",true);
            info.expanded = _this.optBoolean("ordAsc",true);
            info.imageUrl = _this.optString("idImage","");
            info.menuCode = _this.optInt("codMen",-1);
            info.children = new ArrayList<>();
            info.backgroundColor = _this.optString("bckColor", "#FFFFFF");
            info.textColor = _this.optString("txtColor", "#000000");
            info.accentColor = _this.optString("dscColor", "#000000");
            JSONArray subsezioni = _this.optJSONArray("subsection");
            if(subsezioni != null){
                for(int j = 0; j < subsezioni.length(); j++){
                    JSONObject subSezione = new JSONObject(subsezioni.get(j).toString());
                    SectionItem subItem = new SectionItem();
                    subItem.title = subSezione.optString("title","");
                    subItem.description = subSezione.optString("description","");
                    subItem.imageUrl = subSezione.optString("idImage","");
                    // Each child copies the link, label, selectable flag and colors from its
                    // parent section, so children never carry their own action.
                    subItem.link = info.link;
                    subItem.label = info.label;
                    subItem.highlighted = info.selectable;
                    subItem.backgroundColor = info.backgroundColor;
                    subItem.textColor = info.textColor;
                    subItem.accentColor = info.accentColor;
                    info.children.add(subItem);
                }
                Collections.sort(info.children, SectionItem.BY_POSITION);
            }
            submenu.add(info);
        }
    }

    /**
     * Builds one Category per day, keeping only lessons whose validity window includes today.
     * Teacher ids are matched against the given insegnanti list. When generico is true, days with
     * a name already in giorni are merged into that existing entry instead of being added again.
     */
    public static void parseCourseDays(String page, ArrayList<Category> giorni, ArrayList<PersonItem> insegnanti, boolean generico) throws JSONException {
        JSONArray _giorno_json =  new JSONArray(page);
        for(int i = 0; i < _giorno_json.length(); i++){
            JSONObject _thisday = new JSONObject(_giorno_json.get(i).toString());
            Category info = new Category();
            // Unlike the other fields, the day name and the lessons array are required. If either
            // is missing, JSONException aborts the whole parse, and days already added stay in
            // giorni.
            info.name = _thisday.getString("giornoSettimana");
            info.entries = new ArrayList<>();
            JSONArray _lezioni = _thisday.getJSONArray("lezioni");
            for(int j = 0; j < _lezioni.length(); j++){
                JSONObject _this = new JSONObject(_lezioni.get(j).toString());
                Lesson info_lezione = new Lesson();
                info_lezione.validFrom = _this.optString("validFrom","");
                info_lezione.validTo = _this.optString("validTo","");
                info_lezione.upcoming = _this.optBoolean("inArrivo",false);
                Calendar dal=Calendar.getInstance();

                // Rebuilds today from year, month and day alone, so the time is midnight and the
                // window checks below compare whole dates.
                Date oggi=new GregorianCalendar(dal.get(Calendar.YEAR),
                        dal.get(Calendar.MONTH),
                        dal.get(Calendar.DAY_OF_MONTH)).getTime();

                String formato = "dd-MM-yyyy";
                // Dates must follow day-month-year with dashes. A string that cannot be parsed,
                // including an empty one, leaves the bound null and therefore open.
                SimpleDateFormat format = new SimpleDateFormat(formato);
                Date dateDA = null,dateFino=null;
                boolean abilita = false;

                // Only the two validity strings and the upcoming flag are set when isPinned is
                // called. When it returns true, the date check is skipped and the lesson is kept.
                if(!info_lezione.isPinned(info_lezione)){
                    try {
                        dateDA = format.parse(info_lezione.validFrom);
                    } catch (Exception e)
                    {
                    }
                    try {
                        dateFino = format.parse(info_lezione.validTo);
                    } catch (Exception e)
                    {
                    }

                    // A missing bound is treated as open. Because today sits at midnight, a lesson
                    // whose validTo is today compares as equal and is still kept for the whole
                    // day.
                    if(dateDA == null && dateFino == null)
                        abilita = true;
                    else if(dateDA == null)
                        abilita = oggi.compareTo(dateFino) <= 0;
                    else if(dateFino == null)
                        abilita = oggi.compareTo(dateDA) >= 0;
                    else
                        abilita = (oggi.compareTo(dateDA) >= 0 && oggi.compareTo(dateFino) <= 0);

                }
                else
                    abilita = true;

                // A lesson outside its window is built but never added, so none of its remaining
                // fields are read.
                if(abilita){
                    info_lezione.circuit = _this.optString("circuito","");
                    info_lezione.course = _this.optString("corso","");
                    info_lezione.imageUrl = _this.optString("image","");
                    info_lezione.schedule = _this.optString("scheda","");
                    info_lezione.hour = _this.optInt("ora",0);
                    info_lezione.minutes = _this.optInt("minuti",0);
                    info_lezione.duration = _this.optInt("durata",0);
                    info_lezione.lessonName = _this.optString("lezione","");
                    info_lezione.detail = _this.optString("dettagli","");
                    info_lezione.room = _this.optString("sala","");

                    ArrayList<PersonItem> presenze = new ArrayList<>();
                    JSONArray _presenze_json = _this.optJSONArray("idInsegnanti");

                    // Teachers come out in the order of the id array. Ids with no match are
                    // skipped, and an id that appears twice adds the same teacher twice.
                    if (_presenze_json != null)
                        for (int k = 0; k < _presenze_json.length(); k++) {
                            for (PersonItem mit : insegnanti) {
                                int teacherId = 0;
                                // An id that cannot be read as an int becomes 0, so it matches a
                                // teacher whose id is 0 if one exists.
                                try {
                                    teacherId = _presenze_json.getInt(k);
                                } catch (Exception e)
                                {
                                }
                                if (mit.id == teacherId) {
                                    presenze.add(mit);
                                    break;
                                }
                            }
                        }
                    info_lezione.teachers = presenze;
                    info_lezione.event = generico;
                    info_lezione.eventUrl = _this.optString("idFacebook",""); // social app facebook
                    info_lezione.isNew = _this.optBoolean("nuova",false);
                    info_lezione.upcoming = _this.optBoolean("inArrivo",false);
                    // Records the day name on each lesson so it stays available after a merge
                    // moves the lesson into another Category.
                    info_lezione.day = info.name;
                    info.entries.add(info_lezione);
                }

            }
            if(generico)
            {
                boolean setta = false;
                // Merges into the first existing day with an equal name. When generico is false,
                // every day is appended, so repeated names can appear in the list.
                for(Category item : giorni){
                    if(item.name.equals(info.name)){
                        item.entries.addAll(info.entries);
                        setta = true;
                        break;
                    }
                }
                if(!setta)
                    giorni.add(info);
            }
            else giorni.add(info);
        }
    }

    /**
     * Maps each element straight onto an EventItem. isDated and selected are always true, and the
     * actionOnTop flag defaults to true when absent.
     */
    public static void parseEvents(String page, ArrayList<EventItem> fastitems) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            EventItem info = new EventItem();
            info.category = _this.optInt("codFol",0);
            info.code = _this.optInt("cod",0);
            info.date = _this.optString("dataValue","");
            info.label = _this.optString("dataFineValue","");
            info.time = _this.optString("orario","");
            info.order = _this.optInt("ora",0);
            info.sortKey = _this.optInt("minuti",0);
            info.title = _this.optString("titolo","");
            info.description = _this.optString("desc","");
            info.imageUrl = _this.optString("image","");
            info.backgroundColor = _this.optString("bckColor", "#FFFFFF");
            info.textColor = _this.optString("txtColor", "#000000");
            info.accentColor = _this.optString("dscColor", "#000000");
            info.notes = _this.optString("ttlAction","");
            info.extra = _this.optString("action","");
            info.highlighted = _this.optBoolean("actionOnTop",true);
            info.favorite = _this.optBoolean("countdown",false);
            info.isDated = true;
            info.selected = true;
            fastitems.add(info);
        }
    }

    /**
     * Appends the gallery entries and then sorts the whole list, including anything already in it.
     */
    public static void parseGalleries(String page, ArrayList<VideoItem> gallery) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            VideoItem info = new VideoItem();
            info.category = _this.optInt("codMen",0);
            info.code = _this.optInt("codGal",0);
            info.position = _this.optInt("cod",0);
            info.type = _this.optString("tipo","");
            info.imageUrl = _this.optString("urlImg","");
            info.videoUrl = _this.optString("urlVid","");
            info.description = _this.optString("titolo","");
            info.time = _this.optString("album","");
            gallery.add(info);
        }
        // Collections.sort is stable, so the second sort decides the final order and the first one
        // only breaks its ties. For example, two items with equal code keep their byPositionAsc
        // order.
        Collections.sort(gallery, VideoItem.byPositionAsc);
        Collections.sort(gallery, VideoItem.byCodeDesc);
    }

    /**
     * Maps each element onto an InfoItem. txtColor goes to titleColor and dscColor to textColor,
     * and a missing id becomes -1.
     */
    public static void parseLocations(String page, ArrayList<InfoItem> dove) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            InfoItem info = new InfoItem();
            info.title = _this.optString("title","");
            info.description = _this.optString("desc","");
            info.code = _this.optInt("id",-1);
            info.imageUrl = _this.optString("idImage","");
            info.address = _this.optString("address","");
            info.latitude = _this.optString("latitude","");
            info.longitude = _this.optString("longitude","");
            info.backgroundColor = _this.optString("bckColor", "#FFFFFF");
            info.titleColor = _this.optString("txtColor", "#000000");
            info.textColor = _this.optString("dscColor", "#000000");
            dove.add(info);
        }
    }

    /**
     * Appends one PersonItem per element, with id defaulting to -1. That id is what
     * parseCourseDays matches teacher ids against.
     */
    public static void parseStaff(String page, ArrayList<PersonItem> staff) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            PersonItem info = new PersonItem();
            info.firstName = _this.optString("nome","");
            info.lastName = _this.optString("cognome","");
            info.id = _this.optInt("id",-1);
            info.imageUrl = _this.optString("urlImage","");
            info.profile = _this.optString("scheda","");
            info.facebookId = _this.optString("idFacebook","");
            // Gives each person a random entry from RoundedLetterView.colors, so the color can
            // change every time the list is parsed. The array must not be empty, or nextInt
            // throws.
            info.color = RoundedLetterView.colors[new Random().nextInt(RoundedLetterView.colors.length)];
            info.menuCode = _this.optInt("codMen",-1);
            staff.add(info);
        }
    }

    /**
     * Maps each element onto a WebPageItem, with id and show defaulting to -1 and both flags to
     * false.
     */
    public static void parsePopups(String page, ArrayList<WebPageItem> popup) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            WebPageItem info = new WebPageItem();
            info.order = _this.optInt("id",-1);
            info.name = _this.optString("url","");
            info.startDate = _this.optString("validFrom","");
            info.endDate = _this.optString("validTo","");
            info.maxViews = _this.optInt("show",-1);
            info.showOnce = _this.optBoolean("forceOpen",false);
            info.external = _this.optBoolean("message",false);
            info.label = _this.optString("messaggio","");
            info.url = _this.optString("title","");
            popup.add(info);
        }
    }

    /**
     * Maps each element onto a CellItem, filling each field from the key named beside it, then
     * sorts the whole list.
     */
    public static void parseShops(String page, ArrayList<CellItem> blones) throws JSONException {
        JSONArray _mainmenu_json =  new JSONArray(page);
        for(int i = 0; i < _mainmenu_json.length(); i++){
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            CellItem info =  new CellItem();
            info.sortIndex = _this.optInt("codApp",-1);
            info.order =  _this.optInt("cod",-1);
            info.title =  _this.optString("nome","");
            info.imageUrl = _this.optString("image", "");
            info.category =  _this.optString("descr","");
            info.color =  _this.optString("address","");
            info.label =  _this.optString("phone","");
            info.tag =  _this.optString("email","");
            info.icon =  _this.optString("latitude","");
            info.phone =  _this.optString("longitude","");
            info.address =  _this.optString("facebook","");
            info.email =  _this.optString("instagram","");
            info.website =  _this.optString("sitoweb","");
            info.note =  _this.optString("url1","");
            info.spanCount =  _this.optInt("tipMen",0);
            info.visible =  _this.optBoolean("showNome",false);
            info.subtitle = _this.optString("bckColor", "#FFFFFF");
            info.description = _this.optString("txtColor", "#000000");
            info.link = _this.optString("dscColor", "#000000");
            blones.add(info);
        }
        // Because the sort is stable, BY_SORT_INDEX, applied last, sets the final order, and
        // BY_ORDER only orders items whose sort index is equal.
        Collections.sort(blones, CellItem.BY_ORDER);
        Collections.sort(blones, CellItem.BY_SORT_INDEX);
    }

    /**
     * Maps each element onto a ContentItem. Both alignment flags default to true, and the color
     * key defaults to "#555555".
     */
    public static void parseCompanies(String page, ArrayList<ContentItem> azienda) throws JSONException {
        JSONArray _info_json = new JSONArray(page);
        for (int i = 0; i < _info_json.length(); i++) {
            JSONObject _this = new JSONObject(_info_json.get(i).toString());
            ContentItem info = new ContentItem();
            info.title = _this.optString("nomRagSoc", "");
            info.enabled = _this.optBoolean("alignTitoloToCenter", true);
            info.checked = _this.optBoolean("alignDescToCenter", true);
            info.imageUrl = _this.optString("color", "#555555");
            info.position = _this.optInt("font", 0);
            info.count = _this.optInt("adMob", 0);
            info.summary = _this.optString("countdown", "");
            info.details = _this.optString("privacy", "");
            azienda.add(info);
        }
    }

    /**
     * Skips any entry that is disabled (a missing flag counts as disabled), any whose type is
     * closesubmenu or backmenu, and any promo entry for which tryShowNamedPage returns false. The
     * kept items are then sorted, together with any already in the list.
     */
    public static void parseMenuItems(String page, ArrayList<MenuItem> menu_applicazione, Context ctx) throws JSONException {
        JSONArray _mainmenu_json = new JSONArray(page);
        for (int i = 0; i < _mainmenu_json.length(); i++) {
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            MenuItem info = new MenuItem();
            info.type = _this.optString("ref", "");
            boolean temp = _this.optBoolean("abilita", false);
            // The checks short-circuit, so tryShowNamedPage is called only for enabled promo
            // entries.
            if (!temp || info.type.equals("closesubmenu") || info.type.equals("backmenu")
                    || (info.type.equals("promo") && !WebPageItem.tryShowNamedPage(false, false, ctx)))
                continue;

            info.title = _this.optString("title", "");
            info.code = _this.optInt("id", 0);
            info.parentId = _this.optInt("idFather", -1);
            info.iconName = _this.optString("idImage", "");
            info.color = _this.optString("color", "#555555");
            info.iconColor = _this.optString("colorTxt", "#FFFFFF");
            info.textColor = _this.optString("colorTxtOut", "#FFFFFF");
            info.alpha = _this.optString("alpha", "FF");
            info.value = _this.optString("urlmenu", "");

            info.layout = _this.optInt("tipMenAnd", 0);
            // For the two sports-center app types, layout 2 becomes 0 while the user is not logged
            // in. appType must be non-null whenever this check is reached.
            if (info.layout == 2 && App.appConfig.loginStatus != 1 &&
                    (App.appConfig.appType.trim().equals("centrosportivo") || App.appConfig.appType.trim().equals("centrosportivospa")))
                info.layout = 0;

            info.order = _this.optInt("ordAnd", 0);
            info.alignmentCode = _this.optInt("posMenAnd", 0);
            info.offset = _this.optInt("marMenAnd", 0);

            info.imageFile = _this.optString("imgMen", "");
            info.label = _this.optString("subTitle", "");
            info.openImage = _this.optString("imgOpen", "");
            info.closeImage = _this.optString("imgCloser", "");

            menu_applicazione.add(info);
        }
        Collections.sort(menu_applicazione, MenuItem.BY_POSITION);
    }

    /**
     * Despite its name, url holds the JSON array text. Here a missing "abilita" counts as enabled,
     * which is the opposite of parseMenuItems.
     */
    public static void parseMenuPages(String url, ArrayList<OrderedItem> menupage) throws JSONException {
        JSONArray _mainmenu_json = new JSONArray(url);
        for (int i = 0; i < _mainmenu_json.length(); i++) {
            JSONObject _this = new JSONObject(_mainmenu_json.get(i).toString());
            OrderedItem info = new OrderedItem();
            info.title = _this.optString("ref", "");
            info.checked = _this.optBoolean("abilita", true);
            if (!info.checked || info.title.equals("closesubmenu") || info.title.equals("backmenu"))
                continue;
            info.category = _this.optInt("codPag", 0);
            info.code = _this.optInt("codMen", 0);
            info.subtitle = _this.optString("nome", "");
            info.label = _this.optString("urlmenu", "");
            info.position = _this.optInt("ord", 0);
            menupage.add(info);
        }
        Collections.sort(menupage, OrderedItem.byPosition);
    }

    /**
     * Maps each element onto a Question, then orders the whole list by code, with ties kept in
     * domain-code order thanks to the stable second sort.
     */
    public static void parseQuestions(String page, ArrayList<Question> domande) throws JSONException {
        JSONArray _info_json =  new JSONArray(page);
        for(int i = 0; i < _info_json.length(); i++){
            JSONObject _this = new JSONObject(_info_json.get(i).toString());
            Question info = new Question();
            info.code = _this.optInt("cod",0);
            info.domainCode = _this.optInt("codDom",0);
            info.question = _this.optString("domanda","");
            info.title = _this.optString("titolo","");
            info.value = _this.optString("value","");
            info.checked = _this.optBoolean("selected",false);
            domande.add(info);
        }
        Collections.sort(domande, Question.BY_DOMAIN_CODE);
        Collections.sort(domande, Question.BY_CODE);
    }

    /**
     * Maps each element onto a FidelityCard, with a missing program id becoming 0.
     */
    public static void parseFidelityCards(String page, ArrayList<FidelityCard> fidelities) throws JSONException {
        JSONArray _info_json =  new JSONArray(page);
        for(int i = 0; i < _info_json.length(); i++){
            JSONObject _this = new JSONObject(_info_json.get(i).toString());
            FidelityCard item = new FidelityCard();
            item.id = _this.optInt("prgFid",0);
            item.title = _this.optString("titolo","");
            item.subtitle = _this.optString("descr","");
            fidelities.add(item);
        }
    }

    /**
     * Maps each element onto a FidelityEntry, with missing numbers becoming 0 and missing strings
     * empty.
     */
    public static void parseLoyaltyCards(String page, ArrayList<FidelityEntry> fidelita) throws JSONException {
        JSONArray _info_json =  new JSONArray(page);
        for(int i = 0; i < _info_json.length(); i++) {
            JSONObject _this = new JSONObject(_info_json.get(i).toString());
            FidelityEntry entry = new FidelityEntry();
            entry.customerId = _this.optInt("codCli", 0);
            entry.programType = _this.optInt("prgFid", 0);
            entry.cardNumber = _this.optInt("codFid", 0);
            entry.expiryDate = _this.optString("datFinVal", "");
            entry.points = _this.optInt("punti", 0);
            entry.state = _this.optString("codSta", "");
            entry.title = _this.optString("titolo", "");
            entry.description = _this.optString("descr", "");
            entry.maxPoints =  _this.optInt("maxPunti", 0);
            fidelita.add(entry);
        }
    }

    /**
     * Only app version code 1 tries the app's page link. Codes 2 and 3 open the web address
     * directly.
     */
    public static void openFacebookPage(Context ctx, String id) {
        String facebookUrl = "https://www.facebook.com/" + id;
        if (getFacebookAppVersion(ctx) != 1)
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(facebookUrl)));
        else {
            // If starting the app link throws, for example because no activity handles the fb
            // scheme, the web address is opened instead.
            try {
                Intent page = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://page/" + id));
                ctx.startActivity(page);
            } catch (Exception ignored) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(facebookUrl)));
            }
        }
    }

    /**
     * Shows a titled dialog with a single OK button. When ricarica is true, tapping OK also calls
     * setOpen(false) on the shared controller after dismissing.
     */
    public static void showAlert(Context ctx, String titolo, String dettaglio, final boolean ricarica){
        final AlertDialog dialog = buildTitledDialog(ctx,titolo, dettaglio);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL,ctx.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(ricarica){
                    App.appConfig.controller.setOpen(false);
                }
            }
        });
        // AlertDialog creates its buttons only when it is shown, so getButton would return null
        // before this point. That is why the accent color is applied in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(App.appConfig.accentColor);
            }
        });
        dialog.show();
    }

    /**
     * Resolves relative urls against the alternate base URL at the given size. Remote urls and
     * bundled drawables ignore the size.
     */
    public static void loadSizedImage(Context applicationContext, ImageView backgroundImage, String url, int width, int height) {
        loadImage(applicationContext,backgroundImage,null,null,App.appConfig.altUrl,url,null,null,width,height);
    }

    /**
     * Reads card numbers from slots fidelity1 to fidelity4 in a private preferences file whose
     * name is built from App.preferencePrefix. Each positive number is copied into the matching
     * App.appConfig field and triggers two topic subscriptions. A zero or missing number only
     * unsubscribes the card topic.
     */
    public void loadFidelityCards(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(App.preferencePrefix + "." + ctx.getString(R.string.preference_file_fidelity), Context.MODE_PRIVATE);
        int current;
        for(int index = 1; index <= 4; index++)
        {
            // A missing key reads as 0, the same as an empty slot.
            current = preferences.getInt("fidelity" + index, 0);
            if(current > 0)
            {
                switch (index){
                    case 1: App.appConfig.fidelity1 = current;
                        break;
                    case 2: App.appConfig.fidelity2 = current;
                        break;
                    case 3: App.appConfig.fidelity3 = current;
                        break;
                    case 4: App.appConfig.fidelity4 = current;
                        break;
                }
                // With slot 2 holding 57, this subscribes to prefix + "fidelityCard-2" and prefix
                // + "fidelity-2-57". Neither topic equals the prefix alone, so the extra "android"
                // subscription is never made.
                subscribeToTopic(AppConfig.topicPrefix + "fidelityCard-"  + index);
                subscribeToTopic(AppConfig.topicPrefix + "fidelity-"  + index + "-" + current);
            }
            else
            {
                // Only the card-level topic is dropped, and the matching App.appConfig field keeps
                // whatever value it already had.
                unsubscribeFromTopic(AppConfig.topicPrefix + "fidelityCard-" + index );
            }
        }
    }

}
