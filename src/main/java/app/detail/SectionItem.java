package app.detail;

import java.io.Serializable;
import java.util.Comparator;

/**
 * In SectionAdapter, title is also the preference key that holds this filter's selected values.
 */
public class SectionItem implements ListItem, Serializable {
    public String title;
    public String description;
    public String imageUrl;
    public String backgroundColor;
    // colore del titolo e del bottone
    public String textColor;
    // colore della descrizione
    public String accentColor;
    // http/www, tel://, mail://, app:, openinstore:, openinbrowser:
    public String link;
    // testo del bottone
    public String label;
    // bottone in alto
    public boolean highlighted;
    public int position;

    /**
     * Ascending by position; equal positions compare as 0.
     */
    public static Comparator<SectionItem> BY_POSITION = new Comparator<SectionItem>() {
        @Override
        public int compare(SectionItem s1, SectionItem s2) {
            return s1.position - s2.position;
        }
    };
}
