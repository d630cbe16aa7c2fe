/*
 * Downloads a configuration file from the cloud on a background thread and passes the download
 * result code to a callback. doInBackground first asks getConfigFileInfo to find the file. That
 * method looks it up either by the item id and version cached in the "ArcIPCam" preferences or by
 * scanning the full recursive cloud listing. doInBackground then removes any old local copy and
 * downloads into the directory and file name given as its two parameters. getConfigFileInfo keeps
 * the preference cache in line with what it finds and uses repeatCount to bound its retries.
 */
package com.arcsoft.lecam.amba.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreGetFileListParam;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.io.File;

public class DownloadConfigFileTask extends AsyncTask<String, Void, Integer> {
    private final String TAG = "DownloadConfigFileTask";

    private Context mActivity = null;
    private DownloadConfigFileTaskCallback callback = null;
    /**
     * Counts retries made by getConfigFileInfo across both of its branches; it is reset only in
     * the constructor.
     */
    private int repeatCount = 0;

    public interface DownloadConfigFileTaskCallback {
        void onDownloadCompleted(int result);
    }

    public DownloadConfigFileTask(Context activity, DownloadConfigFileTaskCallback callback) {
        super();
        this.mActivity = activity;
        this.callback = callback;
        repeatCount = 0;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Needs the target directory at params[0] and the file name at params[1]; fewer parameters
        // give -1 without any cloud call.
        if (null == params || params.length < 2) {
            Log.e(TAG, "DownloadConfigFileTask Invalid params");
            return -1;
        }

        CoreFileInfo cfi = getConfigFileInfo();

        if (null == cfi) {
            Log.e(TAG, "DownloadConfigFileTask config file not exist");
            return -1;
        }

        File dirFile = new File(params[0]);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The two parts are joined as-is, so the directory string must end with a path separator
        // for the file to land inside it, e.g. "/sdcard/cfg/" + "devices.xml".
        String savefile = params[0] + params[1];
        File file = new File(savefile);
        // Removes any earlier copy so the download starts from no existing file.
        if (file.exists()) {
            file.delete();
        }
        // Returns the SDK result code from downloadFile; an exception from session creation or
        // download is caught and turned into -1.
        try {
            int sessionId = CoreCloudAPI.getInstance().createDownloadSession();
            int ret = CoreCloudAPI.getInstance().downloadFile(sessionId,
                    cfi.szDownloadServer, cfi.szFileID, cfi.szPathRemote,
                    cfi.lVersion, savefile, false);

            return ret;

        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Receives the integer from doInBackground; a null callback drops the result.
        if (null != callback) {
            callback.onDownloadCompleted(result);
        }
    }

    /**
     * Resolves the config file's cloud metadata, or returns null when it cannot be found. With a
     * cached item id it fetches that exact entry; otherwise it lists the whole tree and caches the
     * first match.
     */
    private CoreFileInfo getConfigFileInfo() {
        SharedPreferences pref = mActivity.getSharedPreferences("ArcIPCam",
                Context.MODE_PRIVATE);
        long itemid = pref.getLong("com.DXGTech.SeeingCloud.ConfigFileItemId",
                -100);
        long version = pref.getLong("com.DXGTech.SeeingCloud.ConfigFileVersion",
                1);
        // -100 is the default read when no item id has been cached, so this branch runs only after
        // a successful earlier lookup stored one.
        if (-100 != itemid) {
            CoreFileInfo cfi = new CoreFileInfo();
            int ret = CoreCloudAPI.getInstance().getFileInfo("" + itemid, "",
                    version, cfi);
            Log.i(TAG, "get config file by itemid :" + ret);
            // A failed lookup or an entry of another type clears the cache by writing the -100
            // sentinel back, so the recursive retry falls through to the listing branch. Example:
            // the cached-id lookup fails with repeatCount 0, the cache is cleared, repeatCount
            // becomes 1 and the next call scans the listing.
            if (0 != ret || 13 != cfi.dwFileType) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong(
                        "com.DXGTech.SeeingCloud.ConfigFileItemId",
                        -100);
                editor.putLong("com.DXGTech.SeeingCloud.ConfigFileVersion",
                        0);
                editor.commit();
                // repeatCount below 2 allows at most two retries, three attempts in all, and the
                // count is shared with the listing branch.
                if (repeatCount < 2) {
                    Log.i(TAG, "get config file repeat:"+repeatCount);
                    repeatCount++;
                    return getConfigFileInfo();
                }
                return null;
            }
            return cfi;
        } else {
            CoreGetFileListParam param = new CoreGetFileListParam();
            param.szParentFileID = "0";// the root directory
            param.bHidden = true;
            param.bRecursion = true;
            CoreFileInfo[] fileInfos = CoreCloudAPI.getInstance()
                    .getFileList(param).pFileInfo;

            // A null list is retried, while an empty list below clears the cache and returns null
            // at once.
            if (fileInfos == null) {
                if (repeatCount < 2) {
                    Log.i(TAG, "get config file repeat:"+repeatCount);
                    repeatCount++;
                    return getConfigFileInfo();
                }
                return null;
            }

            if (fileInfos.length < 1) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong(
                        "com.DXGTech.SeeingCloud.ConfigFileItemId",
                        -100);
                editor.putLong("com.DXGTech.SeeingCloud.ConfigFileVersion",
                        0);
                editor.commit();
                return null;
            }

            // Takes only the first entry with the expected type, the name devices.xml in any case,
            // and a remote path starting with the config folder path. Its id and version are
            // cached for the next run.
            for (CoreFileInfo info : fileInfos) {
                if ((13 == info.dwFileType)
                        && info.szName.equalsIgnoreCase("devices.xml")
                        && info.szPathRemote
                                .startsWith("/arc_IPCamera_Config/devices.xml")) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong(
                            "com.DXGTech.SeeingCloud.ConfigFileItemId",
                            Long.parseLong(info.szFileID));
                    editor.putLong(
                            "com.DXGTech.SeeingCloud.ConfigFileVersion",
                            info.lVersion);
                    editor.commit();
                    return info;
                }
            }
            return null;
        }
    }

}
