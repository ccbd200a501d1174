/*
 * Feeds a PinnedSectionListView with questionnaire rows: Question entries become switch rows or
 * plain text rows, and any other entry is reported as pinned view type 3. Toggling a switch
 * updates its Question and rewrites the questionnaire's whole answer set in SharedPreferences. It
 * then subscribes or unsubscribes the matching topic through AppUtils. Only switch rows are
 * enabled for clicks.
 */
package app.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class QuestionnaireAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public Context context;
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;
    public int questionnaireId;

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 3;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof Question) {
            // A Question with domainCode 0 is a text-only row (type 2); every other Question is a
            // switch row (type 1).
            boolean dg = ((Question)object).domainCode == 0;
            return dg? 2: 1;
        }
        else return 3;
    }

    public static class ViewHolder {
        public Switch toggleSwitch;
        public TextView titleLabel;
        public TextView nameLabel;
    }

    public QuestionnaireAdapter(Context context, ArrayList<ListItem> items, int questionnaireId) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questionnaireId = questionnaireId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        int viewType = getItemViewType(position);
        // Only switch rows can be selected; text rows and pinned rows are disabled.
        return viewType == 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // A fresh holder is filled when a view is inflated; for a recycled view it is replaced by
        // the holder stored in the view's tag.
        ViewHolder holder = new ViewHolder();
        if(convertView == null) {
            if(viewType == 1) {
                convertView = inflater.inflate(R.layout.questionario_cell1, parent, false);
                holder.toggleSwitch = (Switch) convertView.findViewById(R.id.titleLabelQuestionario);
                convertView.setTag(holder);
            }
            else if(viewType == 2) {
                convertView = inflater.inflate(R.layout.questionario_cell2, parent, false);
                holder.nameLabel = (TextView) convertView.findViewById(R.id.nomeQuestionario);
                holder.titleLabel = (TextView) convertView.findViewById(R.id.titoloQuestionario);
                convertView.setTag(holder);
            }
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(viewType == 1) {
            final Question item = (Question) items.get(position);
            holder.toggleSwitch.setText(item.title);
            holder.toggleSwitch.setChecked(item.checked);
            // The listener reads items at the captured position on each click, so it acts on
            // whichever Question sits there when the click happens.
            holder.toggleSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final boolean isChecked = ((Switch) view).isChecked();
                    Question item = (Question) items.get(position);
                    item.checked = isChecked;
                    // Each questionnaire has its own preferences file and key, both built from
                    // questionnaireId.
                    SharedPreferences preferences = context.getSharedPreferences(App.preferencePrefix + ".questionario" + questionnaireId, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    String key = "questionario" + questionnaireId;
                    // The previous answer set is removed before the full set is rebuilt from every
                    // row.
                    editor.remove(key);
                    editor.apply();

                    Set<String> set = new LinkedHashSet<String>();
                    for(int p = 0; p < items.size(); p++) {
                        // The loop casts every entry, so at this point items must hold only
                        // Question objects.
                        Question q = (Question)items.get(p);
                        String d = p<10? "0": "";
                        // Each entry is the zero-padded row index plus S or N: row 3 checked gives
                        // "03S", and row 12 unchecked gives "12N".
                        String radioValue = d + p + (q.checked? "S": "N");
                        set.add(radioValue);
                    }
                    editor.putStringSet(key, set);
                    editor.apply();
                    AppUtils au = new AppUtils();
                    // The question's value is the topic name passed to subscribeToTopic or
                    // unsubscribeFromTopic.
                    String topicFeedback = item.value;
                    if(item.checked) {
                        au.subscribeToTopic(topicFeedback);
                    }
                    else {
                        au.unsubscribeFromTopic(topicFeedback);
                    }
                }
            });
        }
        else if(viewType == 2) {
            Question item = (Question) items.get(position);
            holder.nameLabel.setText(item.question);
            holder.titleLabel.setText(item.title);
        }
        return convertView;
    }



}
