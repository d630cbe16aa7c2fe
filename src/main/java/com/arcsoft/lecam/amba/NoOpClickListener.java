/*
 * Click handler whose onClick does nothing; the stored player reference is never read.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final Player1Activity player;
    NoOpClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        //do nothing
    }
}
