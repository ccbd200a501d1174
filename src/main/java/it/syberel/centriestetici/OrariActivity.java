/*
 * Shows the weekly schedule as a list with pinned section headers, each day's header followed by
 * its lessons and events. rebuildItems flattens App.appConfig.schedules into items, with today's
 * day first when there are seven days, and then removes lessons that fail the filters stored in
 * shared preferences. scrollToToday moves the list to the next relevant lesson of today. onCreate
 * builds the list once, and onStart rebuilds it and refreshes the adapter while
 * returningFromSearch is set, which the floating button sets before opening the search screen.
 * Tapping a lesson opens an event link or the detail screen.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.ListItem;
import app.detail.Lesson;
import app.detail.SectionHeader;
import app.detail.SectionItem;
import app.detail.Section;
import app.detail.Category;
import app.detail.AppUtils;
import app.detail.core.ScheduleAdapter;
import app.detail.App;
import app.detail.ScrollAdjuster;
import app.detail.PersonItem;

import it.syberel.lartedelbarbiere.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class OrariActivity extends AppCompatActivity {

    public PinnedSectionListView listView;
    public ScheduleAdapter adapter;
    /**
     * Replaced by new filtered lists in rebuildItems, so the adapter is refreshed by copying its
     * contents rather than by sharing the reference.
     */
    public ArrayList<ListItem> items = new ArrayList<ListItem>(); //tutti gli items (lessons+headers);
    /**
     * Set true when the search screen is opened and cleared only by tapping a lesson, so each
     * onStart in between rebuilds the list.
     */
    public Boolean returningFromSearch=false;

    /**
     * Uses 1-based positions during the scans and turns the result into a 0-based index at the
     * end: for [Mon header, Mon 9:00, Mon 18:00, Tue header], with today Monday and 9:00 already
     * finished, i becomes 3 and the list selects index 2.
     */
    public final void scrollToToday() {
        int selectedIndex;
        boolean selected=false;
        int i = 0;
        for (ListItem itemp: items) {
            i++;
            if(itemp instanceof Lesson) {
                Lesson trovata = (Lesson)itemp;
                // Lessons of other days, and today's lessons that are already finished, are
                // skipped.
                if(!trovata.day.equals(App.today) || Lesson.isFinished(trovata)) continue;
                if(trovata.event) {
                    // An event counts only when its date is today
                    boolean today;
                    try {
                        // validFrom is parsed as day-month-year and compared with today's
                        // midnight; a date that is missing or cannot be parsed counts as not
                        // today, so that event is skipped.
                        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(trovata.validFrom);
                        Calendar now = Calendar.getInstance();
                        today = date.compareTo(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).getTime())==0;
                    } catch (Exception e) {
                        today = false;
                    }
                    if(!today) continue;
                }
                selected=true;
                break;
            }
        }
        // When nothing of today is still ahead, the scan falls back to the last lesson of the
        // first run of today's lessons; the run ends at the first lesson of another day, and
        // headers do not end it.
        if(!selected) {
            int position = 0;
            i = 0;
            boolean interrupted = false;
            for (ListItem itemp : items) {
                position++;
                if (itemp instanceof Lesson) {
                    if (((Lesson) itemp).day.equals(App.today)) {
                        i = position;
                        selected=true;
                    } else if (selected) {
                        interrupted = true;
                        break;
                    }
                }
            }
            // Today's lessons run until the end of the list
            if(!interrupted) i = position;
            // With no lesson for today at all, the list stays at the top.
            if(!selected) i=0;
        }
        selectedIndex = i;
        if(selectedIndex>0) selectedIndex--;

        listView.setSelectionFromTop(selectedIndex, 0);

        // The same position is applied again after the pending layout pass, through a
        // ScrollAdjuster posted to the list.
        listView.post(new ScrollAdjuster(listView, selectedIndex, 0));

        boolean vuota=true;
        for(ListItem lezione:items)
            if(lezione instanceof Lesson?!((Lesson)lezione).event:false) {vuota=false; break;}

        if(vuota) {
            AppUtils.showAlert(this,getString(R.string.NoClassesFound),getString(R.string.TryToChangeTheSearchFilters),false);
        }

    }

    /**
     * Rebuilds items from App.appConfig.schedules, collects every distinct value each filter can
     * take, then runs the items through one pass per stored filter.
     */
    public final void rebuildItems() {
        items.clear();
        // With exactly seven days the shared schedule list itself is sorted by name and rotated;
        // if day n sorts to index n-1, rotating by 8-n brings it to the front, so today "3"
        // rotates by 5 and index 2 moves to 0, while today "1" rotates by 7 and changes nothing.
        if(App.appConfig.schedules.size()==7) {Collections.sort(App.appConfig.schedules, Category.NAME_COMPARATOR);
        int oggi=7-Integer.valueOf(App.today)+1;
        Collections.rotate(App.appConfig.schedules,oggi);}
        for(Category day: App.appConfig.schedules) {
            SectionHeader header = new SectionHeader(day.name);
            items.add(header);
            ArrayList<Lesson> lessons = day.entries;
            // Each day's entries are sorted in place by start, so the shared configuration keeps
            // the sorted order too.
            Collections.sort(lessons, Lesson.BY_START);
            day.entries=lessons;
            items.addAll(lessons);
        }

        ArrayList<Category> days = App.appConfig.schedules;
        TreeSet<String> daysSet= new TreeSet<String>();
        TreeSet<String> coursesSet= new TreeSet<String>();
        TreeSet<String> lessonsSet= new TreeSet<String>();
        TreeSet<String> teachersSet= new TreeSet<String>();
        TreeSet<String> roomsSet= new TreeSet<String>();
        TreeSet<String> dayTimesSet= new TreeSet<String>();
        TreeSet<String> circuitSet= new TreeSet<String>();
        // Both bounds start at 23, so max stays 23 unless an hour is above 23, and the slots run
        // from the earliest lesson hour up to 23; with no lessons, no slots are built.
        int min=23, max=min;
        for(Category day: days) {

            if(day.name!=null && !day.name.trim().equals("")) daysSet.add(day.name);
            if(day.entries!=null && day.entries.size()>0)
                for(Lesson lesson: day.entries) {
                    if(lesson.hour<min) min=lesson.hour;
                    if(lesson.hour>max) max=lesson.hour;
                    if(lesson.course!=null && !lesson.course.trim().equals("")) coursesSet.add(lesson.course);
                    if(lesson.lessonName!=null && !lesson.lessonName.trim().equals("") && !lesson.event) lessonsSet.add(lesson.lessonName);
                    if(lesson.teachers!=null && lesson.teachers.size()>0) for(PersonItem teacher:lesson.teachers) { if(!teacher.getFullName().trim().equals("")) teachersSet.add(teacher.getFullName()); }
                    if(lesson.room!=null && !lesson.room.trim().equals("")) roomsSet.add(lesson.room);
                    // A circuit whose text is the word "null" is left out of the circuit values.
                    if(lesson.circuit!=null && !lesson.circuit.trim().equals("") && !lesson.circuit.trim().equals("null")) circuitSet.add(lesson.circuit);
                }
        }
        while(min<max && min<=22) {//il 23 infranga il ciclo nell'ultimo giro
            String info="";
            if(min<10) info+="0";
            info+=min+":00"+" - ";
            // Slots are two hours wide and clipped at 23: a start at 8 gives "08:00 - 10:00" up to
            // "20:00 - 22:00" and then "22:00 - 23:00", while a start at 9 ends with "21:00 -
            // 23:00".
            if(min>=22) min++;//ultima fascia 22-23
            else
                min+=2; //ora fine fascia
            if(min<10) info+="0";
            info+=min+":00";
            dayTimesSet.add(info);
        }

        if(items!=null && items.size()>0) {
            final SharedPreferences settings = getSharedPreferences(App.preferencePrefix + "." + getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            Boolean filterBy = settings.getBoolean(getString(R.string.filterBy), true);
            // Filtering runs unless the stored filterBy flag is false; a missing flag counts as
            // true.
            if (filterBy) {
                if (items != null && items.size() > 0) {
                    // Events are kept only while no event filter is stored
                    boolean eventi = (settings.getStringSet(getString(R.string.Eventi), new HashSet<>()).size() <= 0);
                    Set<String> giorniSet = settings.getStringSet(getString(R.string.giornoSettimana), new HashSet<>());
                    ArrayList<ListItem> itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if (itemp instanceof Lesson) {
                            Lesson lessonp = (Lesson)itemp;
                            // The day filter runs regardless of how many days exist, while every
                            // later pass runs only when more than one distinct value was found;
                            // with a single course, for example, that pass keeps everything,
                            // events included.
                            if (lessonp.event ? !eventi : giorniSet.size() == 0 ? false : !giorniSet.contains(lessonp.day)) continue;
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                    Set<String> corsoSet = settings.getStringSet(getString(R.string.corso), new HashSet<String>());
                    itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if(coursesSet.size()>1) if(itemp instanceof Lesson) {
                            if ( ((Lesson)itemp).event ? !eventi: corsoSet.size() == 0 ? false : !corsoSet.contains(((Lesson)itemp).course)) continue;
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                    Set<String> circuitSet1 = settings.getStringSet(getString(R.string.Circuito), new HashSet<String>());
                    itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if(circuitSet.size()>1) if(itemp instanceof Lesson) {
                            if ( ((Lesson)itemp).event ? !eventi: circuitSet1.size() == 0 ? false : !circuitSet1.contains(((Lesson)itemp).circuit)) continue;
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                    Set<String> lessonSet = settings.getStringSet(getString(R.string.lezione), new HashSet<String>());
                    itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if(lessonsSet.size()>1) if(itemp instanceof Lesson) {
                            if ( ((Lesson)itemp).event ? !eventi: lessonSet.size() == 0 ? false : !lessonSet.contains(((Lesson)itemp).lessonName)) continue;
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                    Set<String> teacherSet = settings.getStringSet(getString(R.string.insegnante), new HashSet<String>());
                    itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if(teachersSet.size()>1)
                        if(itemp instanceof Lesson) {
                            // A lesson passes when any one of its teachers is in the stored set;
                            // when that set is not empty, lessons without teachers are dropped.
                            if( ((Lesson)itemp).event ? !eventi: teacherSet.size() == 0 ? false : !( (((Lesson)itemp).teachers!=null && ((Lesson)itemp).teachers.size()>0) ? (teachersInSet((((Lesson)itemp).teachers),teacherSet)) : false))
                            continue;
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                    Set<String> roomSet = settings.getStringSet(getString(R.string.sala), new HashSet<String>());
                    itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if(roomsSet.size()>1)
                            if (itemp instanceof Lesson){
                                if(  ((Lesson)itemp).event ? !eventi: roomSet.size() == 0 ? false : !roomSet.contains(((Lesson)itemp).room)) continue;
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                    Set<String> dayTimeSet = settings.getStringSet(getString(R.string.orari), new HashSet<String>());
                    itemsFiltered = new ArrayList<ListItem>();
                    for (ListItem itemp : items) {
                        if (itemp instanceof Lesson){
                            Lesson lessonp=(Lesson)itemp;
                            // Lessons without a start hour are not filtered by time slot
                            if(dayTimesSet.size()>1 && dayTimeSet.size() != 0 && lessonp.hour!=0) {
                                boolean esiste=false;
                                for(String orario:dayTimeSet) {
                                    Calendar now = Calendar.getInstance();
                                    Calendar lessonStart = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), lessonp.hour, lessonp.minutes, 0);
                                    Date time = lessonStart.getTime();
                                    // Each stored slot has the form "HH:00 - HH:00", so both hours
                                    // come from splitting on "-" and ":"; a lesson is kept when
                                    // its start is at or after the slot start and before the slot
                                    // end, so 10:30 passes "10:00 - 12:00" and 12:00 does not.
                                    // Both times are placed on today's date only so they can be
                                    // compared.
                                    int slotStartHour = Integer.valueOf(orario.split("-")[0].trim().split(":")[0].trim());
                                    Calendar slotStart = new GregorianCalendar(lessonStart.get(Calendar.YEAR), lessonStart.get(Calendar.MONTH), lessonStart.get(Calendar.DAY_OF_MONTH), slotStartHour, 0, 0);
                                    if(!time.before(slotStart.getTime())) {
                                        int slotEndHour = Integer.valueOf(orario.split("-")[1].trim().split(":")[0].trim());
                                        if(time.before(new GregorianCalendar(slotStart.get(Calendar.YEAR), slotStart.get(Calendar.MONTH), slotStart.get(Calendar.DAY_OF_MONTH), slotEndHour, 0, 0).getTime())) {esiste=true; break;}
                                    }
                                }
                                if(!esiste) continue;
                            }
                        }
                        itemsFiltered.add(itemp);
                    }
                    items = itemsFiltered;
                }
            }
        }

    }

    /**
     * Every element of the raw list is treated as a PersonItem; returns true at the first teacher
     * whose full name is in the set.
     */
    private boolean teachersInSet(List teachers, Set<String> teacherSet) {
        Iterator<PersonItem> it1 = teachers.iterator();
        while(it1.hasNext()){
            PersonItem myteach = it1.next();
            String mycoach = myteach.getFullName();
            if(teacherSet.contains(mycoach)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a return from the search screen rebuilds the list; on the first start after
        // onCreate the flag is still false.
        if(returningFromSearch) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            rebuildItems();

            if(adapter!=null) {
                // The adapter gets a copy of the new contents, because filtering may have left
                // items as a different list.
                adapter.data.clear();
                adapter.data.addAll(items);
                adapter.notifyDataSetChanged();
            }

            if(items!=null && items.size()>0) scrollToToday();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No full-screen flag is set here, unlike NotificationActivity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orari_table_view);
        final OrariActivity activity = this;
        View fabSettings = findViewById(R.id.fab);
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the search screen opens, so the next onStart applies any new filters.
                returningFromSearch = true;
                Intent intent = new Intent(activity, RicercaOrari.class);
                startActivity(intent);
            }
        });
        // With no schedules, items stays empty, the adapter starts empty and no scroll or alert
        // happens.
        if(App.appConfig.schedules!=null && App.appConfig.schedules.size() > 0) rebuildItems();

        listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        adapter = new ScheduleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Only enabled positions that hold a Lesson react to a tap.
                if(adapter.isEnabled(position))
                if (parent.getItemAtPosition(position) instanceof Lesson) {
                    // Cleared so that coming back from a detail or link screen does not rebuild
                    // the list.
                    returningFromSearch=Boolean.FALSE;
                    Intent intent;
                    Lesson lesson = (Lesson)parent.getItemAtPosition(position);
                    if(lesson.event ? (lesson.eventUrl!=null && !lesson.eventUrl.trim().equals("")) : false) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        Context context = activity;
                        String url = lesson.eventUrl;
                        if (url == null || !(url.startsWith("www") || url.startsWith("http"))) {
                            url = "https://www.facebook.com/events/" + url + "/";
                            if (AppUtils.getFacebookAppVersion(context) == 1) {
                                url = "fb://facewebmodal/f?href=" + url;
                            }
                        } else if (url.startsWith("www"))
                            url = "https://" + url;
                        intent.setData(Uri.parse(url));
                    } else {
                        if(!lesson.event) {
                            intent = new Intent(activity, LezioneDettaglio.class);
                            // The labelled break leaves both loops at the first course and lesson
                            // whose titles match; without a match, lesson.text keeps its value.
                            searching:
                            for(Section section:App.appConfig.courses)
                                if(section.title.equals(lesson.course)) {
                                    for(SectionItem sectionItem : section.children)
                                        if(sectionItem.title.equals(lesson.lessonName)) {
                                            lesson.text = sectionItem.description;
                                            break searching;
                                        }
                                }
                        }
                        else {
                            // An event without a link reuses the detail screen by overwriting the
                            // list item's lessonId with its eventId.
                            lesson.lessonId=lesson.eventId;
                            intent = new Intent(activity, LezioneDettaglio.class);
                        }
                        intent.putExtra("Lezione", lesson);
                    }
                    startActivity(intent);
                }
            }
        });

        // The first scroll also shows the no-classes alert when the list holds only headers or
        // events.
        if(items!=null && items.size()>0) scrollToToday();
    }
}
