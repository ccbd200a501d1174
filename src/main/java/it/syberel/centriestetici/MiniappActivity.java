package it.syberel.centriestetici;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import app.detail.ActivityActionCallback;
import app.detail.App;
import app.detail.AppUtils;
import app.detail.CellItem;
import app.detail.MenuItem;

import it.syberel.lartedelbarbiere.R;

/**
 * Un negozio della miniapp: immagine, nome e un bottone della boom menu per ogni contatto.
 * Ogni bottone apre il contatto come la voce di menu del suo tipo (MenuActivity.openMenuItem).
 */
public class MiniappActivity extends MenuActivity {

    public static final PiecePlaceEnum[] PIECE_PLACES = {PiecePlaceEnum.DOT_1, PiecePlaceEnum.DOT_2_1,
            PiecePlaceEnum.DOT_3_4, PiecePlaceEnum.DOT_4_2, PiecePlaceEnum.DOT_5_3, PiecePlaceEnum.DOT_6_5,
            PiecePlaceEnum.DOT_7_3};
    public static final ButtonPlaceEnum[] BUTTON_PLACES = {ButtonPlaceEnum.SC_1, ButtonPlaceEnum.SC_2_1,
            ButtonPlaceEnum.SC_3_4, ButtonPlaceEnum.SC_4_2, ButtonPlaceEnum.SC_5_3, ButtonPlaceEnum.SC_6_5,
            ButtonPlaceEnum.SC_7_3};

    public CellItem item;
    public BoomMenuButton boomMenuButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_activity);

        item = (CellItem) getIntent().getSerializableExtra("MiniappItem");

        // colori del negozio: "bckColor" in subtitle, "txtColor" in description
        findViewById(R.id.miniappRoot).setBackgroundColor(AppUtils.parseColorWithAlpha(item.subtitle, "FF", "#FFFFFF"));
        TextView name = findViewById(R.id.miniappName);
        name.setText(item.title);
        name.setTextColor(AppUtils.parseColorWithAlpha(item.description, "FF", "#000000"));
        AppUtils.loadSizedImage(this, (ImageView) findViewById(R.id.miniappImage), item.imageUrl, 0, 0);

        boomMenuButton = findViewById(R.id.miniappBmb);
        boomMenuButton.setButtonEnum(ButtonEnum.TextInsideCircle);
        boomMenuButton.setNormalColor(App.appConfig.accentColor);
        boomMenuButton.setHighlightedColor(App.appConfig.accentColor);

        // contatti del negozio (campi di parseShops): telefono, email, indirizzo/mappa, facebook, instagram, sito, link
        addAction("phone", item.label, R.string.Phone);
        addAction("email", item.tag, R.string.Email);
        addAction("browser", mapUrl(item), R.string.Map);
        addAction("facebook", item.address, R.string.Facebook);
        addAction("instagram", item.email, R.string.Instagram);
        addAction("website", item.website, R.string.Website);
        addAction("website", item.note, R.string.Link);

        int count = boomMenuButton.getBuilders().size();
        if (count == 0) {
            boomMenuButton.setVisibility(View.GONE);
        } else {
            boomMenuButton.setPiecePlaceEnum(PIECE_PLACES[count - 1]);
            boomMenuButton.setButtonPlaceEnum(BUTTON_PLACES[count - 1]);
        }
    }

    // un bottone che apre il valore come una voce di menu di quel tipo
    public void addAction(String type, String value, int labelId) {
        if (value == null || value.trim().equals(""))
            return;

        MenuItem action = new MenuItem();
        // -1: le voci figlie hanno sempre un padre, quindi l'azione non apre un sottomenu
        action.code = -1;
        action.parentId = -1;
        action.type = type;
        action.value = value.trim();
        action.title = getString(labelId);
        action.color = String.format("#%06X", 0xFFFFFF & AppUtils.parseColorWithAlpha(item.subtitle, "FF", "#555555"));
        action.alpha = "FF";

        TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder()
                .normalText(action.title)
                .normalTextColor(Color.WHITE)
                .normalColor(App.appConfig.accentColor)
                .highlightedColor(App.appConfig.accentColor)
                .listener(new ActivityActionCallback(this, action, item));
        boomMenuButton.addBuilder(builder);
    }

    // posizione (latitudine "latitude" in icon, longitudine "longitude" in phone) o indirizzo ("address" in color)
    public static String mapUrl(CellItem item) {
        String query;
        if (item.icon != null && !item.icon.trim().equals("") && item.phone != null && !item.phone.trim().equals(""))
            query = item.icon.trim() + "," + item.phone.trim();
        else if (item.color != null && !item.color.trim().equals(""))
            query = Uri.encode(item.color.trim());
        else
            return null;
        return "https://www.google.com/maps/search/?api=1&query=" + query;
    }

    /** Apre il contatto come MenuActivity apre una voce di menu del suo tipo. */
    public void openItem(MenuItem menuItem, CellItem cellItem) {
        // la voce selezionata del menu principale resta quella di prima
        MenuItem selected = App.appConfig.selectedMenuItem;
        openMenuItem(AppUtils.parseColorWithAlpha(cellItem.subtitle, "FF", "#555555"), menuItem);
        App.appConfig.selectedMenuItem = selected;
    }
}
