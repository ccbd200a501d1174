/*
 * Toggles the circle menu on click. It builds a close animation when the menu is open and an open
 * one otherwise, attaches the shared listener and starts it.
 */
package app.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.syberel.centriestetici.CircleMenuView;

public class MenuClickListener implements View.OnClickListener {
    public final CircleMenuView menu;
    public final AnimatorListenerAdapter listener;

    public MenuClickListener(CircleMenuView menu, AnimatorListenerAdapter listener) {
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks while the menu is still animating
        if (this.menu.isAnimating) {
        return;
    }

    Animator animator;
    if (this.menu.isOpened) {
        animator = CircleMenuView.createCloseAnimation(this.menu);
    } else {
        animator = CircleMenuView.createOpenAnimation(this.menu);
    }

        // The duration follows isOpened as read at this point: closeDuration when it is true,
        // openDuration when it is false.
        animator.setDuration(this.menu.isOpened ? this.menu.closeDuration : this.menu.openDuration);
        animator.addListener(this.listener);
        animator.start();
}
}
