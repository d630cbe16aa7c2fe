/*
 * Sends one fixed request to a camera through the project's AsyncTask. The background step opens
 * an app object for srcId and sends the int 1793, encoded by ByteUtils.intToBytes. It then sends
 * the bytes of ConfigHeader(0, 65535, 0) and logs whether both sends went through.
 */
package com.arcsoft.lecam.amba.p2p;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class SendFadeDataTask
{
    final String TAG = SendFadeDataTask.class.getSimpleName();
    String srcId;

    public SendFadeDataTask(String paramString)
    {
        this.srcId = paramString;
    }

    public void start()
    {
        new AsyncTask<Void, Void, Void>()
        {
            protected Void doInBackground(Void[] params)
            {
                long session = 0L;
                try
                {
                    P2PWrapper wrapper = P2pManager.getP2pWrapper();
                    session = P2pManager.createAppObjBySrcId(srcId);
                    byte[] headerBytes = new ConfigHeader(0, 65535, 0).getBytes();
                    // Short-circuits: nothing is sent when session is 0, and the header is sent
                    // only after the first send returns true.
                    boolean rt = (session > 0L) && (wrapper.SendData(session, ByteUtils.intToBytes(1793), true)) && (wrapper.SendData(session, headerBytes, true));

                    if (rt) {
                        Log.i(TAG, "SendFadeDataTask send request command OK, srcId=" + srcId);
                    } else {
                        Log.e(TAG, "SendFadeDataTask send request command failed, srcId=" + srcId);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs even after an exception. destroyAppObj ignores 0, so a failed lookup
                    // needs no separate check.
                    P2pManager.destroyAppObj(session);
                }
                return null;
            }

            protected void onPostExecute(Void paramAnonymousVoid)
            {
                Log.i(TAG, "SendFadeDataTask end, srcId=" + srcId);
            }

            protected void onPreExecute()
            {
                Log.i(TAG, "SendFadeDataTask start, srcId=" + srcId);
            }
        }.execute(new Void[0]);
    }
}
