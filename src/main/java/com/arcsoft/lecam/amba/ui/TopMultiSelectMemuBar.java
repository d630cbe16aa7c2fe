/*
 * A top toolbar for acting on several recorded videos at once: it collects picked RecordVideoData
 * items and can delete them from the cloud and the local database, or queue them for download.
 * Items enter through the OnAddItem callbacks and leave through onRemoveItem or the
 * removeItemFromMulitSelect methods. showMultiSelectMenu stores the listener and reveals the bar.
 * hideMultiSelectMenu drops the listener, empties the selection and broadcasts the closed state. A
 * small popup dialog offers select-all or unselect-all, depending on how the selection size
 * compares with the total given to setTotalCount.
 */
package com.arcsoft.lecam.amba.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.download.DownloadActivity;
import com.arcsoft.lecam.amba.download.DownloadService;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class TopMultiSelectMemuBar implements View.OnClickListener,
        MultiSelectInterface.OnAddItemListener {

    static final String LOG_TAG = TopMultiSelectMemuBar.class.getSimpleName();
    /**
     * Action of the broadcast sent by notifyOpenStatus; its PARAM_TOOLBAR_STATUS extra is true
     * when the bar opens and false each time it is hidden.
     */
    public static final String TOOLBAR_STATUSCHANGED = "recordedvideo.statuschanged";
    public static final String MULTI_SELECTALL = "recordedvideo.selectall";
    public static final String MULTI_UNSELECTALL = "recordedvideo.unselectall";
    public static final String PARAM_TOOLBAR_STATUS = "openstatus";
    public static final String PARAM_TOOLBAR_ITEMTYPE = "itemtype";
    private ImageButton mActionDeleteButton, mActionDownButton;
    private View mActionCancelButton;
    private View mTopMenuView;
    final Context mContext;
    MultiSelectInterface.MultiSelectListener mMultiSelectListener;
    /**
     * Current selection in the order added; onAddItem appends without a membership check, and
     * isInEditBar and isInEditBarX test membership by path.
     */
    ArrayList<RecordVideoData> mMediaInfos = new ArrayList<RecordVideoData>();
    /**
     * Character limit for one comma-joined id string in deleteSelectedFiles; a batch is sent once
     * it passes this, so it can exceed the limit by one id plus a comma.
     */
    private static final int MAX_DELETE_LENGTH = 1500;
    private boolean closingFlag = false;
    private Animation animation_AlphaIn, animation_AlphaOut;
    /**
     * Built once in initSelectMenu and set to null by close, which is why showMenu and the popup
     * handlers check it for null.
     */
    AlertDialog selectDialog;
    View mMultiSelectView;
    /**
     * Number of items that can be selected, set through setTotalCount; while it stays 0, showMenu
     * always offers select-all.
     */
    private int totalcount = 0;

    /**
     * Looks its views up in the activity's layout, so that layout must already contain
     * topmultiselectmenu, selectallmenu and done_multi, or the first setOnClickListener throws.
     * The download button is hidden unless AppSetting.SUPPORTDOWNRECVIDEO is set, and the done
     * button is hidden on phones.
     */
    public TopMultiSelectMemuBar(Activity activity) {
        this.mContext = activity;

        animation_AlphaIn = new AlphaAnimation(0.1f, 1.0f);
        animation_AlphaIn.setDuration(300);
        animation_AlphaOut = new AlphaAnimation(1.0f, 0.0f);
        animation_AlphaOut.setDuration(300);

        mTopMenuView = activity.findViewById(R.id.topmultiselectmenu);

        mMultiSelectView = activity.findViewById(R.id.selectallmenu);
        mMultiSelectView.setOnClickListener(this);

        mActionDeleteButton = (ImageButton) mTopMenuView
                .findViewById(R.id.actiondelete);
        mActionDeleteButton.setOnClickListener(this);

        mActionDownButton = (ImageButton) mTopMenuView
                .findViewById(R.id.actiondownload);
        mActionDownButton.setOnClickListener(this);
        mActionDownButton
                .setVisibility(AppSetting.SUPPORTDOWNRECVIDEO ? View.VISIBLE
                        : View.GONE);

        mActionCancelButton = mTopMenuView.findViewById(R.id.cancel_multi);
        mActionCancelButton.setOnClickListener(this);

        View doneButton = activity.findViewById(R.id.done_multi);
        doneButton.setVisibility(SystemUtils.isPhone(mContext) ? View.GONE
                : View.VISIBLE);

        // Needs mContext, so it runs after that field is assigned.
        initSelectMenu();
    }

    /**
     * An empty selection just closes the bar. Otherwise each item gets a download URL and a play
     * URL from ASCManager.token (the boolean chooses which), and is queued through
     * DownloadService.downItem with its size and duration as strings. DownloadActivity opens once
     * the task is done.
     */
    private void downloadSelectedFiles() {
        if (mMediaInfos != null && mMediaInfos.size() > 0) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    Log.e(LOG_TAG,
                            "download recorded video from cloud start!");

                    for (int i = 0; i < mMediaInfos.size(); i++) {
                        RecordVideoData data = mMediaInfos.get(i);

                        String downloadURL = RecordVideoDao.buildUrl(
                                ASCManager.token, data, true);
                        String playURL = RecordVideoDao.buildUrl(ASCManager.token,
                                data, false);

                        // keep only the part after the last underscore
                        String fileName = data.getName();
                        // start > 0 keeps a name whose only underscore is its first character
                        // whole, so "_a.mp4" stays "_a.mp4", while "cam_a.mp4" becomes "a.mp4".
                        int start = fileName.lastIndexOf('_');
                        if (start > 0) {
                            fileName = fileName.substring(start + 1);
                        }
                        DownloadService.downItem(mContext, 0, fileName,
                                downloadURL, playURL, String.valueOf(data.getFileSize()), String.valueOf(data.getDuration()));

                    }
                    Log.e(LOG_TAG,
                            "download recorded video from database end!");
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Loading is hidden before cancelMultiSelecting, because that call sets
                    // mMultiSelectListener to null.
                    if (mMultiSelectListener != null) {
                        mMultiSelectListener.notifyLoading(false,
                                R.string.download_loading);
                    }
                    cancelMultiSelecting();
                    mContext.startActivity(new Intent(mContext,
                            DownloadActivity.class));
                }

                @Override
                protected void onPreExecute() {
                    if (mMultiSelectListener != null) {
                        mMultiSelectListener.notifyLoading(true,
                                R.string.download_loading);
                    }
                }

            }.execute();

        } else {
            cancelMultiSelecting();
        }
    }

    private View selectView;

    /**
     * Inflates the popup content once; showMenu later decides which of its two buttons is visible.
     */
    private void initSelectMenu() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        selectView = layoutInflater.inflate(R.layout.multi_select_list, null);
        selectView.findViewById(R.id.btnselectall).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (selectDialog != null) {
                            selectDialog.dismiss();
                        }
                        if (mMultiSelectListener != null) {
                            // The selection is emptied before the listener handles select-all, so
                            // it starts from nothing.
                            mMediaInfos.clear();
                            mMultiSelectListener.notifySelectAll();

                        }
                    }

                });
        selectView.findViewById(R.id.btnunselectall).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (selectDialog != null) {
                            selectDialog.dismiss();
                        }
                        // cancelMultiSelecting hides the bar, calls notifyCompleted and then drops
                        // the listener and the selection.
                        cancelMultiSelecting();
                        if (mMultiSelectListener != null) {
                            mMultiSelectListener.notifyUnselectAll();

                        }
                    }

                });
        AlertDialog.Builder builder;
        // The Builder constructor that takes a theme exists only from API level 11, so below that
        // the default theme is used.
        if (SystemUtils.getVersionNO() < 11) {
            builder = new AlertDialog.Builder(mContext);
        } else {
            builder = new AlertDialog.Builder(mContext, R.style.PopupDialog);
        }
        selectDialog = builder.create();
        // Unchecks titlename whenever the popup closes. The cast requires that view to implement
        // Checkable, and resfreshView casts the same view to TextView, so it must be both.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Checkable checkable = (Checkable) mMultiSelectView
                        .findViewById(R.id.titlename);
                if (checkable != null) {
                    checkable.setChecked(false);
                }
            }

        });
    }

    /**
     * Sent as an ordinary context broadcast, so any receiver registered for TOOLBAR_STATUSCHANGED
     * gets it.
     */
    private void notifyOpenStatus(boolean open) {
        Intent intent = new Intent(TOOLBAR_STATUSCHANGED);
        intent.putExtra(PARAM_TOOLBAR_STATUS, open);
        mContext.sendBroadcast(intent);
    }

    private void setButtonsVisible() {
        mActionDeleteButton.setVisibility(View.VISIBLE);
        mActionDownButton.setVisibility(AppSetting.SUPPORTDOWNRECVIDEO ? View.VISIBLE
                : View.GONE);
    }

    public void cancelMultiSelecting() {
        hideMultiSelectMenu();
    }

    /**
     * Detaches this object from all bar buttons and drops the popup. After this, showMenu finds no
     * dialog and only updates the popup's button visibility.
     */
    public void close() {
        closingFlag = true;

        mMultiSelectView.setOnClickListener(null);

        mActionDeleteButton.setOnClickListener(null);

        mActionDownButton.setOnClickListener(null);

        mActionCancelButton.setOnClickListener(null);
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }

    }

    /**
     * Works in the task's doInBackground, with loading shown before and hidden after. An empty
     * selection returns early, but onPostExecute still closes the bar.
     */
    public void deleteSelectedFiles() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                if (mMediaInfos == null || mMediaInfos.size() <= 0) {
                    return null;
                }

                Log.e(LOG_TAG, "delete recorded video from cloud start!");

                // ids are sent in batches so a single request stays near MAX_DELETE_LENGTH and
                // holds ids of one device only
                String mediaIds = "";
                // Index of the item whose id was added last; its device id is the one sent with
                // the batch.
                int last = -1;
                for (int i = 0; i < mMediaInfos.size(); i++) {
                    // Example: A(dev1, id 1), B(dev1, id 2), C(dev2, id 3). i=0 gives "1"; i=1
                    // gives "1,2"; at i=2 the device changes, so "1,2" is sent for dev1 and then
                    // "3" starts. "3" is sent for dev2 after the loop. String.valueOf makes the
                    // comparison work for primitive and null device ids alike.
                    if (!TextUtils.isEmpty(mediaIds)
                            && !String.valueOf(mMediaInfos.get(last).getDeviceId()).equals(
                                    String.valueOf(mMediaInfos.get(i).getDeviceId()))) {
                        CoreCloudAPI.getInstance().removeFile(mediaIds,
                                mMediaInfos.get(last).getDeviceId());
                        mediaIds = "";
                    }
                    last = i;
                    mediaIds += (TextUtils.isEmpty(mediaIds) ? mMediaInfos.get(
                            i).getFileId() : ("," + mMediaInfos.get(i).getFileId()));

                    if (mediaIds.length() > MAX_DELETE_LENGTH) {
                        // Here last equals i, so this uses the same device as the ids just
                        // collected.
                        CoreCloudAPI.getInstance().removeFile(mediaIds,
                                mMediaInfos.get(i).getDeviceId());
                        mediaIds = "";
                    }

                }
                // Ids left after the loop are sent with the device id of the items they came from.
                if (!TextUtils.isEmpty(mediaIds)) {
                    CoreCloudAPI.getInstance().removeFile(mediaIds,
                            mMediaInfos.get(last).getDeviceId());
                }
                Log.e(LOG_TAG, "delete recorded video from cloud end!");

                // Local rows are removed after the cloud calls, whatever removeFile returns, since
                // its result is not checked.
                MediaQuery.applyDeleteBatch(mContext, mMediaInfos);

                Log.e(LOG_TAG,
                        "delete recorded video from database end!");

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Same order as in the download task: hide loading while the listener is still
                // set.
                if (mMultiSelectListener != null) {
                    mMultiSelectListener.notifyLoading(false,
                            R.string.deleting);
                }
                cancelMultiSelecting();
            }

            @Override
            protected void onPreExecute() {
                if (mMultiSelectListener != null) {
                    mMultiSelectListener.notifyLoading(true,
                            R.string.deleting);
                }
            }

        }.execute();

    }

    public int getMediasCount() {
        return mMediaInfos.size();
    }

    /**
     * Runs in full on every call, even when the bar is already hidden, so notifyCompleted and the
     * false broadcast can repeat.
     */
    public void hideMultiSelectMenu() {
        mTopMenuView.startAnimation(animation_AlphaOut);
        mTopMenuView.setVisibility(View.GONE);
        if (this.mMultiSelectListener != null) {
            this.mMultiSelectListener.notifyCompleted();
        }
        this.mMultiSelectListener = null;
        mMediaInfos.clear();
        notifyOpenStatus(false);
    }

    /**
     * Matches by path, not by object identity. Each stored item must have a non-null path, or the
     * equals call throws.
     */
    public boolean isInEditBar(RecordVideoData info) {
        for (RecordVideoData recordVideoData : mMediaInfos) {
            if (recordVideoData.getPath().equals(info.getPath())) {
                return true;
            }
        }
        return false;
    }

    public boolean isInEditBarX(String path) {
        for (RecordVideoData recordVideoData : mMediaInfos) {
            if (recordVideoData.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bar's visibility is the only record of whether selection mode is on.
     */
    public boolean isMultiSelecting() {
        return mTopMenuView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAddItem(List info) {
        if (info != null && info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                mMediaInfos.add((RecordVideoData) info.get(i));
            }
        }
    }

    @Override
    public void onAddItem(RecordVideoData info) {

        if (info != null) {

            mMediaInfos.add(info);

            resfreshView();
        }
    }

    /**
     * Popup width in dp; showMenu converts it to pixels.
     */
    private static final int MENU_WIDTH = 222;

    /**
     * Dispatches by view id. Download and delete with nothing selected only show a toast,
     * formatting multi_item_select with the count 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_multi) {
            hideMultiSelectMenu();
        } else if (v.getId() == R.id.actiondownload) {
            if (mMediaInfos.size() <= 0) {
                Toast.makeText(
                        mContext,
                        String.format(
                                mContext.getResources().getString(
                                        R.string.multi_item_select),
                                mMediaInfos.size()), Toast.LENGTH_SHORT).show();
            } else {
                downloadSelectedFiles();
            }
        } else if (v.getId() == R.id.actiondelete) {

            if (mMediaInfos.size() <= 0) {
                Toast.makeText(
                        mContext,
                        String.format(
                                mContext.getResources().getString(
                                        R.string.multi_item_select),
                                mMediaInfos.size()), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder;
                // THEME_HOLO_LIGHT belongs to API level 11 and later, so older versions use the
                // default theme.
                if (SystemUtils.getVersionNO() < 11) {

                    builder = new AlertDialog.Builder(mContext);

                } else {
                    builder = new AlertDialog.Builder(mContext,
                            AlertDialog.THEME_HOLO_LIGHT);
                }
                builder.setTitle(R.string.warning);
                builder.setMessage(R.string.multi_delete_tips);
                builder.setPositiveButton(R.string.btn_delete,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                deleteSelectedFiles();

                            }
                        });
                builder.setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                // Not cancelable, so only the two buttons close the confirmation. Delete runs only
                // from the positive button.
                builder.setCancelable(false).show();
            }
        } else if (v.getId() == R.id.selectallmenu) {
            showMenu();

        }
    }

    @Override
    public void onRemoveItem(RecordVideoData info) {

        if (info != null) {
            removeItemFromMulitSelect(info.getPath());

        }
        if (getMediasCount() == 0) {
            cancelMultiSelecting();
        } else {
            resfreshView();
        }
    }

    /**
     * Unlike onRemoveItem, this leaves the bar open with an empty selection.
     */
    public void removeAllSelectItem() {
        mMediaInfos.clear();
        resfreshView();
    }

    /**
     * Relies on RecordVideoData.equals and removes only the first equal element.
     */
    public void removeItemFromMulitSelect(RecordVideoData info) {
        if (mMediaInfos != null) {
            mMediaInfos.remove(info);
        }
    }

    /**
     * Removes only the first item whose path matches; an unknown path changes nothing.
     */
    public void removeItemFromMulitSelect(String info) {
        if (mMediaInfos != null) {
            RecordVideoData data = null;
            for (RecordVideoData restoreData : mMediaInfos) {
                if (restoreData.getPath().equals(info)) {
                    data = restoreData;
                    break;
                }
            }
            if (data != null)
                mMediaInfos.remove(data);
        }
    }

    /**
     * More than one item formats multi_items_select with the count; for 0 or 1 items the
     * multi_item_select text is set as is.
     */
    public void resfreshView() {
        TextView txt = (TextView) mMultiSelectView.findViewById(R.id.titlename);
        String multiTxtStr = "";
        if (mMediaInfos.size() > 1)
            multiTxtStr = String.format(mContext.getResources().getString(
                    R.string.multi_items_select), mMediaInfos.size());
        else
            multiTxtStr = mContext.getResources().getString(
                    R.string.multi_item_select);
        txt.setText(multiTxtStr);
    }

    public void setTotalCount(int total) {
        totalcount = total;
    }

    public void showMenu() {
        if (mMultiSelectView == null)
            return;
        selectView.setBackgroundResource(R.drawable.more_bg_camera_list);
        // Example: with totalcount 5, selecting 5 shows only unselect-all, and selecting 3 shows
        // only select-all. A totalcount of 0 always shows select-all.
        if (mMediaInfos.size() >= totalcount && totalcount > 0) {
            selectView.findViewById(R.id.btnselectall).setVisibility(View.GONE);
            selectView.findViewById(R.id.btnunselectall).setVisibility(View.VISIBLE);
        } else {
            selectView.findViewById(R.id.btnselectall).setVisibility(View.VISIBLE);
            selectView.findViewById(R.id.btnunselectall).setVisibility(View.GONE);
        }
        if (selectDialog != null) {
            // Content is set after show(), so it replaces the layout the alert dialog builds when
            // first shown.
            selectDialog.show();
            selectDialog.setContentView(selectView);
            selectDialog.setCanceledOnTouchOutside(true);
            DisplayMetrics dm = new DisplayMetrics();
            selectDialog.getWindow().getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            WindowManager.LayoutParams lp = selectDialog.getWindow()
                    .getAttributes();
            // dp converted to pixels with rounding: at density 2.0, 222 gives 444.5, truncated to
            // 444, and the 50 dp offset gives 100.
            lp.width = (int) (MENU_WIDTH * dm.density + 0.5f);
            // With TOP|LEFT gravity, x and y are offsets from the window's top-left corner, taken
            // from the menu view's left edge within its parent.
            lp.x = mMultiSelectView.getLeft();
            lp.y = (int) (50 * dm.density + 0.5f);
            selectDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
            selectDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * The listener is replaced on every call. Only when the bar is hidden does this reset the
     * buttons, set the title with count 0, broadcast the open state and fade in. The selection is
     * left as is, since hiding already emptied it.
     */
    public void showMultiSelectMenu(MultiSelectInterface.MultiSelectListener listener) {
        if (mTopMenuView != null) {
            this.mMultiSelectListener = listener;
            if (!isMultiSelecting()) {
                setButtonsVisible();

                mTopMenuView.setVisibility(View.VISIBLE);
                TextView txt = (TextView) mMultiSelectView
                        .findViewById(R.id.titlename);

                txt.setText(String.format(mContext.getResources().getString(
                        R.string.multi_item_select), 0));
                notifyOpenStatus(true);
                mTopMenuView.startAnimation(animation_AlphaIn);
            }
        }
    }

}
