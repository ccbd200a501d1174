/*
 * Serializable list row holding display, link and contact data for one cell, plus two comparators
 * that sort cells by their integer keys.
 */
package app.detail;

import java.io.Serializable;
import java.util.Comparator;

public class CellItem implements ListItem, Serializable {
    public int spanCount;
    public String label;
    public String website;
    public String note;
    public boolean visible;

    public String category;
    public String title;
    public String subtitle;
    public String link;
    public int order;
    public String tag;
    public String color;
    public String icon;
    public String description;
    public String imageUrl;
    public String address;
    public String phone;
    public String email;
    public int sortIndex;

    /**
     * Ascending by sortIndex: the result is the difference, so 3 against 7 gives -4 and the item
     * with 3 sorts first.
     */
    public static Comparator<CellItem> BY_SORT_INDEX = new Comparator<CellItem>() {

        @Override
        public int compare(CellItem lhs, CellItem rhs) {
            return lhs.sortIndex - rhs.sortIndex;
        }
    };

    /**
     * Same ascending scheme applied to order, so order 1 comes before order 4.
     */
    public static Comparator<CellItem> BY_ORDER = new Comparator<CellItem>() {

        @Override
        public int compare(CellItem lhs, CellItem rhs) {
            return lhs.order - rhs.order;
        }
    };
}
