/*
 * Maps the string codes "1" to "7" to weekday names taken from DateFormatSymbols in the default
 * locale.
 */
package app.detail;

import java.text.DateFormatSymbols;

public enum Weekday {
    DOMENICA("1"),
    LUNEDI("2"),
    MARTEDI("3"),
    MERCOLEDI("4"),
    GIOVEDI("5"),
    VENERDI("6"),
    SABATO("7");

    public String code;

    Weekday(String s) {
        code = s;
    }

    public static String getWeekdayName(String code) {
        for(Weekday weekday: Weekday.values()) {
            if(weekday.code.equals(code)){
                // The codes match Calendar's day constants, so "1" reads getWeekdays()[1], the
                // Sunday name. The first letter is upper-cased, and an unknown code gives "".
                String day = new DateFormatSymbols().getWeekdays()[Integer.valueOf(weekday.code)];
                return day.substring(0, 1).toUpperCase() + day.substring(1);
            }
        }
        return "";
    }
}
