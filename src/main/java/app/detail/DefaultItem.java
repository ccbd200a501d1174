/*
 * Minimal serializable list row whose text starts as an empty string and whose selection starts
 * off.
 */
package app.detail;

import java.io.Serializable;

public class DefaultItem implements ListItem, Serializable {
    public String text = "";
    public boolean selected = false;
}
