/*
 * Timetable entry for a lesson or event, with its day, start time and duration. Static helpers
 * place the start and end on today's date to tell whether the lesson has finished and to format
 * its time range. A comparator orders lessons by their start time of day.
 */
package app.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public class Lesson implements ListItem, Serializable {
    // giorno della settimana ("1" = domenica, come Calendar.DAY_OF_WEEK)
    public String day;
    public boolean event;
    public int hour;
    public int minutes;
    public int duration;
    public String course;
    public String lessonName;
    public String eventUrl;
    public String detail;
    public String imageUrl;
    public String room;
    public String circuit;
    public String schedule;
    public ArrayList<PersonItem> teachers;
    public boolean upcoming;
    public boolean isNew;
    public String validFrom;
    public String validTo;
    public String text;
    public String place;
    public boolean hideDetail;
    public int lessonId;
    public int eventId;

    // le lezioni "in arrivo" si mostrano senza controllare il periodo di validità
    public boolean isPinned(Lesson l) {
        return l.upcoming;
    }

    // inizio della lezione, oggi
    private static Calendar start(Lesson l) {
        // Starts from the current date and replaces only the time, so the day field plays no part
        // in the result.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, l.hour);
        start.set(Calendar.MINUTE, l.minutes);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    // fine della lezione, oggi
    private static Calendar end(Lesson l) {
        Calendar end = start(l);
        // Calendar rolls over the hour and the day: 23:30 plus 60 minutes becomes 00:30 on the
        // next day.
        end.add(Calendar.MINUTE, l.duration);
        return end;
    }

    public static boolean isFinished(Lesson l) {
        // True from the exact end moment onward: a lesson at 10:00 lasting 60 minutes counts as
        // finished at 11:00:00.
        return !Calendar.getInstance().before(end(l));
    }

    // "HH:mm - HH:mm" (solo l'inizio se manca la durata)
    public static String formatTime(Lesson l) {
        if (l == null)
            return "";
        String time = String.format(Locale.ITALY, "%02d:%02d", l.hour, l.minutes);
        if (l.duration > 0) {
            Calendar end = end(l);
            // For example, 9:30 with a duration of 90 gives "09:30 - 11:00".
            time += String.format(Locale.ITALY, " - %02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
        }
        return time;
    }

    public static Comparator<Lesson> BY_START = new Comparator<Lesson>() {
        @Override
        public int compare(Lesson l1, Lesson l2) {
            // Compares minutes since midnight: 9:30 is 570 and 10:05 is 605, so 9:30 sorts first.
            return (l1.hour * 60 + l1.minutes) - (l2.hour * 60 + l2.minutes);
        }
    };
}
