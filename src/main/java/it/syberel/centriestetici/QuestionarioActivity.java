/*
 * Loads the questionnaire questions whose code matches the course code from the intent. It
 * restores each question's checked state from a per-course preference string set and shows the
 * questions in a single-choice pinned-section list. The "argomenti" extra, true by default, picks
 * QuestionnaireAdapter over MultipleChoiceAdapter.
 */
package it.syberel.centriestetici;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.App;
import app.detail.ListItem;
import app.detail.MultipleChoiceAdapter;
import app.detail.Question;
import app.detail.QuestionnaireAdapter;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public class QuestionarioActivity extends AppCompatActivity {
    public ArrayList<Question> questions = new ArrayList<Question>();
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    public int courseCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.questionario_activity);


        courseCode = getIntent().getIntExtra("cod", 0);
        boolean choiceEnabled = getIntent().getBooleanExtra("argomenti", true);

        for (Question q : App.appConfig.questionnaires)
            if (q.code == courseCode)
               questions.add(q);

        // Each course has its own preferences file and key, so answers from different courses
        // never mix.
        SharedPreferences prefs = getSharedPreferences(App.preferencePrefix + ".questionario" + courseCode, MODE_PRIVATE);
        Set<String> answers = prefs.getStringSet("questionario" + courseCode, new LinkedHashSet<String>());
        // A string set has no defined order, so the answers are sorted in a TreeSet and the i-th
        // sorted entry is matched to the i-th question.
        TreeSet<String> ordered = new TreeSet<String>();
        ordered.addAll(answers);

        int i = 0;
        for (String answ : ordered) {
            if (i >= questions.size())
                break;
            // The index is zero-padded to two digits so that text order follows number order.
            // Stored {"00S","01N"} checks question 0 and unchecks question 1, and questions past
            // the stored answers keep their current flag.
            String cod = (i < 10 ? "0" : "") + i;
            questions.get(i++).checked = answ.equals(cod + "S");
        }
        items.addAll(questions);

        PinnedSectionListView activitiesList = (PinnedSectionListView)findViewById(R.id.questionario_list_view);
        ListAdapter adapter = choiceEnabled ?
                new QuestionnaireAdapter(this, items, courseCode)
                : new MultipleChoiceAdapter(this, items, courseCode);
        activitiesList.setAdapter(adapter);
        activitiesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
}
