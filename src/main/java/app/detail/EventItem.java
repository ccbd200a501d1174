/*
 * Serializable record for one event row, read by EventCellAdapter. isDated selects the dated
 * layout, date and time feed the labels and the countdown, and the colour strings go through
 * Color.parseColor. Three static comparators order items by code or by category.
 */
package app.detail;

import java.io.Serializable;
import java.util.Comparator;

public class EventItem implements Serializable{
    //flags
    public boolean isDated;
    public String title;
    public String date;
    public String time;
    public String imageUrl;
    public String backgroundColor;
    public String textColor;

    public String accentColor;

    public int code;
    public String description;
    public String label;
    public static Comparator<EventItem> byCodeAsc = new Comparator<EventItem>() {
        @Override
        public int compare(EventItem e1, EventItem e2) {
            // Int subtraction orders correctly while the two values differ by less than the int
            // range; byCodeDesc swaps the operands to reverse the order.
            return e1.code - e2.code;
        }
    };
    public static Comparator<EventItem> byCodeDesc = new Comparator<EventItem>() {
        @Override
        public int compare(EventItem e1, EventItem e2) {
            return e2.code - e1.code;
        }
    };
    public static Comparator<EventItem> byCategoryAsc = new Comparator<EventItem>() {
        @Override
        public int compare(EventItem e1, EventItem e2) {
            return e1.category - e2.category;
        }
    };
    public int category;
    public int order;
    public String notes;
    public String extra;
    public boolean favorite;
    public boolean highlighted;
    public boolean selected;
    public int sortKey;
}
