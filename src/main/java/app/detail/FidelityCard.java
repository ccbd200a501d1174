/*
 * Serializable list item holding a title, subtitle and numeric id.
 */
package app.detail;

import java.io.Serializable;

public class FidelityCard implements ListItem, Serializable  {
    public String title;
    public String subtitle;
    public int id;
}
