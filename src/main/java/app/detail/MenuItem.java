/*
 * Serializable menu entry. Entries form a tree because each parentId points at a parent's code,
 * and the comparators sort sibling entries by their order field.
 */
package app.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class MenuItem implements Serializable {
    public String type;
    public int code;
    public int parentId;
    public String title;
    public String iconName;
    public String color;
    public String alpha;
    public String iconColor;
    public String textColor;
    public String value;
    public int layout;
    public int order;
    public int alignmentCode;
    public int offset;
    public String imageFile;
    public String label;
    public String openImage;
    public String closeImage;

    // voci figlie di questa voce
    public ArrayList<MenuItem> childrenOf(ArrayList<MenuItem> items) {
        // Scans the whole given list on each call and returns a new list, which is empty when no
        // entry has this code as its parent.
        ArrayList<MenuItem> children = new ArrayList<>();
        for (MenuItem item : items) {
            if (item.parentId == code)
                children.add(item);
        }
        return children;
    }

    public static Comparator<MenuItem> BY_ORDER = new Comparator<MenuItem>() {
        @Override
        public int compare(MenuItem m1, MenuItem m2) {
            // A lower order sorts first: 2 comes before 7 because 2 - 7 is negative.
            return m1.order - m2.order;
        }
    };

    public static Comparator<MenuItem> BY_POSITION = new Comparator<MenuItem>() {
        @Override
        public int compare(MenuItem m1, MenuItem m2) {
            return m1.order - m2.order;
        }
    };
}
