/*
 * Sets the logo view held by a LogoHideTask to GONE, so it is hidden and takes no layout space.
 */
package it.syberel.centriestetici;

import android.view.View;

public class ImageHideTask implements Runnable
{
    public final LogoHideTask logoHideTask;

    public ImageHideTask(LogoHideTask logoHideTask)
    {
        this.logoHideTask = logoHideTask;
    }

    @Override
    public void run()
    {
        logoHideTask.view.setVisibility(View.GONE);
    }
}
