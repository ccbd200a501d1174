/*
 * Runnable that scrolls a PinnedSectionListView to a row while leaving room for the pinned header.
 */
package app.detail;

import it.syberel.centriestetici.PinnedSectionListView;

public class ScrollAdjuster implements Runnable {

    public final PinnedSectionListView listView;
    public final  int position, offset;

    public ScrollAdjuster(PinnedSectionListView listView, int position, int offset) {
        this.listView = listView;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Header height is the pinned view's bottom plus the divider height: a bottom of 48 and a
        // divider of 2 turn offset 10 into 60. With no pinned section, nothing is scrolled.
        int header_height = (listView.pinnedSection == null) ? 0 :
                listView.pinnedSection.view.getBottom() + listView.getDividerHeight();
        if(header_height > 0) {
            PinnedSectionListView.selectFromTop(listView, position, offset + header_height);
        }
    }

}
