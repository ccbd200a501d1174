/*
 * Serializable video entry from the gallery configuration; OtherItemsFragment filters it by type
 * and category, groups it by code and sorts it with the position comparators.
 */
package app.detail;

import java.io.Serializable;
import java.util.Comparator;

public class VideoItem implements ListItem, Serializable {
    public int category;
    public int code;
    public int position;
    public String type;
    public String videoUrl;
    public String imageUrl;
    public String time;
    public String description;

    public static Comparator<VideoItem> byCodeDesc = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            // Higher codes come first. Like the other comparators it subtracts ints, which is
            // valid while the values differ by less than the int range.
            return p2.code - p1.code;
        }
    };

    public static Comparator<VideoItem> byPositionAsc = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return p1.position - p2.position;
        }
    };

    public static Comparator<VideoItem> byPositionDesc = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem p1, VideoItem p2) {
            return p2.position - p1.position;
        }
    };

}
