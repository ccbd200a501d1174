/*
 * Tests the fidelity-card flow reached from the menu: typing a code into CodiceActivity, checking
 * it against its program, saving it, posting it to the server and opening SchedaPuntiActivity. It
 * also tests codes already saved in preferences before the home starts. Saved codes live in one
 * preference file under one key per program index, fidelity1 or fidelity2. The server is shared by
 * the whole class, so each test counts its posts from a number read before acting. tapAndWait and
 * comeBack wait out the screens and the menu, which arrive asynchronously.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.detail.App;
import app.detail.FidelityEntry;
import app.detail.MenuItem;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class FidelityTest extends AppTest {

    /**
     * Opens the same preference file the app uses, named from App.preferencePrefix and the
     * fidelity file resource, so tests can seed or check saved codes.
     */
    static SharedPreferences cards() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(App.preferencePrefix + "." + app.getString(R.string.preference_file_fidelity), Context.MODE_PRIVATE);
    }

    /** Taps the entry and waits for the screen that FidelityLoader opens once fidelity.json arrives. */
    static Intent tapAndWait(MainActivity main, String title) throws InterruptedException {
        tap(title);
        // The wait only peeks, so next() can still take the intent. If no screen ever starts,
        // waitFor gives up after 200 tries of 25 ms and next returns null.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** Back from the opened screen: the menu booms again. */
    static void comeBack(ActivityController<MainActivity> main) throws InterruptedException {
        // Pausing and resuming the controller acts as returning from the opened screen. The menu
        // booms again later, so isBoomed is waited for.
        main.pause().resume();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
    }

    @Test
    public void rightCodeIsSentSavedAndOpensThePointsCard() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Fidelity");
        CodiceActivity code = open(CodiceActivity.class, tapAndWait(main, "Tessera taglio"));
        // Read before typing, so only this test's post is looked for.
        int posts = server.getFidelityPosts().size();

        ((EditText) code.findViewById(R.id.edittext)).setText("1234");

        // The fourth digit alone triggers the check: the code is saved at once as an int, while
        // the post reaches the server later, hence the wait.
        assertEquals(1234, cards().getInt("fidelity1", 0));
        waitFor(() -> server.getFidelityPosts().size() > posts);
        assertEquals("1234", server.getFidelityPosts().get(posts).get("codFid"));
        // The post carries the program index of Tessera taglio as prgFid.
        assertEquals("1", server.getFidelityPosts().get(posts).get("prgFid"));
        SchedaPuntiActivity card = open(SchedaPuntiActivity.class, next(code));
        assertEquals("N° 1234  Scade il 31-12-2099", text(card, R.id.labelScadenzaNumero));
        assertEquals("Tessera taglio", text(card, R.id.labelTitle));
        assertEquals("Mario Verdi", text(card, R.id.labelDesc));
        // Collected point marks are fully opaque, the others drawn at 0.15 alpha.
        assertEquals(1.0f, card.findViewById(R.id.punti3).getAlpha(), 0);   // 3 points of 10
        assertEquals(0.15f, card.findViewById(R.id.punti4).getAlpha(), 0);
    }

    @Test
    public void wrongCodesShakeAndClear() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Fidelity");
        CodiceActivity code = open(CodiceActivity.class, tapAndWait(main, "Tessera taglio"));
        EditText edit = code.findViewById(R.id.edittext);
        int posts = server.getFidelityPosts().size();

        // unknown, a card of program 2, a card already redeemed ("C")
        for (String wrong : new String[]{"0000", "4321", "5678"}) {
            // Clearing the animation first means a non-null animation afterwards comes from this
            // code's own shake.
            code.findViewById(R.id.idCodice).clearAnimation();
            edit.setText(wrong);
            // The wrong code is the assertion message, so a failing one is named.
            assertEquals(wrong, "", edit.getText().toString());
            assertNotNull(wrong, code.findViewById(R.id.idCodice).getAnimation());
        }
        edit.setText("123"); // not checked before the fourth digit
        assertEquals("123", edit.getText().toString());

        // Pending main-looper work runs first, so the checks below see that nothing was opened,
        // posted or saved.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(next(code));
        assertEquals(posts, server.getFidelityPosts().size());
        assertFalse(cards().contains("fidelity1"));
    }

    @Test
    public void savedCardIsLookedUpInItsProgram() throws Exception {
        // Both program indices are seeded before the home starts, so the lookup reads them on its
        // first tap.
        cards().edit().putInt("fidelity1", 9999).putInt("fidelity2", 4321).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        MainActivity main = controller.get();
        tap("Fidelity");

        // deleted card ("A"): forgotten under its program's index only, the code is asked
        Intent intent = tapAndWait(main, "Tessera taglio");
        assertEquals(CodiceActivity.class.getName(), intent.getComponent().getClassName());
        // The code screen is told which program it serves through the prgFid extra.
        assertEquals(1, intent.getIntExtra("prgFid", 0));
        assertFalse(cards().contains("fidelity1"));
        // Only the looked-up program's key is removed; program 2's saved card survives.
        assertEquals(4321, cards().getInt("fidelity2", 0));

        // a number of another program's card is not this program's card
        cards().edit().putInt("fidelity1", 4321).commit();
        comeBack(controller);
        intent = tapAndWait(main, "Tessera taglio");
        assertEquals(CodiceActivity.class.getName(), intent.getComponent().getClassName());

        // a known card (redeemed, "C") opens the points card directly
        cards().edit().putInt("fidelity1", 5678).commit();
        comeBack(controller);
        intent = tapAndWait(main, "Tessera taglio");
        // The points card receives the card as a FidelityEntry extra, whose cardNumber is the
        // saved code.
        assertEquals(5678, ((FidelityEntry) intent.getSerializableExtra("customerfidelityItem")).cardNumber);
        assertEquals("Anna Neri", text(open(SchedaPuntiActivity.class, intent), R.id.labelDesc));

        // fidelitynew2 with a known card shows its submenu instead of a screen
        comeBack(controller);
        tap("Tessera barba");
        // Here the submenu replaces topMenuItems instead of a screen starting, so the wait is on
        // its first title.
        waitFor(() -> App.appConfig.topMenuItems.get(0).title.equals("Saldo punti"));
        assertNull(next(main));
        List<String> titles = new ArrayList<>();
        for (MenuItem item : App.appConfig.topMenuItems)
            titles.add(item.title);
        assertEquals(List.of("Saldo punti", "Regolamento"), titles);
    }
}
