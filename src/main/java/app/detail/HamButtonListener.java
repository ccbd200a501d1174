package app.detail;

import com.nightonke.boommenu.BoomButtons.OnBMClickListener;

import it.syberel.centriestetici.MenuActivity;

/** Tocco su un bottone Ham della boom menu: apre la sua voce di menu. */
public class HamButtonListener implements OnBMClickListener {

    public final MenuActivity activity;
    public final int color;
    public final MenuItem menuItem;

    /**
     * The menu item is fixed at creation, so each button needs its own listener.
     */
    public HamButtonListener(MenuActivity activity, int color, MenuItem menuItem) {
        this.activity = activity;
        this.color = color;
        this.menuItem = menuItem;
    }

    @Override
    public void onBoomButtonClick(int index) {
        activity.openMenuItem(color, menuItem);
    }
}
