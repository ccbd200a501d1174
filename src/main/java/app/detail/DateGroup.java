/*
 * Groups gallery elements that share a code and gives each group a position; the four comparators
 * sort groups by code or by position, in either direction.
 */
package app.detail;

import java.util.ArrayList;
import java.util.Comparator;

// elementi di una galleria (stesso codice)
public class DateGroup {
    public int code;
    public int position;
    public ArrayList<VideoItem> items;

    public static Comparator<DateGroup> byCodeAsc = new Comparator<DateGroup>() {
        @Override
        public int compare(DateGroup g1, DateGroup g2) {
            // Subtracting gives a negative result when g1 has the smaller code, so codes 3 and 5
            // give -2 and 3 sorts first.
            return g1.code - g2.code;
        }
    };

    public static Comparator<DateGroup> byCodeDesc = new Comparator<DateGroup>() {
        @Override
        public int compare(DateGroup g1, DateGroup g2) {
            // The operands are swapped, so the larger code sorts first.
            return g2.code - g1.code;
        }
    };

    public static Comparator<DateGroup> byPositionAsc = new Comparator<DateGroup>() {
        @Override
        public int compare(DateGroup g1, DateGroup g2) {
            return g1.position - g2.position;
        }
    };

    public static Comparator<DateGroup> byPositionDesc = new Comparator<DateGroup>() {
        @Override
        public int compare(DateGroup g1, DateGroup g2) {
            return g2.position - g1.position;
        }
    };
}
