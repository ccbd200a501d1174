/*
 * Serializable entry with a title, labels, category, code, position and checked flag; byPosition
 * sorts entries by position, smallest first, using int subtraction.
 */
package app.detail;

import java.io.Serializable;
import java.util.Comparator;

public class OrderedItem implements Serializable {
    public String title;
    public String label;
    public String subtitle;
    public int category;
    public int code;
    public int position;
    public boolean checked;

    public static Comparator<OrderedItem> byPosition = new Comparator<OrderedItem>() {
        @Override
        public int compare(OrderedItem w1, OrderedItem w2) {
            return w1.position - w2.position;
        }
    };
}
