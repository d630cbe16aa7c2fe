/*
 * Click handler that sets the page's transitToNextView flag before calling its gotoAddNewCamera.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class GotoAddCameraClickListener implements View.OnClickListener {
    final MainPhonePage owner;

    GotoAddCameraClickListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(View view)
    {
        owner.transitToNextView = true;
        owner.gotoAddNewCamera();
    }
}
