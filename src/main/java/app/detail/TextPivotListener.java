/*
 * Sets a text label's pivot point when an animation ends, so later transforms turn around the
 * stored coordinates.
 */
package app.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import it.syberel.centriestetici.CircleMenuView;

public class TextPivotListener extends AnimatorListenerAdapter {
    public final TextView textView;
    public final float pivotX;
    public final float pivotY;

    public TextPivotListener(CircleMenuView menu, TextView textView, float pivotX, float pivotY)
    {
        this.textView = textView;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * This also runs after a cancel, since Android calls onAnimationEnd in that case too.
     */
    public void onAnimationEnd(Animator animator)
    {
        this.textView.setPivotX(this.pivotX);
        this.textView.setPivotY(this.pivotY);
    }

}
