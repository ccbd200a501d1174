/*
 * Manages the menu's busy flag and the stacking of its buttons, labels and ring during an open or
 * close animation. At start it sets isAnimating, lifts the chosen button, its label and the ring
 * one unit above the base elevation, and drops the other buttons and labels to zero. At end it
 * clears the flag and puts everything back at the base elevation. MenuClickListener reads the same
 * flag to drop taps while an animation runs.
 */
package app.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.syberel.centriestetici.CircleMenuView;
import it.syberel.centriestetici.RingEffectView;

import java.util.Iterator;

public class MenuAnimationListener extends AnimatorListenerAdapter {
    public final CircleMenuView menu;
    public final FloatingActionButton fab;
    public final TextView label;
    public final float elevation;

    public MenuAnimationListener(CircleMenuView menu, FloatingActionButton fab, TextView label, float elevation)
    {
        this.menu = menu;
        this.fab = fab;
        this.label = label;
        this.elevation = elevation;
    }

    public void onAnimationEnd(Animator animator)
    {
        this.menu.isAnimating = false;
        Iterator iterator = menu.buttons.iterator();
        View localView;
        while (iterator.hasNext())
        {
            // Every entry in buttons must be a FloatingActionButton for this cast to succeed.
            localView = (View)iterator.next();
            ((FloatingActionButton)localView).setCompatElevation(this.elevation);
        }
        iterator = menu.labels.iterator();
        while (iterator.hasNext())
        {
            localView = (View)iterator.next();
            localView.setElevation(this.elevation);
        }
        // The ring also returns to the base elevation, so it no longer sits above the buttons.
        RingEffectView ringEffectView = menu.ringEffectView;
        float mRingElevation = this.elevation;
        ViewCompat.setElevation(ringEffectView, mRingElevation);
    }

    public void onAnimationStart(Animator animator)
    {
        this.menu.isAnimating = true;
        // Raise the selected button and its label above all others
        this.fab.setCompatElevation(this.elevation + 1.0F);
        this.label.setElevation(this.elevation + 1.0F);

        Iterator iterator = menu.buttons.iterator();
        View localView;
        while (iterator.hasNext())
        {
            localView = (View)iterator.next();
            // This is an identity check, so the selected button keeps its raised elevation.
            if (localView == this.fab) {
                continue;
            }
            ((FloatingActionButton)localView).setCompatElevation(0.0F);
        }
        iterator = menu.labels.iterator();
        while (iterator.hasNext())
        {
            localView = (View)iterator.next();
            // Likewise, the selected label is skipped and stays raised.
            if (localView == this.label) {
                continue;
            }
            localView.setElevation(0.0F);
        }

        RingEffectView ringEffectView = menu.ringEffectView;
        float mRingElevation = this.elevation + 1.0F;
        ViewCompat.setElevation(ringEffectView, mRingElevation);
        // The ring's scale is reset to 1 and the ring is made visible before the animation runs.
        this.menu.ringEffectView.setScaleX(1.0F);
        this.menu.ringEffectView.setScaleY(1.0F);
        this.menu.ringEffectView.setVisibility(View.VISIBLE);
    }
}
