/*
 * Builds a small details popup for one recorded video and shows it next to an anchor view. The
 * constructor inflates the content view and fills in the camera name, duration, start date,
 * position, and a start-to-end time description taken from the record. It also creates the
 * AlertDialog. showAt later shows that dialog, installs the content, and sizes and places its
 * window.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.LayoutRes;
import com.app.res.ResourceIds;
import com.app.res.StringResources;
import com.app.res.StyleRes;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.lecam.amba.utils.MusicUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class VideoDetailsPopup
{
  private Context context;
  private AlertDialog dialog;
  private RecordVideoData deviceInfo;
  private TextView durationText;
  private TextView ipCameraText;
  private TextView dateText;
  private TextView descriptionText;
  private TextView positionText;
  private View contentView;

  public VideoDetailsPopup(Context context, RecordVideoData deviceInfo)
  {
    this.context = context;
    this.deviceInfo = deviceInfo;
    initViews();
  }

  private void initViews()
  {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      LayoutRes layouts = Res.layout;
      this.contentView = inflater.inflate(R.layout.video_details_view, null);
      ResourceIds ids = Res.id;
      this.ipCameraText = ((TextView)this.contentView.findViewById(R.id.text_ipcamera));
      ids = Res.id;
      this.durationText = ((TextView)this.contentView.findViewById(R.id.text_duration));
      ids = Res.id;
      this.dateText = ((TextView)this.contentView.findViewById(R.id.text_date));
      ids = Res.id;
      this.positionText = ((TextView)this.contentView.findViewById(R.id.text_position));
      ids = Res.id;
      this.descriptionText = ((TextView)this.contentView.findViewById(R.id.text_discription));
      // The start time is taken as seconds and multiplied by 1000 because DateFormat.format
      // expects milliseconds; for example, 1400000000 becomes 1400000000000.
      String startTimeString = String.valueOf(deviceInfo.getStartTime());
      String dateString;
      if (startTimeString != null && startTimeString.length() != 0)
      {
        dateString = (String)DateFormat.format("yyyy/MM/dd hh:mm a", Long.valueOf(startTimeString).longValue() * 1000L);
      }
      else
      {
        dateString = "1970-01-01";
      }
      this.ipCameraText.setText(deviceInfo.getCameraName());
      this.durationText.setText(MusicUtils.makeTimeString(this.context, deviceInfo.getDuration()));
      this.dateText.setText(dateString);
      this.positionText.setText(deviceInfo.getPosition());
      // The pattern's "yyyy/MM/dd" part is 10 characters, followed by a space, so index 11 is
      // where the "hh:mm a" clock text begins.
      String startClock = dateString.substring(11);
      // The end clock adds getDuration() straight to the millisecond start, formats the sum with
      // the same pattern, and cuts it at the same index.
      String endClock = DateFormat.format("yyyy/MM/dd hh:mm a", Long.valueOf("" + deviceInfo.getStartTime()).longValue() * 1000L + deviceInfo.getDuration()).toString().substring(11);
      Resources resources = this.context.getResources();
      StringResources strings = Res.string;
      this.descriptionText.setText(String.format(resources.getString(R.string.detail_discription_text), new Object[] { startClock, endClock }));
      // When SystemUtils.getVersionNO() is below 11 the builder's default look is used; otherwise
      // the PopupDialog style is applied.
      if (SystemUtils.getVersionNO() < 11) {
        this.dialog = new AlertDialog.Builder(this.context).create();
      } else {
        StyleRes styles = Res.style;
        this.dialog = new AlertDialog.Builder(this.context, R.style.PopupDialog).create();
      }
      this.dialog.setOnDismissListener(new NoopDismissListener(this));
  }

  private void showPopup(View anchor, AlertDialog popup)
  {
    popup.setCanceledOnTouchOutside(true);
    popup.show();
    // The content is set after show() because AlertDialog installs its own layout when first
    // shown, and that layout would replace content set earlier.
    popup.setContentView(this.contentView);
    DisplayMetrics metrics = new DisplayMetrics();
    popup.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    WindowManager.LayoutParams params = popup.getWindow().getAttributes();
    params.width = 400;
    params.height = 500;
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    // Right-aligns the 400-pixel window with the anchor's right edge: with the anchor at x=900 and
    // 200 wide, x = 900 + 200 - 400 = 700. The 0.5 rounds the value before truncation, and y is
    // the anchor's height measured from the top.
    params.x =  (int)(location[0] + anchor.getWidth() - params.width + 0.5F);
    params.y = (int)(anchor.getHeight() + 0.5F);
    // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner.
    popup.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
    popup.getWindow().setAttributes(params);
  }

  public void showAt(View anchor)
  {
    showPopup(anchor, this.dialog);
  }
}
