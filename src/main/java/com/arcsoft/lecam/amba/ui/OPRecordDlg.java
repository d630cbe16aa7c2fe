/*
 * Shows an action menu for one recorded item, with play, delete and details rows, either as a
 * centered dialog or as a popup pinned near an anchor view. show or showPop stores the item and
 * listener in fields, then opens the dialog, so onCreate inflates the menu and wires all three
 * rows to onClick before the rows' visibility is set. onClick dismisses the menu and, depending on
 * the row and the item's type, starts a viewer activity, opens a confirmation dialog, or opens a
 * details dialog. The confirmation's OK button deletes the item from the cloud or from disk and
 * from the media database. The outcome goes back to the caller through MenuListener.notifyRefresh.
 */
package com.arcsoft.lecam.amba.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.VideoDetailsDlg;
import com.arcsoft.lecam.amba.VideoViewActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.DeleteCloudFileTask.DeleteCloudFileTaskCallback;
import com.arcsoft.lecam.amba.slideshow.PhotoSlideShowActivity;
import com.arcsoft.lecam.amba.utils.ClearUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One menu instance serves many items: each show or showPop call overwrites mediaInfo and
 * menuListener, and later clicks and delete callbacks read those fields.
 */
public class OPRecordDlg extends AlertDialog implements View.OnClickListener {

    /**
     * Popup width in density-independent pixels; at density 2.0 showMenuAsPop turns it into
     * (int)(400 + 0.5) = 400 px.
     */
    private static final int MENU_WIDTH = 200;
    Context mContext;
    /**
     * Confirmation dialog created by the delete row, kept so close() can dismiss it together with
     * the menu.
     */
    private AlertDialog alertDialog;
    MenuListener menuListener;
    RecordVideoData mediaInfo;

    private View playView;
    private View deleteView;
    private View detailsView;

    /**
     * Set to false by show and to true by showPop, recording which layout the menu was last opened
     * with.
     */
    private boolean isPop = false;

    /**
     * Builds the yyyy/MM/dd date-group name passed to the photo viewer, in the default locale and
     * default time zone.
     */
    private SimpleDateFormat format1 =
            new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * Builds the video title, including a zone name; its time zone is reset from the item's offset
     * before each use, so between clicks the shared instance keeps the last item's zone.
     */
    private SimpleDateFormat format2 =
            new SimpleDateFormat("HH:mm:ss z", Locale.US);

    public OPRecordDlg(Context context) {
        super(context);
        this.mContext = context;
    }

