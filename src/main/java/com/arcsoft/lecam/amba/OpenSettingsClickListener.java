/*
 * Click handler that sets the page's transitToNextView flag and then starts SettingActivity from
 * the page's activity with an explicit intent.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.amba.setting.SettingActivity;

class OpenSettingsClickListener implements View.OnClickListener {
    final MainPhonePage owner;

    OpenSettingsClickListener(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    public void onClick(View view)
    {
        owner.transitToNextView = true;
        Intent intent = new Intent();
        intent.setClass(owner.mActivity, SettingActivity.class);
        owner.mActivity.startActivity(intent);
    }
}
