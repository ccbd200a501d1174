/*
 * Serializable person entry shown as a list item, with a full name that tolerates null parts and a
 * comparator on that name.
 */
package app.detail;

import java.io.Serializable;
import java.util.Comparator;

public class PersonItem implements ListItem, Serializable {

    public String firstName;
    public String lastName;
    public String countryCode;
    public String imageUrl;
    public String profile;
    public String facebookId;
    public String color = "";
    public int menuCode;
    public int id;

    public String getFullName() {
        // Both parts null gives "", one null gives the other part alone, and both present gives
        // "first last" with one space between.
        return firstName == null? lastName == null? "": lastName: lastName == null? firstName: firstName + " " + lastName;
    }

    public static Comparator<PersonItem> byFullName = new Comparator<PersonItem>() {
        @Override
        public int compare(PersonItem p1, PersonItem p2) {
            // String.compareTo is case-sensitive, so names starting with an upper-case letter sort
            // before lower-case ones.
            return p1.getFullName().compareTo(p2.getFullName());
        }
    };
}
