/*
 * Handles a click on a navigation tab by truncating its NavigationBar back to the level that push
 * stored in the tab's Integer tag.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.view.View;

class TabClickListener
        implements View.OnClickListener {

    final NavigationBar owner;

    TabClickListener(NavigationBar nativebar) {
        owner = nativebar;
    }

    @Override
    public void onClick(View view) {
        int targetLevel = ((Integer) view.getTag()).intValue();
        owner.truncateTo(targetLevel);
    }

}