    public OPRecordDlg(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Receives the result of a delete: isSuc is true only when both the remote or file deletion
     * and the database removal succeeded, along with the deleted item.
     */
    public interface MenuListener {
        void notifyRefresh(boolean isSuc, RecordVideoData data);
    }

    /**
     * Centered layout: play and delete stay visible and details is hidden.
     */
    private void showMenu(View anchor) {
        // show() must run first, because on the first call it triggers onCreate, which assigns
        // playView and detailsView; before that those fields are null.
        this.show();
        playView.setVisibility(View.VISIBLE);

        //set dialog size
        detailsView.setVisibility(View.GONE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // The width below is computed from the display metrics and replaces the MATCH_PARENT width
        // set just above.
        DisplayMetrics d = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (SystemUtils.isPhone(mContext)) {
            // Phones get the full screen width less 20 dp; for example, 1080 px at density 3.0
            // gives 1080 - 60 = 1020 px.
            lp.width = (int) (d.widthPixels - 20 * d.density);
        } else {
            // Other devices get a third of the width less 20 dp; for example, 1920 px at density
            // 2.0 gives 640 - 40 = 600 px.
            lp.width = (int) (d.widthPixels / 3 - 20 * d.density);
            // View.getX exists only from API level 11, so older devices keep the plain centered
            // position.
            if (SystemUtils.getVersionNO() >= 11) {
                // With CENTER gravity, x and y shift the window away from the center; here the
                // shift is the anchor's position in its parent minus half its size.
                lp.x = (int) (anchor.getX() - anchor.getWidth() / 2);
                lp.y = (int) (anchor.getY() - anchor.getHeight() / 2);
            }
        }

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(Res.color.dialog_bg);

    }

    /**
     * Compact popup: only the delete row stays visible, in a fixed-width window placed by absolute
     * offsets.
     */
    private void showMenuAsPop(View anchor) {
        this.show();
        playView.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);

        DisplayMetrics d = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (MENU_WIDTH * d.density + 0.5f);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Right-aligns the popup with the anchor on screen: an anchor at x = 900 that is 100 px
        // wide, with a 400 px menu, gives x = 900 + 100 - 400 = 600.
        lp.x = (int) (location[0] + anchor.getWidth() - lp.width + 0.5f);
        // The vertical offset uses only the anchor's height, not its screen top, so the popup sits
        // that many pixels below the top edge.
        lp.y = (int) (anchor.getHeight() + 0.5f);
        // TOP | LEFT gravity makes lp.x and lp.y offsets from the top-left corner rather than from
        // the center.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(Res.color.dialog_bg);

    }

    /**
     * show operate menu
     */
    public void show(View anchor, RecordVideoData media, MenuListener menuListener) {
        // The fields are filled before the menu opens because onClick and the delete callbacks
        // read them later.
        mediaInfo = media;
        this.menuListener = menuListener;
        isPop = false;

        showMenu(anchor);

    }

    /**
     * Works like show, but in popup form, where play and details are hidden so only delete is
     * offered.
     */
    public void showPop(View anchor, RecordVideoData media, MenuListener menuListener) {
        mediaInfo = media;
        this.menuListener = menuListener;
        isPop = true;

        showMenuAsPop(anchor);
    }

    /**
     * Dismisses the delete confirmation, if one was ever created, as well as the menu itself.
     */
    public void close() {
        if (alertDialog != null) alertDialog.dismiss();
        dismiss();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Every branch dismisses the menu before acting, so the menu does not stay open behind the
        // activity or dialog it starts.
        if (view.getId() == Res.id.op_play) {
            dismiss();

            if (mediaInfo != null) {

                // type 0 is a cloud video, type 1 a local photo
                if (mediaInfo.getType() == 0) {
                    intent = new Intent();
                    // The extras below give the viewer the source and path and flag the item as a
                    // cloud video.
                    intent.putExtra("com.DXGTech.SeeingCloud.src", mediaInfo.getSrc());
                    intent.putExtra("com.DXGTech.SeeingCloud.path", mediaInfo.getPath());
                    intent.putExtra("com.DXGTech.SeeingCloud.isnasvideo", true);
                    intent.putExtra("com.DXGTech.SeeingCloud.iscloud", true);

                    // The item's hour offset becomes a GMT id, for example 8 gives GMT+8:00, so
                    // the title shows the start time in the item's own zone; the start time is
                    // scaled by 1000 to milliseconds.
                    format2.setTimeZone(TimeZone.getTimeZone(gmtId(mediaInfo.getTimezone())));
                    intent.putExtra("com.DXGTech.SeeingCloud.Title",
                            format2.format(mediaInfo.getStartTime() * 1000L));
                    intent.setClass(mContext, VideoViewActivity.class);
                    mContext.startActivity(intent);

                } else if (mediaInfo.getType() == 1) {
                    // Photos open in the slideshow, with the device id and a date-group name taken
                    // from the start time.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("com.DXGTech.SeeingCloud.src", mediaInfo.getSrc());
                    intent.putExtra("com.DXGTech.SeeingCloud.macid", mediaInfo.getDeviceId());
                    intent.putExtra("com.DXGTech.SeeingCloud.path", mediaInfo.getPath());
                    intent.putExtra("com.DXGTech.SeeingCloud.dategroupname", format1.format(
                            mediaInfo.getStartTime() * 1000L));
                    intent.setClass(mContext, PhotoSlideShowActivity.class);
                    mContext.startActivity(intent);
                }
            }
        } else if (view.getId() == Res.id.op_delete) {
            dismiss();
            if (mediaInfo != null) {

                // Below API level 11 the plain builder is used; otherwise the two-argument builder
                // with THEME_HOLO_LIGHT, which needs level 11. Both confirmations handle OK the
                // same way.
                if (SystemUtils.getVersionNO() < 11) {
                    alertDialog = new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getResources().getString(Res.string.info_title))
                            .setMessage(mContext.getResources().getString(Res.string.msg_13))
                            .setIcon(null)
                            .setPositiveButton(mContext.getResources().getString(Res.string.btn_ok),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cloud items are deleted asynchronously, and the
                                            // result code arrives in onLoginCloudCompleted.
                                            if (mediaInfo.getType() == 0) {
                                                ASCManager.deleteCloudFile(
                                                        String.valueOf(mediaInfo.getFileId())
                                                        , mediaInfo.getVersion()
                                                        , new DeleteCloudFileTaskCallback() {
                                                    @Override
                                                    public void onLoginCloudCompleted(Integer result) {
                                                        // mediaInfo and menuListener are read from the
                                                        // fields when the callback fires, so they hold
                                                        // whatever the latest show or showPop set. The local
                                                        // database row is removed whenever a listener is
                                                        // present, whatever the cloud result.
                                                        if (menuListener != null) {
                                                            int deleteResult = MediaQuery.deleteByItemId(
                                                                    mContext, mediaInfo.getFileId());
                                                            Log.e("OPRecordDlg", "delete recorded " + mediaInfo.getName() + "--" + deleteResult);
                                                            // A result code of 0 counts as success; the flag
                                                            // passed on is true only if the cloud call returned
                                                            // 0 and at least one database row was removed.
                                                            boolean isSuc = (result == 0);
                                                            menuListener.notifyRefresh(
                                                                    (isSuc && deleteResult > 0)
                                                                    , mediaInfo);
                                                        }

                                                    }
                                                });
                                            } else if (mediaInfo.getType() == 1) {
                                                // For a local photo, the database row is removed
                                                // only after the file deletion returns true; if it
                                                // returns false, nothing is removed and the listener
                                                // is not called.
                                                if (ClearUtils.deleteFile(mediaInfo.getPath())) {
                                                    int deleteResult = MediaQuery.deleteByOriginPath(mContext, mediaInfo.getPath());
                                                    Log.e("OPRecordDlg", "delete photo " + mediaInfo.getName() + "--" + deleteResult);
                                                    if (menuListener != null) {
                                                        menuListener.notifyRefresh(
                                                                (deleteResult > 0)
                                                                , mediaInfo);
                                                    }
                                                }
                                            }
                                        }
                                    })
                            .setNegativeButton(mContext.getResources().getString(Res.string.btn_cancel),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    alertDialog.show();
                } else {
                    alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(mContext.getResources().getString(Res.string.info_title))
                            .setMessage(mContext.getResources().getString(Res.string.msg_13))
                            .setIcon(null)
                            .setPositiveButton(mContext.getResources().getString(Res.string.btn_ok),
                                    new DialogInterface.OnClickListener() {

                                        // Same handling as the pre-API 11 confirmation, except
                                        // that the item's path is first printed to standard
                                        // output.
                                        public void onClick(DialogInterface dialog, int which) {
                                            System.out.println(mediaInfo.getPath());
                                            if (mediaInfo.getType() == 0) {
                                                ASCManager.deleteCloudFile(
                                                        String.valueOf(mediaInfo.getFileId())
                                                        , mediaInfo.getVersion()
                                                        , new DeleteCloudFileTaskCallback() {
                                                    @Override
                                                    public void onLoginCloudCompleted(Integer result) {
                                                        if (menuListener != null) {
                                                            int deleteResult = MediaQuery.deleteByItemId(
                                                                    mContext, mediaInfo.getFileId());
                                                            Log.e("OPRecordDlg", "delete recorded " + mediaInfo.getName() + "--" + deleteResult);
                                                            boolean isSuc = (result == 0);
                                                            menuListener.notifyRefresh(
                                                                    (isSuc && deleteResult > 0)
                                                                    , mediaInfo);
                                                        }

                                                    }
                                                });
                                            } else if (mediaInfo.getType() == 1) {
                                                if (ClearUtils.deleteFile(mediaInfo.getPath())) {
                                                    int deleteResult = MediaQuery.deleteByOriginPath(mContext, mediaInfo.getPath());
                                                    Log.e("OPRecordDlg", "delete photo " + mediaInfo.getName() + "--" + deleteResult);
                                                    if (menuListener != null) {
                                                        menuListener.notifyRefresh(
                                                                (deleteResult > 0)
                                                                , mediaInfo);
                                                    }
                                                }
                                            }
                                        }
                                    })
                            .setNegativeButton(mContext.getResources().getString(Res.string.btn_cancel),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();

                    alertDialog.show();
                }
            }

        } else if (view.getId() == Res.id.op_details) {
            dismiss();

            if (mediaInfo != null) {
                // Details open in a separate dialog built from the same item.
                VideoDetailsDlg detailsDlg = new VideoDetailsDlg(mContext, mediaInfo);
                detailsDlg.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the menu and sends clicks from all three rows to onClick; the show methods then
        // decide which rows are visible.
        setContentView(Res.layout.record_op_menu);
        // Touching outside the menu dismisses it.
        setCanceledOnTouchOutside(true);
        playView = findViewById(Res.id.op_play);
        playView.setOnClickListener(this);
        deleteView = findViewById(Res.id.op_delete);
        deleteView.setOnClickListener(this);
        detailsView = findViewById(Res.id.op_details);
        detailsView.setOnClickListener(this);
    }


    /**
     * TimeZone id for an offset in hours: 8 gives "GMT+8:00", 5.5 "GMT+5:30", -3.5 "GMT-3:30".
     */
    static String gmtId(double offsetHours) {
        // Works on the absolute value and adds the sign back at the end: -3.5 splits into 3 hours
        // and round(0.5 * 60) = 30 minutes, giving GMT-3:30.
        double offset = Math.abs(offsetHours);
        int hours = (int) Math.floor(offset);
        int minutes = (int) Math.round((offset - hours) * 60);
        // Locale.US keeps ASCII digits, and %02d pads the minutes, so a whole-hour offset ends in
        // :00.
        return String.format(java.util.Locale.US, "GMT%s%d:%02d", offsetHours < 0 ? "-" : "+", hours, minutes);
    }
}
