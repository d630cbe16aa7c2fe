/*
 * Shows a popup list of devices, anchored under a view with its right edge lined up with the
 * anchor's right edge, and reports the tapped entry to a listener. The dialog owns the entry list
 * and the id of the focused entry, and its nested adapter reads both directly when it draws rows.
 * The first entry is a built-in "all recorded videos" item whose id is the empty string. Callers
 * should open it with show(anchor, listener): that sets the listener, and the dialog's own show()
 * triggers onCreate before showMenu sizes and places the window.
 */
package com.arcsoft.lecam.amba;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;
import com.arcsoft.p2p.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class IpCameraListDlg extends Dialog {
  
  public static interface IPCameraListener {
    public void notifyChangeIpcamera(String nsaId, String name);
  }

  private ListView mListView;
  private Context mContext;
  private String nasId;
  IpCameraListDlg.IPCameraAdapter mAdapter;
  IPCameraListener menuListener;
  /**
   * Starts empty, which matches the built-in entry's empty id, so that entry is highlighted until
   * another one is picked.
   */
  String focusCameraId = "";
  List mArrayList = new ArrayList();
  DeviceInfo dInfo;

  static class IPCameraAdapter extends BaseAdapter {

    final IpCameraListDlg dlg;
    /**
     * The two flags merge refresh requests: while a query runs, further requests only set
     * waitRefresh, and one more query runs when the current one ends.
     */
    boolean inTaskFlag = false;
    boolean waitRefresh = false;
    LayoutInflater li;

    static class QueryTask extends com.arcsoft.lecam.amba.utils.AsyncTask<Void, Void, Void> {

      final IPCameraAdapter adapter;

      QueryTask(IPCameraAdapter adapter) {
        this.adapter = adapter;
      }

      @Override
      protected Void doInBackground(Void... params) {
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        // Redraws the list and then clears the busy flag, so a refresh requested while this task
        // ran starts a fresh task here instead of being lost.
        adapter.dlg.mAdapter.notifyDataSetChanged();
        adapter.inTaskFlag = false;
        if (adapter.waitRefresh)
          adapter.notifyContentRefresh();
      }

      @Override
      protected void onPreExecute() {
      }
    }

    public IPCameraAdapter(IpCameraListDlg dlg) {
      this.dlg = dlg;
      li = dlg.getLayoutInflater();
    }

    @Override
    public int getCount() {

      return dlg.mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
      return dlg.mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0, so the click handler reads the entry from the row's tag rather
      // than from the id.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      DeviceInfo info = (DeviceInfo) dlg.mArrayList.get(position);

      // Recycled rows are reused; the tag and background are reset below on every call, so a
      // reused row never keeps the previous entry's highlight.
      if (convertView == null) {
        convertView = li.inflate(Res.layout.ipcamera_menu_item, null);
      }

      // The click handler reads this tag back to find which entry was tapped.
      convertView.setTag(info);

      int bgResId = 0;
      if (dlg.focusCameraId.equals(info.devId)) {
        bgResId = Res.drawable.btn_tree_p;
      } else {
        bgResId = Res.drawable.popup_menu_item_style;
      }
      convertView.setBackgroundResource(bgResId);

      TextView camName = (TextView) convertView.findViewById(Res.id.camera_name);
      camName.setText(info.devName);

      return convertView;
    }

    public void notifyContentClose() {
      waitRefresh = false;
    }

    public void notifyContentRefresh() {
      if (inTaskFlag) {
        waitRefresh = true;
      } else {
        inTaskFlag = true;
        waitRefresh = false;
        QueryTask qt = new QueryTask(this);
        qt.execute();
      }
    }
  }

  public IpCameraListDlg(Context context, String nasId) {
    super(context);
    mContext = context;
    this.nasId = nasId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(Res.layout.ipcamera_menu);
    mListView = (ListView) this.findViewById(Res.id.ipcamera_list);
    dInfo = new DeviceInfo();
    dInfo.devId = "";
    dInfo.devName = mContext.getResources().getString(Res.string.all_recorded_videos);

    mArrayList.add(dInfo);
    mAdapter = new IPCameraAdapter(this);
    mListView.setAdapter(mAdapter);
    mAdapter.notifyContentRefresh();
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DeviceInfo info = (DeviceInfo) view.getTag();

        if (menuListener != null) {

          // The focus is updated only when a listener is set; with no listener the dialog just
          // closes.
          String tmpId = info.devId;
          focusCameraId = tmpId;
          // A non-empty id has its first six characters removed before it is reported; the
          // built-in entry's empty id is reported unchanged.
          if (!tmpId.equals("")) {
            tmpId = tmpId.substring(6);
          }

          menuListener.notifyChangeIpcamera(tmpId, info.devName);
        }
        dismiss();
      }
    });
    this.setCanceledOnTouchOutside(true);
  }

  public void show(View anchor, IPCameraListener listener) {
    menuListener = listener;
    showMenu(anchor);
  }

  public void showMenu(View anchor) {
    // show() has to run first so the window exists and onCreate has built the list before the
    // layout attributes are changed.
    this.show();
    android.view.WindowManager.LayoutParams lays = this.getWindow().getAttributes();
    DisplayMetrics dm = new DisplayMetrics();
    this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    float density = dm.density;
    // 222 dp converted to pixels and rounded, e.g. density 2.0 gives (int)(444.5) = 444 px.
    lays.width = (int) (222 * density + 0.5f);
    int[] tvlocation = new int[2];
    anchor.getLocationOnScreen(tvlocation);
    // Right-aligns the popup with the anchor: an anchor at screen x 600 and width 100, with a 444
    // px popup, gives x = 256.
    lays.x = (int) (tvlocation[0] + anchor.getWidth() - lays.width + 0.5f);
    // y is the anchor's height alone, not its position on screen.
    lays.y = (int) (anchor.getHeight() + 0.5f);
    // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner instead of from its
    // center.
    this.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
    this.getWindow().setAttributes(lays);
    getWindow().setBackgroundDrawableResource(Res.color.dialog_bg);
  }

}
