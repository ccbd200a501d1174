/*
 * Follows Il salone and then Negozi into the shop list, opens one shop and checks its boom menu
 * and its web link. waitFor holds the test until the shared boom menu in App.appConfig reports it
 * is open, and only then is Negozi tapped. The shop list is measured and laid out by hand so that
 * its row views exist. The second row is expected to show an empty name. find digs the label out
 * of each boom button.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButton;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ShopsTest extends AppTest {

    @Test
    public void shopListOpensAShopWhoseButtonsOpenItsContacts() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Il salone");
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Negozi");
        Intent intent = next(main);
        assertEquals(MiniappListActivity.class.getName(), intent.getComponent().getClassName());

        MiniappListActivity list = Robolectric.buildActivity(MiniappListActivity.class, intent).setup().get();
        ListView shops = list.findViewById(R.id.basic_list_view);
        // ListView creates child views only during layout, so measuring it and then laying it out
        // at 480 by 4000 pixels gives room for both rows and makes getChildAt(0) and getChildAt(1)
        // non-null.
        shops.measure(0, 0);
        shops.layout(0, 0, 480, 4000);
        assertEquals(2, shops.getAdapter().getCount());
        assertEquals("PROFUMERIA ROSSI", ((TextView) shops.getChildAt(0).findViewById(R.id.titleLabelSPA1)).getText().toString());
        assertEquals("", ((TextView) shops.getChildAt(1).findViewById(R.id.titleLabelSPA1)).getText().toString());
        shops.performItemClick(shops.getChildAt(0), 0, 0);

        MiniappActivity shop = Robolectric.buildActivity(MiniappActivity.class, next(list)).setup().get();
        assertEquals("Profumeria Rossi", ((TextView) shop.findViewById(R.id.miniappName)).getText().toString());
        shop.boomMenuButton.performClick();
        List<String> labels = new ArrayList<>();
        // The boom buttons are read only after the click that opens the menu; each label is the
        // first TextView found inside its button.
        for (BoomButton button : shop.boomMenuButton.getBoomButtons())
            labels.add(((TextView) find((ViewGroup) button)).getText().toString());
        assertEquals("[Telefono, Email, Mappa, Facebook, Instagram, Sito web, Link]", labels.toString());

        // The button is picked by the index of its label, so this step depends on the label Sito
        // web being present, not on its place in the order.
        shop.boomMenuButton.getBoomButton(labels.indexOf("Sito web")).performClick();
        Intent web = next(shop);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/rossi", web.getStringExtra("newUrl"));
    }

    /**
     * Depth-first search: a direct TextView child wins before any nested group is entered. Returns
     * null when no TextView is found. A nested group that holds a match is searched twice, once
     * for the test and once for the return.
     */
    static TextView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) return (TextView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup && find((ViewGroup) group.getChildAt(i)) != null)
                return find((ViewGroup) group.getChildAt(i));
        }
        return null;
    }
}
