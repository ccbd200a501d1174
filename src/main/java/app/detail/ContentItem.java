/*
 * Serializable list row carrying text, an image URL, two counters and two flags, with no behaviour
 * of its own.
 */
package app.detail;

import java.io.Serializable;

public class ContentItem implements ListItem, Serializable {
    public String title;
    public String summary;
    public String details;
    public String imageUrl;
    public int count;
    public int position;
    public boolean enabled;
    public boolean checked;
}
