/*
 * Opens the time-zone setting for the current camera, only while it is online, passing its source
 * id and the zone currently held by the settings screen.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.setting.SetTimeZoneActivity;

class TimeZoneClickListener implements View.OnClickListener {
    final Player1Activity player;
    TimeZoneClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View view) {
        if (player.mCurCameraOnline) {
            Intent intent = new Intent(player, SetTimeZoneActivity.class);
            intent.putExtra("com.DXGTech.SeeingCloud.src", player.mCameraInfo.getSrcId());
            TextView tv_tmz = (TextView)player.findViewById(R.id.device_setting_tv_tz_details);
            // The zone comes from the details view's tag, not its displayed text; a null tag is
            // passed on as a null extra.
            String originalTimeZone = (String)tv_tmz.getTag();
            intent.putExtra("com.DXGTech.SeeingCloud.timezone", originalTimeZone);
            player.startActivity(intent);
        }
    }
}
