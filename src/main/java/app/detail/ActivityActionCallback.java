/*
 * Bridges a boom menu button tap to the activity. Each instance holds one menu entry and one cell,
 * and on click passes both to the activity's openItem.
 */
package app.detail;

import it.syberel.centriestetici.MiniappActivity;

public class ActivityActionCallback implements com.nightonke.boommenu.BoomButtons.OnBMClickListener {

    public final MenuItem data;
    public final MiniappActivity activity;
    public final CellItem item;

    public ActivityActionCallback(MiniappActivity activity, MenuItem data, CellItem item) {
        this.activity = activity;
        this.data = data;
        this.item = item;
    }

    @Override
    public void onBoomButtonClick(int index) {
        // The button index is ignored, so the pair given at construction decides what opens.
        this.activity.openItem(data, item);
    }
}
