/*
 * Adapter for a pinned-section list that mixes five kinds of row, chosen by the class of each
 * item. Headers stay pinned at the top, courses show an image and an uppercase title, and teachers
 * show the sorted names of the lessons they hold. Timetable-search filters show the values stored
 * in shared preferences, and the remaining rows are plain text. Teachers' lessons come from the
 * optional day categories passed in; without them a teacher row lists none.
 */
package app.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lista a sezioni: intestazioni (fissate in cima), corsi (Section), insegnanti (PersonItem),
 * filtri della ricerca orari (SectionItem, con i valori scelti) e voci semplici (DefaultItem).
 */
public class SectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * These constants must stay within 0 to 4, the range that getViewTypeCount declares for view
     * recycling.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_PERSON = 2;
    public static final int TYPE_FILTER = 3;
    public static final int TYPE_DEFAULT = 4;

    public Context context;
    public ArrayList<ListItem> items;
    public ArrayList<Category> categories;
    public LayoutInflater inflater;

    public SectionAdapter(Context context, ArrayList<ListItem> items) {
        // Without categories, teacher rows show an empty lesson list.
        this(context, items, null);
    }

    // categories: giorni dell'orario, per mostrare le lezioni di ogni insegnante
    public SectionAdapter(Context context, ArrayList<ListItem> items, ArrayList<Category> categories) {
        this.context = context;
        this.items = items;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only headers stick to the top of the list while it scrolls.
        return viewType == TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, or recycling could hand a view of one kind to
        // a row of another kind.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The class checks run in order. Any class that matches none of them falls to
        // TYPE_DEFAULT, which getView then casts to DefaultItem.
        ListItem item = items.get(position);
        if (item instanceof SectionHeader)
            return TYPE_HEADER;
        if (item instanceof Section)
            return TYPE_SECTION;
        if (item instanceof PersonItem)
            return TYPE_PERSON;
        if (item instanceof SectionItem)
            return TYPE_FILTER;
        return TYPE_DEFAULT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are not clickable.
        return getItemViewType(position) != TYPE_HEADER;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ListItem item = items.get(position);
        View v = convertView;

        switch (viewType) {
            case TYPE_HEADER:
                if (v == null)
                    v = inflater.inflate(R.layout.section_header_cell, parent, false);
                ((TextView) v.findViewById(R.id.sectionHeaderTitle)).setText(((SectionHeader) item).title);
                break;

            case TYPE_SECTION:
                if (v == null)
                    v = inflater.inflate(R.layout.spa_cell1, parent, false);
                Section section = (Section) item;
                TextView titleView = v.findViewById(R.id.titleLabelSPA1);
                View colorMask = v.findViewById(R.id.colormaske);
                // A blank or missing title hides the colour mask as well as the text, so the image
                // shows without the mask.
                if (section.title == null || section.title.trim().equals("")) {
                    titleView.setText("");
                    colorMask.setVisibility(View.GONE);
                } else {
                    titleView.setText(section.title.toUpperCase());
                    colorMask.setVisibility(View.VISIBLE);
                }
                AppUtils.loadSizedImage(context, (ImageView) v.findViewById(R.id.imageSPA1), section.imageUrl, 0, 0);
                break;

            case TYPE_PERSON:
                if (v == null)
                    v = inflater.inflate(R.layout.person_item_cell, parent, false);
                PersonItem person = (PersonItem) item;
                ((TextView) v.findViewById(R.id.personName)).setText(person.getFullName());
                ((TextView) v.findViewById(R.id.personLessons)).setText(TextUtils.join(", ", lessonsOf(person)));
                break;

            case TYPE_FILTER:
                if (v == null)
                    v = inflater.inflate(R.layout.filter_item_cell, parent, false);
                String filter = ((SectionItem) item).title;
                ((TextView) v.findViewById(R.id.filterTitle)).setText(filter);
                // valori scelti in RicercaOrariDettaglio (nessuno = tutti)
                SharedPreferences settings = context.getSharedPreferences(
                        App.preferencePrefix + "." + context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                // The filter title is the preference key, and the empty default set means nothing
                // has been chosen, which shows as the "all" string. Chosen values are sorted
                // through a TreeSet copy: {Yoga, Pilates} shows "Pilates, Yoga".
                Set<String> selected = settings.getStringSet(filter, new HashSet<String>());
                ((TextView) v.findViewById(R.id.filterValues)).setText(selected.isEmpty()
                        ? context.getString(R.string.all) : TextUtils.join(", ", new TreeSet<>(selected)));
                break;

            default:
                if (v == null)
                    v = inflater.inflate(R.layout.section_item_cell, parent, false);
                ((TextView) v.findViewById(R.id.titleSectionItem)).setText(((DefaultItem) item).text);
                break;
        }
        return v;
    }

    // nomi delle lezioni tenute dall'insegnante
    public TreeSet<String> lessonsOf(PersonItem person) {
        TreeSet<String> lessons = new TreeSet<>();
        // With no categories there are no lessons to search.
        if (categories == null)
            return lessons;
        for (Category category : categories) {
            if (category.entries == null)
                continue;
            for (Lesson lesson : category.entries) {
                // Lessons with no teacher list or a blank name are skipped, so they never add
                // empty names.
                if (lesson.teachers == null || lesson.lessonName == null || lesson.lessonName.trim().equals(""))
                    continue;
                for (PersonItem teacher : lesson.teachers) {
                    // Teachers are matched by their full-name text rather than by object, so two
                    // objects with the same name count as the same person.
                    if (teacher.getFullName().equals(person.getFullName())) {
                        // The TreeSet keeps each name once, in sorted order: a teacher who holds
                        // Yoga on two days shows Yoga once. The break stops at the first matching
                        // teacher of a lesson.
                        lessons.add(lesson.lessonName);
                        break;
                    }
                }
            }
        }
        return lessons;
    }
}
