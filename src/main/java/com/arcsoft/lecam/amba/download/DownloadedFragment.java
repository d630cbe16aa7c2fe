/*
 * Lists finished downloads from the download content provider, opens one in the video player on
 * tap, and offers a multi-select mode for deleting several entries at once. The inner adapter runs
 * the provider query on a background task and swaps in the resulting cursor. A content observer,
 * registered in onResume and removed in onPause, triggers a fresh query whenever provider data
 * changes. The selection is a list of row ids shared by the click listeners, the item checkbox
 * callback, the menu bar callbacks and bindView, and it is saved across recreation as a long
 * array. The menu bar is taken from the host in onViewCreated, so the fragment must sit in a
 * DownloadActivity.
 */
package com.arcsoft.lecam.amba.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.lecam.amba.VideoViewActivity;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBarPro;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBarPro.MultiSelectListenerPro;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.UIFormatUtils;
import com.arcsoft.lecam.common.Res;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class DownloadedFragment extends Fragment implements DownloadItem.DownItemCallback, MultiSelectListenerPro {
    private static final String TAG = "DownloadedFragment";
  /**
   * Column order fixes the cursor indexes used below: 0 is the row id, 2 the name, 4 the server
   * name, 5 the saved path, 6 the completion time and 7 the size.
   */
  static final String downloadColumns[] = {"_id", "d_token", "d_name", "d_downurl", "d_servername", "d_savepath", "d_donetime", "d_convertsize"};
  DownloadedAdapter downloadedAdapter;
  View mEmptyView;
  TopMultiSelectMemuBarPro mMultiMenuBar;
  View mLoadingV;
  private ListView mListV;
  private String mResMultiItemFmt;
  /**
   * Holds boxed Long row ids; membership is tested by value in isSelected, and the list's size
   * drives the menu bar title and visibility.
   */
  ArrayList mSelectedIds;
  private ContentObserver mContentObserver;
  final DateFormat mDateFormat;
  private String mResOneItemString;
  final DateFormat mTimeFormat;

  public DownloadedFragment() {
    mSelectedIds = new ArrayList();
    // The Handler is bound to the thread that builds the fragment, so onChange and the refresh it
    // starts run on that thread's looper.
    mContentObserver = new ContentObserver(new Handler()) {

      public void onChange(boolean flag) {
        downloadedAdapter.notifyContentRefresh();
      }
    };
    // Style 3 is DateFormat.SHORT, used for both the date and the time formats.
    mDateFormat = DateFormat.getDateInstance(3);
    mTimeFormat = DateFormat.getTimeInstance(3);
  }

  private DialogInterface.OnClickListener getDeleteClickHandler(final long id) {
    return new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialoginterface, int i) {
        DownloadService.markDeleted(getActivity(), id);
      }
    };
  }

  private android.content.DialogInterface.OnClickListener getRestartClickHandler(final long id) {
    return new android.content.DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialoginterface, int i) {
        DownloadService.restart(getActivity(), id);
      }
    };
  }

  /**
   * The file is probed by opening a read-only descriptor; a FileNotFoundException shows the
   * delete-or-retry dialog and stops, while an IOException from close is ignored and playback
   * still starts with the path and the name from column 2.
   */
  final void handleItemClick(Cursor cursor) {
    long l = cursor.getLong(0);
    String s1 = cursor.getString(5);
    Uri uri = Uri.fromFile(new File(s1));
    try {
    	getActivity().getContentResolver().openFileDescriptor(uri, "r").close();
    } catch (FileNotFoundException ex) {
    	showFailedDialog(l, getString(Res.string.dialog_file_missing_body));
    	return;
    } catch (IOException e) {
    }
    Intent intent = new Intent();
    intent.putExtra("com.DXGTech.SeeingCloud.userdeftype", 2);
    intent.putExtra("com.DXGTech.SeeingCloud.path", s1);
    intent.putExtra("com.DXGTech.SeeingCloud.Title", cursor.getString(2));
    intent.setClass(getActivity(), VideoViewActivity.class);
    getActivity().startActivity(intent);
  }

  /**
   * Linear scan, run once per bound row, so binding cost grows with the number of selected ids.
   */
  final boolean isSelected(long l) {
    for (Iterator iterator = mSelectedIds.iterator(); iterator.hasNext();) {
      Long long1 = (Long) iterator.next();
      if (long1.longValue() == l) {
        return true;
      }
    }
    return false;
  }

  /**
   * Both buttons act on the same row id: the negative one marks it deleted, the positive one
   * restarts the download.
   */
  private void showFailedDialog(final long id, String s) {
    (new AlertDialog.Builder(getActivity())).setTitle(Res.string.dialog_title_not_available)
    		.setMessage(s)
    		.setNegativeButton(Res.string.delete_download, getDeleteClickHandler(id))
    		.setPositiveButton(Res.string.retry_download, getRestartClickHandler(id))
        	.show();
  }

  public boolean hasItems() {
    boolean f = false;
    if (downloadedAdapter.getCount() > 0) {
    	f = true;
    }
    return f;
  }

  /**
   * Compares counts only, so with no rows and an empty selection this returns true.
   */
  public boolean isInAllmode() {
    boolean f = false;
    if (mSelectedIds.size() == downloadedAdapter.getCount()) {
    	f = true;
    }
    return f;
  }

  @Override
  public void notifyBegin() {
	  // Invalidating forces every row to rebind, so the checkboxes are redrawn from mSelectedIds.
	  downloadedAdapter.notifyDataSetInvalidated();
  }

  @Override
  public void notifyCompleted() {
    mSelectedIds.clear();
    downloadedAdapter.notifyDataSetInvalidated();
  }

  @Override
  public void notifyDelButtonClicked() {
	  // After confirmation the ids are copied into an array and passed to DownloadService in a
	  // single call; then the selection is cleared and the bar hidden, and the list itself is not
	  // invalidated here.
	  UIApiUtils.createAlertBuilder(getActivity())
      .setTitle(getResources().getString(Res.string.warning))
      .setMessage(getResources().getString(Res.string.multi_delete_tips))
      .setPositiveButton(getResources().getString(Res.string.delete_download),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
              dialoginterface.dismiss();
              long al[] = new long[mSelectedIds.size()];
              Iterator iterator = mSelectedIds.iterator();
              for (int j = 0; iterator.hasNext(); j++) {
                al[j] = ((Long) iterator.next()).longValue();
              }
              DownloadService.markDeleted(getActivity(), al);
              mSelectedIds.clear();
              mMultiMenuBar.hideMultiSelectMenu();
            }

          }
      )
      .setNegativeButton(getResources().getString(Res.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
		  		dialoginterface.dismiss();
            }
          }
      )
      .create()
      .show();
  }
  
  /**
   * If the query has not yet produced a cursor, the selection stays empty; otherwise every row id
   * from first to last is added.
   */
  public void notifySelectAll() {
    mSelectedIds.clear();
    Cursor cursor = downloadedAdapter.getCursor();
    if (cursor != null && cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        mSelectedIds.add(Long.valueOf(cursor.getLong(0)));
        cursor.moveToNext();
      }
    }
    downloadedAdapter.notifyDataSetInvalidated();
  }

  public void notifyUnselectAll() {
    mSelectedIds.clear();
    downloadedAdapter.notifyDataSetInvalidated();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mResMultiItemFmt = getString(Res.string.multi_items_select);
    mResOneItemString = getString(Res.string.multi_item_select);
    if (savedInstanceState != null) {
      // onSaveInstanceState always writes this key, so a saved state from this fragment carries
      // the array.
      long al[] = savedInstanceState.getLongArray("selids");
      mSelectedIds = new ArrayList(al.length);
      for (int i = 0; i < al.length; i++) {
    	  mSelectedIds.add(Long.valueOf(al[i]));
      }
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
    // Inflated without a parent, so the layout root's own layout parameters are not applied from a
    // container.
    return inflater.inflate(Res.layout.downloaded, null);
  }

  public void onDestroy() {
    // The adapter is detached first, then its cursor is closed through changeCursor(null); nulling
    // the field makes any query still running see a stale adapter and close its cursor instead of
    // showing it.
    mListV.setAdapter(null);
    if (downloadedAdapter != null) {
      downloadedAdapter.notifyContentClose();
      downloadedAdapter = null;
    }
    super.onDestroy();
  }

  public void onPause() {
    // Unregistering here pairs with the registration in onResume, so no refresh is queued while
    // paused.
    getActivity().getContentResolver().unregisterContentObserver(mContentObserver);
    super.onPause();
  }

  public void onResume() {
    super.onResume();
    // A selection restored from saved state reopens the multi-select bar with the matching title.
    if (mSelectedIds.size() > 0) {
      mMultiMenuBar.setTitle(getBarTitle());
      mMultiMenuBar.showMultiSelectMenu(this);
    }
    // notifyForDescendants is true, so changes on URIs below DOWNS_URI also refresh; the explicit
    // refresh then picks up anything changed while paused.
    getActivity().getContentResolver().registerContentObserver(DownloadDataProvider.DOWNS_URI, true, mContentObserver);
    downloadedAdapter.notifyContentRefresh();
  }

  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    long al[] = new long[mSelectedIds.size()];
    int i = 0;
    for (Iterator iterator = mSelectedIds.iterator(); iterator.hasNext();) {
      al[i] = ((Long) iterator.next()).longValue();
      i++;
    }
    bundle.putLongArray("selids", al);
  }

  /**
   * Called from a row's checkbox; the bar is shown with an updated title while any id is selected
   * and hidden once none remain.
   */
  public void onSelectionChanged(long l, boolean f) {
    if (f) {
      mSelectedIds.add(Long.valueOf(l));
    } else {
      Long long1 = Long.valueOf(l);
      mSelectedIds.remove(long1);
    }
    if (mSelectedIds.size() > 0) {
      mMultiMenuBar.setTitle(getBarTitle());
      mMultiMenuBar.showMultiSelectMenu(this);
    } else {
      mMultiMenuBar.hideMultiSelectMenu();
    }
    downloadedAdapter.notifyDataSetInvalidated();
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Casting the host means the fragment works only inside DownloadActivity.
    mMultiMenuBar = ((DownloadActivity) getActivity()).mMultiMenuBar;
    mListV = (ListView) view.findViewById(Res.id.downloadlist);
    mEmptyView = view.findViewById(Res.id.bg_nodownloading);
    TextView mNoMediaText = (TextView)mEmptyView.findViewById(Res.id.nomediatext);
    mNoMediaText.setText(Res.string.nodownloaded);
    mLoadingV = view.findViewById(Res.id.splash_loading);
    downloadedAdapter = new DownloadedAdapter(this);
    mListV.setAdapter(downloadedAdapter);
    // Outside multi-select mode a long press replaces the selection with just the pressed row and
    // opens the bar; returning true consumes the press so no click follows.
    mListV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        if (!mMultiMenuBar.inMultiSelectMode()) {
	        Cursor cursor = downloadedAdapter.getCursor();
	        cursor.moveToPosition(i);
	        mSelectedIds.clear();
	        mSelectedIds.add(Long.valueOf(cursor.getLong(0)));
	        mMultiMenuBar.setTitle(getBarTitle());
	        mMultiMenuBar.showMultiSelectMenu(DownloadedFragment.this);
        }
        return true;
      }
    });
    // The list position is used directly as the cursor position, which holds while the list has no
    // header views.
    mListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView adapterview, View view, int i, long l) {
	        Cursor cursor = downloadedAdapter.getCursor();
	        cursor.moveToPosition(i);
	        long l1 = cursor.getLong(0);
	        if (mMultiMenuBar.inMultiSelectMode()) {
	          // In multi-select mode a tap toggles the row's id; removing the last id hides the
	          // bar, otherwise only the title is updated.
	          int k = mSelectedIds.indexOf(Long.valueOf(l1));
	          if (k != -1) {
	            mSelectedIds.remove(Long.valueOf(l1));
	          } else {
	            mSelectedIds.add(Long.valueOf(l1));
	          }
	          if (mSelectedIds.size() > 0) {
	            mMultiMenuBar.setTitle(getBarTitle());
	          } else {
	            mMultiMenuBar.hideMultiSelectMenu();
	          }
	          downloadedAdapter.notifyDataSetInvalidated();
	        } else {
	          handleItemClick(cursor);
	          return;
	        }
		}
	});
  }

  /**
   * For example, 3 selected ids produce the plural format filled with 3, while 0 or 1 selected ids
   * give the single-item string.
   */
  final String getBarTitle() {
    String s;
    if (mSelectedIds.size() > 1) {
      s = String.format(mResMultiItemFmt, new Object[] {
          Integer.valueOf(mSelectedIds.size())
            });
    } else {
      s = mResOneItemString;
    }
    return s;
  }

  class DownloadedAdapter extends SimpleCursorAdapter implements AbsListView.OnScrollListener {

    final DownloadedFragment fragment;
    boolean inTaskFlag;
    boolean waitRefresh;

	public DownloadedAdapter(DownloadedFragment downloadedfragment) {
      // Empty from/to arrays mean the base class binds no columns itself, bindView sets every
      // field, and flags 0 leave requerying to the fragment's observer.
      super(downloadedfragment.getActivity(), Res.layout.downloaded_list_item, null, new String[0], new int[0], 0);
      inTaskFlag = false;
      waitRefresh = false;
      fragment = downloadedfragment;
    }
	
	/**
	 * A time stamp before today's midnight shows as a short date, a later one as a short time: a
	 * download finished at 09:15 today shows the time, one from yesterday shows the date.
	 */
	private String getDateString(long l) {
	      Date date = new Date(l);
	      if (date.before(getStartOfToday())) {
	        return fragment.mDateFormat.format(date);
	      } else {
	        return fragment.mTimeFormat.format(date);
	      }
	}
	
    private String getSizeText(long l) {
      String s = "";
      // A negative size yields empty text instead of a formatted value.
      if (l >= 0L) {
    	  s = Formatter.formatFileSize(fragment.getActivity(), l);
      }
      return s;
    }
    
    private Date getStartOfToday() {
      GregorianCalendar gregoriancalendar = new GregorianCalendar();
      // clear hour of day, minute, second and millisecond
      gregoriancalendar.set(11, 0);
      gregoriancalendar.set(12, 0);
      gregoriancalendar.set(13, 0);
      gregoriancalendar.set(14, 0);
      return gregoriancalendar.getTime();
    }

	/**
	 * 0x10000 is MATCH_DEFAULT_ONLY; the icon of the first activity able to view an mp4 file is
	 * used, or a generic icon if none exists, and the view is hidden (4) while loading and shown
	 * (0) after.
	 */
	private void retrieveAndSetIcon(View view) {
      ImageView imageview = (ImageView)view.findViewById(Res.id.download_icon);
      imageview.setVisibility(4);
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromParts("file", "", null), "video/mp4");
      PackageManager packagemanager = fragment.getActivity().getPackageManager();
      List list = packagemanager.queryIntentActivities(intent, 0x10000);
      if (list.size() == 0) {
        imageview.setImageResource(Res.drawable.ic_download_misc_file_type);
      } else {
    	  imageview.setImageDrawable(((ResolveInfo) list.get(0)).activityInfo.loadIcon(packagemanager));
      }
      imageview.setVisibility(0);
    }

    /**
     * Fills one row from the current cursor position, setting the checkbox from the shared
     * selection and redoing the icon lookup each time.
     */
    public void bindView(View view, Context context, Cursor cursor) {
    	((DownloadItem)view).setData(cursor.getLong(0));
      UIFormatUtils.setTextForView(view, Res.id.download_title, cursor.getString(2));
      UIFormatUtils.setTextForView(view, Res.id.domain, cursor.getString(4));
      UIFormatUtils.setTextForView(view, Res.id.size_text, getSizeText(cursor.getLong(7)));
      UIFormatUtils.setTextForView(view, Res.id.status_text, getDateString(cursor.getLong(6)));
      ((DownloadItem) view).getCheckBox().setChecked(fragment.isSelected(cursor.getLong(0)));
      retrieveAndSetIcon(view);
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
      // The row layout's root must be a DownloadItem; the fragment is attached once per created
      // view as its callback.
      DownloadItem dwnlistitem = (DownloadItem) super.newView(context, cursor, viewgroup);
      dwnlistitem.setItemCallback(fragment);
      return dwnlistitem;
    }
    
    /**
     * Clearing waitRefresh stops a running query from chaining another one after close.
     */
    public void notifyContentClose() {
      waitRefresh = false;
      changeCursor(null);
    }

    /**
     * Only the fragment's current adapter queries, and at most one query runs at a time: three
     * changes during one query set waitRefresh and produce a single follow-up query.
     */
    public void notifyContentRefresh() {
      if (fragment.downloadedAdapter == this) {
    	  if (inTaskFlag) {
          waitRefresh = true;
        } else {
          waitRefresh = false;
          inTaskFlag = true;
          (new QueryTask(this)).execute(new Void[0]);
        }
      }
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    class QueryTask extends AsyncTask<Void, Void, Cursor> {

      final DownloadedAdapter adapter;

      protected Cursor doInBackground(Void... avoid) {
        // Selection arguments are bound as strings into the d_step and d_status conditions of the
        // query below.
        String s[] = {
            "9", "7"
          };
        return adapter.fragment.getActivity().getContentResolver().query(DownloadDataProvider.DOWNS_URI, DownloadedFragment.downloadColumns, "d_step=? AND d_status<>?", s, null);
      }

      /**
       * A cursor from a replaced adapter is closed rather than shown; for the current adapter,
       * changeCursor closes the old cursor, the empty view shows when there are zero rows, and the
       * loading view is hidden.
       */
      protected void onPostExecute(Cursor cursor) {
        // true when this adapter is no longer the fragment's current one
        boolean flag;
        if (adapter.fragment.downloadedAdapter == adapter) {
        	flag = false;
        } else {
        	flag = true;
        }
        if (cursor != null && !flag) {
          adapter.changeCursor(cursor);
          adapter.fragment.mEmptyView.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
          adapter.fragment.mLoadingV.setVisibility(View.GONE);
        } else if (cursor != null) {
          cursor.close();
        }
        // The flag is cleared before the follow-up check so notifyContentRefresh can start a new
        // task instead of just setting waitRefresh again.
        adapter.inTaskFlag = false;
        if (adapter.waitRefresh && !flag) {
          adapter.notifyContentRefresh();
        }
      }

      QueryTask(DownloadedAdapter downloadedadapter) {
        super();
        adapter = downloadedadapter;
      }
    }

    
  }
}
