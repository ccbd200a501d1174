/*
 * Serializable group of lessons under a name, with a comparator for sorting groups alphabetically.
 */
package app.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Category implements Serializable {
    public String name;
    public ArrayList<Lesson> entries;


    /**
     * Uses String.compareTo, which is case-sensitive, so uppercase names sort before lowercase
     * ones; both names must be non-null.
     */
    public static Comparator<Category> NAME_COMPARATOR = new Comparator<Category>() {

        @Override
        public int compare(Category x, Category y) {
            return x.name.compareTo(y.name);
        }
    };
}
