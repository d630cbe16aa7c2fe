/*
 * Fetches a list of cloud file entries on a background thread and passes the resulting array,
 * possibly null, to a callback. doInBackground reads its options from a fixed-position string
 * array, builds a CoreGetFileListParam from them and makes one getFileList call. mAll chooses
 * between an unpaged request and a paged one that uses the last-file id and the page size.
 */
package com.arcsoft.lecam.amba.cloud;

import android.app.Activity;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreGetFileListParam;
import com.arcsoft.lecam.amba.utils.AsyncTask;

public class GetCloudFileListTask extends AsyncTask<String, Void, CoreFileInfo[]> {
    private GetCloudFileListCallback callback = null;
    /**
     * True sends the request without the last-file id and page size; false sets both.
     */
    private boolean mAll;

    public interface GetCloudFileListCallback {
        void onGetCloudFileListCompleted(CoreFileInfo[] result);
    }

    public GetCloudFileListTask(Activity activity, boolean all, GetCloudFileListCallback callback) {
        super();
        this.mAll = all;
        this.callback = callback;
    }

    @Override
    public CoreFileInfo[] doInBackground(String... arg0) {
        CoreFileInfo[] fileInfoArr = null;
        // Both branches read up to arg0[7], so at least eight strings must be passed: parent id,
        // last file id, recursion, hidden, ascending order, extra, page size and device id.
        if (mAll) {

            String parentFileID = arg0[0];
            String lastFileID = arg0[1];
            String recursion = arg0[2];
            String hidden = arg0[3];
            String order = arg0[4];
            String extra = arg0[5];
            String deviceId = arg0[7];

            CoreGetFileListParam param = new CoreGetFileListParam();
            param.szParentFileID = parentFileID;
            // Boolean.parseBoolean gives true only for "true" in any case; any other text, or
            // null, gives false.
            param.bHidden = Boolean.parseBoolean(hidden);
            param.bRecursion = Boolean.parseBoolean(recursion);
            param.bOrderAscending = Boolean.parseBoolean(order);
            param.szExtra = extra;
            param.szDeviveID = deviceId;
            fileInfoArr = CoreCloudAPI.getInstance().getFileList(param).pFileInfo;
        } else {
            String parentFileID = arg0[0];
            String lastFileID = arg0[1];
            String recursion = arg0[2];
            String hidden = arg0[3];
            String order = arg0[4];
            String extra = arg0[5];
            String pageSize = arg0[6];
            String deviceId = arg0[7];

            CoreGetFileListParam param = new CoreGetFileListParam();
            param.szParentFileID = parentFileID;
            // A last-file id of "0" leaves szLastFileID unset; any other value is passed through
            // to the request.
            if (!lastFileID.equals("0")) {
                param.szLastFileID = lastFileID;
            }
            param.bRecursion = Boolean.parseBoolean(recursion);
            param.bHidden = Boolean.parseBoolean(hidden);
            param.bOrderAscending = Boolean.parseBoolean(order);
            // The page size must be decimal integer text, otherwise Integer.parseInt throws
            // NumberFormatException out of doInBackground.
            param.lPageSize = Integer.parseInt(pageSize);
            param.szExtra = extra;
            param.szDeviveID = deviceId;
            fileInfoArr = CoreCloudAPI.getInstance().getFileList(param).pFileInfo;
        }
        return fileInfoArr;
    }

    @Override
    public void onPostExecute(CoreFileInfo[] result) {
        // Hands the array to the callback unchanged, null included; a null callback drops it.
        if (null != callback) {
            callback.onGetCloudFileListCompleted(result);
        }
    }

}
