/*
 * Holds the app's configuration, its display settings and every content list in one Serializable
 * object. The constructor builds all endpoint URLs from the app name and version. Other code fills
 * the public lists directly. applyHeader then copies the first header item into the title,
 * description, privacy and colour settings. Most fields start empty or at a default, so a fresh
 * instance can be read safely before any data arrives.
 */
package app.detail;

import android.content.Intent;
import android.graphics.Color;

import com.nightonke.boommenu.BoomMenuButton;

import it.syberel.centriestetici.CircleMenuView;

import java.io.Serializable;
import java.util.ArrayList;

public class AppData implements Serializable {

    public int appId;
    public int version;
    public String appName;
    public String baseUrl;
    public String altUrl;
    public String staffUrl;
    public String dataUrl;
    public MenuItem selectedMenuItem;
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public ArrayList<MenuItem> childMenuItems = new ArrayList<>();
    public ArrayList<MenuItem> parentMenuItems = new ArrayList<>();
    /**
     * Filled, together with childMenuItems, by splitting menuItems on parentId, where -1 marks a
     * top-level entry. The shown loader only appends to both lists and never clears them.
     */
    public ArrayList<MenuItem> topMenuItems = new ArrayList<>();
    public CircleMenuView circleMenuView;
    public BoomMenuButton boomMenuButton;
    public ArrayList<Section> services = new ArrayList<>();
    public ArrayList<ContentItem> headerItems = new ArrayList<>();
    public ArrayList<InfoItem> infoItems = new ArrayList<>();
    public ArrayList<VideoItem> galleryItems = new ArrayList<>();
    public ArrayList<OrderedItem> pagerItems = new ArrayList<>();
    public ArrayList<CellItem> miniAppItems = new ArrayList<>();
    public ArrayList<EventItem> foldingItems = new ArrayList<>();
    public ArrayList<FidelityCard> fidelityCards = new ArrayList<>();
    public ArrayList<FidelityEntry> fidelityEntries = new ArrayList<>();
    public ArrayList<WebPageItem> webPages = new ArrayList<>();
    public ArrayList<Question> questionnaires = new ArrayList<>();
    public ArrayList<Category> schedules = new ArrayList<>();
    public ArrayList<Section> courses = new ArrayList<>();
    public ArrayList<PersonItem> teachers = new ArrayList<>();
    public int tabPosition = 0;
    public float scrollOffset = 0.0f;
    public boolean loaded = false;
    public int menuLayout;
    public int menuIndex;
    public Intent pendingIntent = null;
    public String clientName = "";
    /**
     * Starts fully transparent and keeps that value until applyHeader finds a valid colour in the
     * header item.
     */
    public int backgroundColor = Color.parseColor("#00000000");
    public int accentColor = Color.parseColor("#CC002B");
    public boolean centerTitle = true;
    public boolean centerDescription = true;
    public boolean titleImageShown = false;
    public int fidelity1 = 0;
    public int fidelity2 = 0;
    public int fidelity3 = 0;
    public boolean fromCache = false;
    public boolean refreshing = false;
    public int fidelity4 = 0;
    public String privacyPolicyUrl = "";
    // livelli "app:" aperti (1 = il menu dell'app) e i menu da cui si è partiti
    public int depth = 1;
    public ArrayList<ArrayList<MenuItem>> previousMenus = new ArrayList<>();
    // impostazioni che i dati non forniscono
    public int loginStatus = 1;
    public String appType = "";
    public int creditsMode = 1;
    public Controller controller;

    /**
     * Callback stored in controller. Implementers receive the requested open state through
     * setOpen.
     */
    public interface Controller {
        void setOpen(boolean open);
    }

    /**
     * Every URL hangs off baseUrl, which comes from the system property studio.url or its built-in
     * default. For appName "demo" and version 3, baseUrl ends in "/apps/demo/", altUrl and
     * staffUrl append "altro/" and "staff/", and dataUrl ends in "/apps/demo/dati3.json".
     */
    public AppData(String appName, int appId, int version) {
        this.appId = appId;
        this.version = version;
        baseUrl = System.getProperty("studio.url", "https://studio.example") + "/apps/" + appName + "/";
        altUrl = baseUrl + "altro/";
        staffUrl = baseUrl + "staff/";
        dataUrl = baseUrl + "dati" + this.version + ".json";
        this.appName = appName;
    }

    /**
     * Returns without changes when there is no header item. Otherwise the first item's title,
     * enabled, checked and details fields overwrite clientName, centerTitle, centerDescription and
     * privacyPolicyUrl, even when those values are null.
     */
    public void applyHeader() {
        if (headerItems == null || headerItems.isEmpty()) return;
        ContentItem header = headerItems.get(0);
        clientName = header.title;
        centerTitle = header.enabled;
        centerDescription = header.checked;
        privacyPolicyUrl = header.details;
        // Only strings in the "#RRGGBB" (7 chars) or "#AARRGGBB" (9 chars) shape reach
        // Color.parseColor. For example, "#1A2B3C" sets both accentColor and backgroundColor,
        // while any other imageUrl leaves both colours unchanged.
        if (header.imageUrl != null && header.imageUrl.startsWith("#") &&
                (header.imageUrl.length() == 7 || header.imageUrl.length() == 9))
            accentColor = backgroundColor = Color.parseColor(header.imageUrl);
    }
}
