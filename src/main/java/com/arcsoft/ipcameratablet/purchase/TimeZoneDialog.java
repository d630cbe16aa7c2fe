/*
 * Lets the user pick a device time zone from a list shown in an AlertDialog. start2 builds the
 * list view, starts LoadZonesTask to fill zones and the adapter, and shows the dialog at three
 * quarters of the screen height. Item clicks go to TimeZoneItemClickListener, which either sends
 * the zone to the device or calls applyTimeZone. onGetTimeZone receives a queried zone id and
 * starts ZoneNameTask with it.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ListView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ColorRes;
import com.app.res.StringResources;
import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.setting.GetTimeZoneTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneDialog  extends XmppDialogBase
implements GetTimeZoneTask.IOPGetTimeZoneCallback
{

    /**
     * Writes the new id into the host profile before SetTimeZoneTask runs, and passes the old id
     * along to that task.
     */
    final void applyTimeZone(String id)
    {
        Profile now = host.getProfile();
        String oldid = now.sTimeZone;
        now.sTimeZone = id;
        (new SetTimeZoneTask(this, now, id, oldid)).execute(new Void[0]);
    }

    private void setupListView()
    {
        // An existing list view is reused, but each call still starts a fresh LoadZonesTask.
        if(listView == null)
            listView = new ListView(context);
        listView.setDivider(null);
        listView.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        ListView listview = listView;
        Resources resources = context.getResources();
        ColorRes color = Res.color;
        listview.setBackgroundColor(resources.getColor(R.color.clr_white));
        if(SystemUtils.getVersionNO() >= 9)
        {
            listView.setOverScrollMode(2);
        }
        listView.setOnItemClickListener(new TimeZoneItemClickListener(this));
        (new LoadZonesTask(this)).execute(new Void[0]);
    }

    private void showTimeZoneDialog()
    {
        setupListView();
        // Any open dialog is dismissed first so that only one time-zone dialog is showing.
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(context) : new AlertDialog.Builder(context, 3);
        Resources resources1 = context.getResources();
        StringResources stringresources1 = Res.string;
        AlertDialog.Builder builder1 = builder.setTitle(resources1.getString(R.string.timezone_setting)).setView(listView);
        Resources resources2 = context.getResources();
        StringResources stringresources2 = Res.string;
        AlertDialog.Builder builder2 = builder1.setNegativeButton(resources2.getString(R.string.btn_cancel), new CancelClickListener(this));
        dialog = builder2.create();
        dialog.setOnDismissListener(new ClearOnDismissListener(this));
        dialog.setCancelable(true);
        dialog.show();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        // Height is three quarters of the display, multiplied before dividing: 1280 gives 3840 / 4
        // = 960, and 1001 gives 3003 / 4 = 750.
        int j = 3 * localDisplayMetrics.heightPixels;
        int k = j / 4;
        localLayoutParams.height = k;
        dialog.getWindow().setGravity(17);
        dialog.getWindow().setAttributes(localLayoutParams);
    }

    @Override
    public void onCancelRequest()
    {
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onGetTimeZone(String id)
    {
        dismissProgress();
        // A null or empty id is ignored, and only the progress indicator is dismissed.
        boolean found = !TextUtils.isEmpty(id);
        if(found)
        {
            host.deviceId = id;
            (new ZoneNameTask(this, id)).execute(new Void[0]);
        }
    }

    @Override
    public void start2()
    {
        showTimeZoneDialog();
    }

    AlertDialog dialog;
    ListView listView;
    /**
     * zones starts empty and is replaced by LoadZonesTask when loading finishes.
     */
    List zones;

    public TimeZoneDialog(Context context, DeviceItem device)
    {
        super(context, device);
        zones = new ArrayList();
    }
}
