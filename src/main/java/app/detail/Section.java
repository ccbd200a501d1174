/*
 * Serializable section row carrying display text, colors, an image and child items, with
 * comparators that sort sections by their order field.
 */
package app.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Section implements ListItem, Serializable{

    public String title;
    public String label;
    public String subtitle;
    public String imageUrl;
    public String link;
    public String textColor;
    public String backgroundColor;
    public String accentColor;
    public int order;
    public int menuCode;
    public boolean expanded;


    public boolean selectable;
    public ArrayList<SectionItem> children;

    /**
     * Ascending: 2 against 5 gives -3, so the section with order 2 comes first.
     */
    public static Comparator<Section> BY_ORDER_ASC = new Comparator<Section>() {
        @Override
        public int compare(Section s1, Section s2) {
            return s1.order-s2.order;
        }
    };

    /**
     * The operands are swapped for descending order, so order 5 comes before order 2.
     */
    public static Comparator<Section> BY_ORDER_DESC = new Comparator<Section>() {
        @Override
        public int compare(Section s1, Section s2) {
            return s2.order-s1.order;
        }
    };
}
