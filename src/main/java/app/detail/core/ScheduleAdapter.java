package app.detail.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.detail.Lesson;
import app.detail.ListItem;
import app.detail.PersonItem;
import app.detail.SectionHeader;
import app.detail.Weekday;

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.List;

/** Orario: un'intestazione per giorno (fissata in cima) seguita dalle sue lezioni ed eventi. */
public class ScheduleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public static final int TYPE_DAY = 0;
    public static final int TYPE_LESSON = 1;

    public Context context;
    public List<ListItem> data;
    public LayoutInflater inflater;

    public ScheduleAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.data = new ArrayList<>(items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_DAY;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof SectionHeader ? TYPE_DAY : TYPE_LESSON;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_LESSON;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == TYPE_DAY) {
            if (v == null)
                v = inflater.inflate(R.layout.section_header_cell, parent, false);
            // il titolo è il codice del giorno ("1" = domenica)
            String day = ((SectionHeader) data.get(position)).title;
            String name = Weekday.getWeekdayName(day);
            ((TextView) v.findViewById(R.id.sectionHeaderTitle)).setText((name.isEmpty() ? day : name).toUpperCase());
            return v;
        }

        if (v == null)
            v = inflater.inflate(R.layout.schedule_lesson_cell, parent, false);
        Lesson lesson = (Lesson) data.get(position);
        ((TextView) v.findViewById(R.id.lessonTime)).setText(Lesson.formatTime(lesson));
        ((TextView) v.findViewById(R.id.lessonName)).setText(lesson.lessonName);

        // sala e insegnanti
        ArrayList<String> info = new ArrayList<>();
        if (lesson.room != null && !lesson.room.trim().equals(""))
            info.add(lesson.room);
        if (lesson.teachers != null)
            for (PersonItem teacher : lesson.teachers)
                if (!teacher.getFullName().trim().equals(""))
                    info.add(teacher.getFullName());
        ((TextView) v.findViewById(R.id.lessonInfo)).setText(TextUtils.join(" · ", info));
        return v;
    }
}
