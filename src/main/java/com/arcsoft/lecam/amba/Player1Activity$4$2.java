/*
 * Resolves the timezone value in data[1] to a display name through ZonePicker.getZoneName in
 * doInBackground. It then writes that name into the settings timezone text view, falling back to
 * the raw value when the lookup yields null or an empty string.
 */
package com.arcsoft.lecam.amba;

import android.text.TextUtils;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;
import com.arcsoft.lecam.common.Res;

class Player1Activity$4$2 extends AsyncTask<Void, Void, String> {
    final Player1Activity$4 this$1;
    /**
     * This is the two-element array checked in case 17 of the handler: index 0 is the device id
     * and index 1 the timezone value.
     */
    final String[] val$data;

    Player1Activity$4$2(Player1Activity$4 this$1, String[] data) {
        this.this$1 = this$1;
        this.val$data = data;
    }

    @Override
    protected String doInBackground(Void... params) {
        return ZonePicker.getZoneName(this.this$1.this$0, this.val$data[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        ResourceIds id = Res.id;
        ((TextView) this.this$1.this$0.findViewById(R.id.device_setting_tv_tz_details)).setText(TextUtils.isEmpty(result) ? this.val$data[1] : result);
    }
}
