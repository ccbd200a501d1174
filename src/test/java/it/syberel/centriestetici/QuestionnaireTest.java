/*
 * Robolectric tests of QuestionarioActivity. They cover a topics questionnaire that first asks for
 * notifications to be allowed, multiple-choice answers saved per questionnaire and restored after
 * the data is parsed again, and switches that subscribe to and unsubscribe from topics. Answers
 * are read back through saved, which opens the preference file and key named after the
 * questionnaire code. show builds the activity and lays out its list so that its rows exist as
 * child views.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Switch;

import app.detail.App;
import app.detail.AppUtils;

import it.syberel.lartedelbarbiere.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QuestionnaireTest extends AppTest {

    /**
     * Starts MainActivity, taps the menu, waits for the submenu, then taps the entry; main is
     * returned so the intent it started can be read.
     */
    static MainActivity open(String menu, String entry) throws Exception {
        MainActivity main = startMain(new Intent());
        tap(menu);
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap(entry);
        return main;
    }

    static QuestionarioActivity show(Intent intent) {
        QuestionarioActivity activity = Robolectric.buildActivity(QuestionarioActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.questionario_list_view);
        // A ListView creates its row views only during layout; without a measure and a layout into
        // a 480 by 2000 box, getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return activity;
    }

    static Set<String> saved(int cod) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                App.preferencePrefix + ".questionario" + cod, Context.MODE_PRIVATE);
        // Returns null when nothing was saved for that code.
        return prefs.getStringSet("questionario" + cod, null);
    }

    @Test
    public void topicsAskForNotificationsThenSaveTheSwitches() throws Exception {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // With notifications off, Notifiche shows a dialog instead of starting the questionnaire,
        // as the null from next shows.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = open("Contatti", "Notifiche");
        assertNull(next(main));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button carries the Cancel label, so the negative button is the one that
        // leads to the settings.
        assertEquals(main.getString(R.string.Cancel), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the click's work run, which starts the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next(main).getAction());

        shadowOf(nm).setNotificationsEnabled(true);
        showMenu();
        tap("Notifiche");
        Intent intent = next(main);
        assertEquals(QuestionarioActivity.class.getName(), intent.getComponent().getClassName());
        ListView list = show(intent).findViewById(R.id.questionario_list_view);
        // The list lays out three rows.
        assertEquals(3, list.getChildCount());
        Switch promozioni = (Switch) list.getChildAt(1);
        assertEquals("Promozioni", promozioni.getText().toString());
        promozioni.performClick();
        // Each saved string is a two-digit row position followed by S or N: after the click, row 1
        // reads 01S while rows 0 and 2 read 00N and 02N.
        assertEquals(new HashSet<>(Arrays.asList("00N", "01S", "02N")), saved(2));
    }

    @Test
    public void answersAreSavedPerQuestionnaireRestoredAndTopicsFollowTheSwitch() throws Exception {
        // Messaging is started so that topic changes can be read with topicQueue.
        startMessaging();

        // multiple choice questionnaire 1: "barba" is selected in the data, "corto" is not
        MainActivity main = open("Galleria ed eventi", "Questionario");
        Intent intent1 = next(main);
        ListView list = show(intent1).findViewById(R.id.questionario_list_view);
        CheckedTextView corto = list.getChildAt(1).findViewById(R.id.choiceQuestion);
        CheckedTextView barba = list.getChildAt(2).findViewById(R.id.choiceQuestion);
        assertFalse(corto.isChecked());
        assertTrue(barba.isChecked());
        // The two clicks flip both rows, turning corto on and barba off, which gives 01S and 02N
        // with 00N for row 0.
        corto.performClick();
        barba.performClick();
        assertEquals(new HashSet<>(Arrays.asList("00N", "01S", "02N")), saved(1));
        // Only questionnaire 1 was answered, so code 2 has no saved set yet.
        assertNull(saved(2));

        // the app starts again: data parsed afresh, answers from the preferences
        App.appConfig.questionnaires.clear();
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/dati1.json")), StandardCharsets.UTF_8);
        AppUtils.parseQuestions(new JSONObject(json).getJSONObject("dati").getJSONArray("questionario").toString(),
                App.appConfig.questionnaires);
        list = show(intent1).findViewById(R.id.questionario_list_view);
        assertTrue(((CheckedTextView) list.getChildAt(1).findViewById(R.id.choiceQuestion)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(2).findViewById(R.id.choiceQuestion)).isChecked());
        // Answering questionnaire 1 put neither corto nor barba into the topic queue.
        assertFalse(topicQueue().contains("corto") || topicQueue().contains("barba"));

        // topics questionnaire 2: a switch subscribes to its topic, switching it off unsubscribes
        main.onBackPressed();
        showMenu();
        tap("Contatti");
        waitFor(() -> App.appConfig.boomMenuButton.isBoomed());
        tap("Notifiche");
        list = show(next(main)).findViewById(R.id.questionario_list_view);
        // Row 2 is the Eventi switch; clicking it twice turns it on and then off.
        Switch eventi = (Switch) list.getChildAt(2);
        eventi.performClick();
        waitFor(() -> topicQueue().contains("S!eventi"));
        eventi.performClick();
        waitFor(() -> topicQueue().contains("U!eventi"));
        // The pattern requires the subscribe entry for eventi to come before the unsubscribe
        // entry.
        assertTrue(topicQueue(), topicQueue().matches(".*S!eventi,.*U!eventi,.*"));
        assertFalse(topicQueue().contains("promozioni"));
        // With Eventi back off, every row of code 2 reads N, and code 1's answers are unchanged.
        assertEquals(new HashSet<>(Arrays.asList("00N", "01N", "02N")), saved(2));
        assertEquals(new HashSet<>(Arrays.asList("00N", "01S", "02N")), saved(1));

        // answers saved when the questionnaire had one more question
        RuntimeEnvironment.getApplication().getSharedPreferences(App.preferencePrefix + ".questionario1", Context.MODE_PRIVATE)
                .edit().putStringSet("questionario1", new HashSet<>(Arrays.asList("00N", "01N", "02S", "03S"))).commit();
        // The stored set has an extra 03S for a row the questionnaire no longer has, yet rows 1
        // and 2 still take 01N and 02S, so corto shows unchecked and barba checked.
        list = show(intent1).findViewById(R.id.questionario_list_view);
        assertFalse(((CheckedTextView) list.getChildAt(1).findViewById(R.id.choiceQuestion)).isChecked());
        assertTrue(((CheckedTextView) list.getChildAt(2).findViewById(R.id.choiceQuestion)).isChecked());
    }
}
