/*
 * Handler that drives the device search screen by message code. Code 1 resets the relevant list
 * and starts the search task. Code 2 ends a search and shows either the next button or the refresh
 * view. Code 6 adds a found device. Codes 0 and 7 refresh the list. Code 8 attaches a decoded
 * image to the matching device and then posts code 0 itself. Dialog listeners post codes 1 and 7
 * through the activity's handler field.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.common.Res;

import java.util.Iterator;

class SearchDeviceActivity$2 extends Handler
{
  final SearchDeviceActivity this$0;

  SearchDeviceActivity$2(SearchDeviceActivity activity)
  {
    // The no-argument super() binds the handler to the looper of the thread that constructs it.
    super();
    this.this$0 = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      this.this$0.updateDeviceList();
      break;
    case 1:
      // Index 1001 clears mDeviceList and the new-camera count; any other index shows the NAS
      // message and clears mNasList.
      if (1001 == this.this$0.mCurViewIndex)
      {
        SearchDeviceActivity activity = this.this$0;
        Resources resources = this.this$0.getResources();
        StringResources stringResources = Res.string;
        activity.showProgressCircle(null, resources.getString(R.string.searching_for_camera));
        synchronized (this.this$0.mDeviceList) {
          this.this$0.mDeviceList.clear();
        }
        this.this$0.newCameraNum = 0;
      }
      else
      {
        SearchDeviceActivity activity = this.this$0;
        Resources resources = this.this$0.getResources();
        StringResources stringResources = Res.string;
        activity.showProgressCircle(null, resources.getString(R.string.searching_nas));
        synchronized (this.this$0.mNasList) {
          this.this$0.mNasList.clear();
        }
      }
      // Both controls are hidden (GONE) while searching; code 2 shows one of them again.
      this.this$0.ib_next.setVisibility(8);
      this.this$0.v_refresh.setVisibility(8);
      this.this$0.updateDeviceList();
      // An existing task is stopped before start is called on it again, so one task object is
      // reused across searches.
      if (this.this$0.searchTask == null)
        this.this$0.searchTask = new SearchDeviceTask();
      else
        this.this$0.searchTask.stop();
      // Example: index 1002 reaches the NAS branch above, yet starts the task with searchNas
      // false, because only 1003 sets it.
      boolean searchNas = (1003 == this.this$0.mCurViewIndex);
      this.this$0.searchTask.start(this.this$0, this.this$0.mUsername, this.this$0.mPassword, searchNas);
      break;
    case 2:
      this.this$0.onLoad();
      this.this$0.hideProgressCircle();
      // Only the camera view with an empty list shows the oops state and the refresh view; any
      // other case shows the next button, including an empty NAS list.
      if ((1001 == this.this$0.mCurViewIndex) && (this.this$0.mDeviceList.size() < 1))
      {
        this.this$0.showOops();
        this.this$0.ib_next.setVisibility(8);
        this.this$0.v_refresh.setVisibility(0);
      }
      else
      {
        this.this$0.ib_next.setVisibility(0);
        this.this$0.v_refresh.setVisibility(8);
      }
      if ((1003 == this.this$0.mCurViewIndex) && (this.this$0.mNasList.size() < 1));
      break;
    case 6:
    {
      SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem)message.obj;
      this.this$0.addDeviceItem(deviceItem);
      break;
    }
    // Only notifies the adapter; code 0 calls updateDeviceList instead.
    case 7:
      this.this$0.mDeviceAdapter.notifyDataSetChanged();
      break;
    case 8:
    {
      Bundle data = message.getData();
      if (data != null)
      {
        String sourceId = data.getString("com.DXGTech.SeeingCloud.src");
        String imagePath = data.getString("ItemImagePath");
        // The message is ignored unless both the source id and the image path are non-empty.
        if (!TextUtils.isEmpty(sourceId) && !TextUtils.isEmpty(imagePath))
        {
          Iterator iterator = this.this$0.mDeviceList.iterator();
          while (iterator.hasNext())
          {
            SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem)iterator.next();
            // Ids are compared ignoring case, and only the first match is updated.
            if (sourceId.equalsIgnoreCase(deviceItem.getSourceId()))
            {
              // If the file cannot be decoded, the device keeps its current image and no refresh
              // is posted.
              Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
              if (bitmap != null)
              {
                deviceItem.setImage(bitmap);
                // Posts code 0 so the list redraws with the new image after this message returns.
                this.this$0.handler.sendEmptyMessage(0);
              }
              break;
            }
          }
        }
      }
      break;
    }
    default:
      break;
    }
  }
}
