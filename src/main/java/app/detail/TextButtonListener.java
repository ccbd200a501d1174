package app.detail;

import it.syberel.centriestetici.MenuActivity;

/** Tocco su un bottone circolare con testo della boom menu: apre la sua voce di menu, come un bottone Ham. */
public class TextButtonListener extends HamButtonListener {

    /**
     * Inherits its behaviour unchanged: the index is ignored and the bound menu item opens.
     */
    public TextButtonListener(MenuActivity activity, int color, MenuItem menuItem) {
        super(activity, color, menuItem);
    }
}
