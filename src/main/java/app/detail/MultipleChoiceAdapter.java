/*
 * List adapter for a multiple-choice questionnaire. Rows with domain code 0 are drawn as
 * non-clickable headers showing the questionnaire name and title; all other rows are checkable
 * answers. Tapping an answer flips its checked flag in the list and at once rewrites the whole
 * questionnaire's state to shared preferences, so the stored set matches the rows after every tap.
 */
package app.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Questionario a scelta multipla: le domande (codDom 0) fanno da intestazione, le risposte si spuntano.
 * Le scelte si salvano come in QuestionnaireAdapter, senza iscrizione ai topic.
 */
public class MultipleChoiceAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;
    public int questionnaireId;

    public MultipleChoiceAdapter(Context context, ArrayList<ListItem> items, int questionnaireId) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.questionnaireId = questionnaireId;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycled layouts, one for each value that getItemViewType returns.
        return 2;
    }

    // 0 risposta, 1 intestazione
    @Override
    public int getItemViewType(int position) {
        return ((Question) items.get(position)).domainCode == 0 ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be selected; only answer rows respond to taps.
        return getItemViewType(position) == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Question item = (Question) items.get(position);
        View v = convertView;
        if (getItemViewType(position) == 1) {
            // The list reuses views per view type, so a recycled header view already has the
            // header layout.
            if (v == null)
                v = inflater.inflate(R.layout.questionario_cell2, parent, false);
            ((TextView) v.findViewById(R.id.nomeQuestionario)).setText(item.question);
            ((TextView) v.findViewById(R.id.titoloQuestionario)).setText(item.title);
            return v;
        }

        if (v == null)
            v = inflater.inflate(R.layout.multiple_choice_cell, parent, false);
        CheckedTextView choice = v.findViewById(R.id.choiceQuestion);
        choice.setText(item.title);
        choice.setChecked(item.checked);
        // A new listener replaces the old one on every bind, so a recycled view always writes to
        // the row it currently shows.
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckedTextView checked = (CheckedTextView) view;
                // The view toggles first and the model copies its new state, which keeps the two
                // in step.
                checked.toggle();
                ((Question) items.get(position)).checked = checked.isChecked();
                saveAnswers();
            }
        });
        return v;
    }

    // "NN" + S/N per ogni domanda, nello stesso file e chiave letti da QuestionarioActivity
    public void saveAnswers() {
        // Both the file name and the key include the questionnaire id, so each questionnaire keeps
        // its own answers.
        SharedPreferences preferences = context.getSharedPreferences(App.preferencePrefix + ".questionario" + questionnaireId, Context.MODE_PRIVATE);
        String key = "questionario" + questionnaireId;
        Set<String> set = new LinkedHashSet<String>();
        for (int p = 0; p < items.size(); p++) {
            Question q = (Question) items.get(p);
            // Every row is saved, headers included, as its index padded to two digits followed by
            // S if checked or N if not: row 3 checked gives "03S", row 12 unchecked gives "12N".
            set.add((p < 10 ? "0" : "") + p + (q.checked ? "S" : "N"));
        }
        preferences.edit().putStringSet(key, set).apply();
    }
}
