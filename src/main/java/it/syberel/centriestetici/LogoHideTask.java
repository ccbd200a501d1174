/*
 * When run, posts an ImageHideTask onto the held view's message queue, and that task then sets the
 * view GONE.
 */
package it.syberel.centriestetici;

import android.widget.ImageView;

public class LogoHideTask implements Runnable
{
    public final ImageView view;

    public LogoHideTask(MainActivity mainActivity, ImageView view) {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.post(new ImageHideTask(this));
    }
}
