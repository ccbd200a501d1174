/*
 * Row that marks the start of a section; its title is shown in the pinned header.
 */
package app.detail;

public class SectionHeader implements ListItem {
    public String title;

    public SectionHeader(String title) {
        this.title = title;
    }
}
