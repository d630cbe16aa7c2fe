/*
 * Runnable that resets the static Density.flag to false when run; the flag is global to every user
 * of Density.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.util.Density;

class ClearFlagTask implements Runnable {
    ClearFlagTask(PageSwitchListener pageswitchlistener)
    {
        owner = pageswitchlistener;
    }

    @Override
    public void run()
    {
        Density.flag = false;
    }

    final PageSwitchListener owner;
}
