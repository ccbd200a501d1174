/*
 * Serializable record of a place or info page: texts, image, address, coordinates kept as strings,
 * and colours.
 */
package app.detail;

import java.io.Serializable;

public class InfoItem implements Serializable {
    public int code;
    public String title;
    public String description;
    public String imageUrl;
    public String address;
    public String latitude;
    public String longitude;
    public String backgroundColor;
    public String titleColor;
    public String textColor;
}
