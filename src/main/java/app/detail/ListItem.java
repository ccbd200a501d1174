/*
 * Marker type that lets the list adapters hold different row objects in one list.
 */
package app.detail;

public interface ListItem {
}
