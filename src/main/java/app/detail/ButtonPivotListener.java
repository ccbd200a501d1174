/*
 * Sets a floating action button's pivot point once an animation finishes, so later scaling or
 * rotation turns around the stored coordinates.
 */
package app.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.syberel.centriestetici.CircleMenuView;

public class ButtonPivotListener extends AnimatorListenerAdapter {

    public final FloatingActionButton button;
    public final float pivotX;
    public final float pivotY;

    /**
     * Only the button and the two pivot coordinates are stored.
     */
    public ButtonPivotListener(CircleMenuView menu, FloatingActionButton button, float pivotX, float pivotY) {
        this.button = button;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Android also calls this after a cancel, so the pivot is set however the animation stops.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.button.setPivotX(this.pivotX);
        this.button.setPivotY(this.pivotY);
    }
}
