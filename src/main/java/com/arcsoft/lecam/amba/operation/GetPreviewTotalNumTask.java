/*
 * Background task that asks the device named by srcId how many previews it holds. doInBackground
 * opens a channel with createAppObjBySrcId and sends an AckHeader request. It then expects a
 * 4-byte reply equal to 0x8705 and reads a 4-byte structured value decoded by IntValue. The count,
 * or -1 on any failure or cancel, goes out in onPostExecute as a broadcast and to the optional
 * callback. stop sets a flag that is checked after each network step and again in onPostExecute.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.engine.data.AckHeader;
import com.arcsoft.engine.data.IntValue;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetPreviewTotalNumTask extends AsyncTask<Void, Void, Integer>{
    private final String TAG = "GetPreviewTotalNum";

    private Context context;
    private P2PWrapper wrapper;
    private String srcId;
    private String deviceName;
    private String did;
    /**
     * Volatile because stop() writes it from the caller's thread while doInBackground reads it on
     * the worker thread.
     */
    private volatile boolean stop = false;

    // 回调函数
    public interface IOPPreviewNumCallback {
        public void onGetPreviewNumber(int number);
    }

    /**
     * Set only by start(callback); when null, the result goes out only as a broadcast.
     */
    private IOPPreviewNumCallback mCallback = null;

    public GetPreviewTotalNumTask(Context context,P2PWrapper wrapper, String srcId, String name, String did) {
        this.context = context;
        this.wrapper = wrapper;
        this.srcId = srcId;
        this.deviceName = name;
        this.did = did;
    }

    protected Integer doInBackground(Void... params) {
        // Stays -1 on every failure, timeout, exception or cancel; only a fully completed exchange
        // replaces it.
        int num = -1;

        Log.i(TAG,"GetPreviewTotalNum start, srcId="+srcId);
        long appObj = 0;
        try{

            appObj = P2pManager.createAppObjBySrcId(srcId);

            AckHeader header = new AckHeader();
            boolean result;
            // Short-circuit: SendData is not called when channel creation returned a handle <= 0.
            result = appObj > 0 && wrapper.SendData(appObj, header.getBytes(), true) ;

            if(!result){
                Log.e(TAG,"GetPreviewTotalNum send request failed, srcId="+srcId);
            } else {
                if( stop == true) {
                    P2pManager.destroyAppObj(appObj);
                    // Zeroing the handle makes the finally block pass 0 instead of destroying the
                    // same channel a second time.
                    appObj = 0;
                    // 用户已取消
                }else {
                    Log.i(TAG,"GetPreviewTotalNum send command OK, srcId="+srcId);
                    byte[] b = null;
                    b = wrapper.RecvData(appObj ,4 ,30000);

                    if( stop == true) {
                        P2pManager.destroyAppObj(appObj);
                        appObj = 0;
                        // 用户已取消
                    }else {
                        // RecvData signals failure by returning null, unlike the Buf variants,
                        // which return a boolean.
                        if(b == null){
                            Log.e(TAG,"GetPreviewTotalNum receive request callback failed, srcId="+srcId);
                        }else{
                            Log.i(TAG,"GetPreviewTotalNum received command callback, srcId="+srcId);

                            // The 4-byte reply is read as unsigned and cast to int; any value
                            // other than 0x8705 leaves num at -1.
                            if( (int)ByteUtils.bytesToUint32(b) !=  0x8705){
                                Log.e(TAG, "GetPreviewTotalNum received error command, srcId="+srcId);
                            } else{

                                byte[] b1 = new byte[4];
                                if(wrapper.RecvStructedDataWithBuf(appObj,b1,4,30000) == true){

                                    if( stop == true) {
                                        P2pManager.destroyAppObj(appObj);
                                        appObj = 0;
                                        // 用户已取消
                                    }else {
                                        IntValue value = new IntValue();
                                        value.parseBytes(b1);
                                        num = value.value;
                                        Log.i(TAG,String.format("GetPreviewTotalNum received num=%s, srcId=%s",num, srcId));
                                    }
                                }else{
                                    Log.e(TAG,"GetPreviewTotalNum timeout...");
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();

        }finally{
            // Runs on every path, including exceptions; appObj is 0 here if creation threw or a
            // cancel branch already destroyed it.
            P2pManager.destroyAppObj(appObj);
            Log.i(TAG,String.format("GetPreviewTotalNum completed, srcId=%s, total num=%s", srcId, num));
        }
        return num;
    }

    @Override
    protected void onPostExecute(Integer num) {

        // 预览已取消，忽略
        if( stop == true ) {
            // A cancelled task reports nothing, not even a count it has already received.
            return ;
        }

        if(context != null){
            // The broadcast carries the source id, the count (possibly -1), the device name and
            // did, so receivers can tell which device it is for.
            Intent intent = new Intent("com.DXGTech.SeeingCloud.GetPreviewTotalNumCompleted");
            intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
            intent.putExtra("com.DXGTech.SeeingCloud.TotalPreviewNumber", num);
            intent.putExtra("com.DXGTech.SeeingCloud.Title", deviceName);
            intent.putExtra("com.DXGTech.SeeingCloud.did", did);
            context.sendBroadcast(intent);
        }

        if( mCallback != null ) {
            mCallback.onGetPreviewNumber(num);
        }
    }


    public void start(){
        execute();
    }

    public void start( IOPPreviewNumCallback callback) {
        // The callback is stored before execute, so it is in place by the time onPostExecute runs.
        mCallback = callback;
        start();
    }

    public void stop() {
        // This does not interrupt a receive that is already blocking; the flag is only seen once
        // that receive returns or times out.
        this.stop = true;
    }
}
