/*
 * Handles one incoming notification on an already opened P2P channel (appObj). It reads a 4-byte
 * command that must equal 1808, then a fixed 538-byte record parsed into DeviceInfo2, whose userId
 * picks the type. For image records with notifications enabled, it either marks success directly
 * in the ad hoc solution or sends the 0x8710 ack and reads an image whose length comes from
 * deviceSerial. The finally block shows a notification whenever a record was parsed, sends a
 * closing 4-byte ack (0x8710 if parsed, 0x7900 if not), destroys the channel and clears the
 * handler and wrapper. start runs this work on the handler when one is given, otherwise on a new
 * thread.
 */
package com.arcsoft.lecam.amba.operation;

import android.os.Handler;

import com.arcsoft.engine.data.DeviceInfo2;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteConversionException;
import com.arcsoft.util.ByteUtils;

public class GetNotificationTask {
    private final String TAG = "GetNotificationTask";

    /**
     * The run ends by nulling handler and wrapper, so an instance is single-use: a second start
     * runs on a new thread, finds wrapper null, logs invalid args and sends no ack.
     */
    Handler handler;
    P2PWrapper wrapper;
    /**
     * Channel handle that this task owns: it is passed to destroyAppObj at the end of every run,
     * even when it was rejected as <= 0.
     */
    long appObj;


    public GetNotificationTask(Handler handler, P2PWrapper wrapper, long appObj){
        this.handler = handler;
        this.wrapper = wrapper;
        this.appObj = appObj;
    }

    public void start(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"GetNotificationTask start");

                int ret = 0;
                String devId = null;
                DeviceInfo2 info = null;
                // Starts as an empty array, so the ad hoc path, which sets result without reading
                // image data, passes a zero-length image to showNotification.
                byte[] image = new byte[0];
                // Stays null when GetPeerId returns null, and is passed on as null to
                // showNotification.
                String src = null;
                // true when the notification is shown together with image data
                boolean result = false;

                try {
                    // With bad arguments info stays null, so the finally block picks the failure
                    // ack, but it can only send it if wrapper is non-null.
                    if(wrapper == null || appObj <= 0){
                        Log.e(TAG,"GetNotificationTask invalid args");
                    }else{

                        devId = wrapper.GetPeerId(appObj);

                        if(devId != null){
                            src = P2pManager.getSrcIdByFullPeerId(devId);
                        }
                        byte[] b_cmd = new byte[4];
                        // The first 4 bytes must be the command word; every receive in this method
                        // uses the same 30000 timeout argument.
                        if(!wrapper.RecvDataWithBuf(appObj,b_cmd,4,30000)){
                            Log.e(TAG,"GetNotificationTask confirm connect command data failed");
                        }else{
                            Log.i(TAG,"GetNotificationTask confirm connect command data OK");
                            if((int)ByteUtils.bytesToUint32(b_cmd) != 1808){
                                Log.e(TAG,"GetNotificationTask confirm notification command failed");
                            }else{
                                Log.i(TAG,"GetNotificationTask confirm notification command OK");

                                // The notification record has a fixed size of 538 bytes, read in
                                // one call and then handed to DeviceInfo2.parseBytes.
                                byte[] recv = new byte[538];

                                if(!wrapper.RecvDataWithBuf(appObj,recv,538,30000)){
                                    Log.e(TAG,"GetNotificationTask receive notification info failed");
                                }else{
                                    Log.i(TAG,"GetNotificationTask receive notification info OK");
                                    info = new DeviceInfo2();
                                    info.parseBytes(recv);

                                    // 1: text message, 2: image
                                    switch(info.userId){
                                        case 1:{
                                            Log.i(TAG,"GetNotificationTask notification type: message");
                                        }break;

                                        case 2:{
                                            Log.i(TAG,"GetNotificationTask notification type: image");

                                            // Both flags must be true to fetch the image; if
                                            // either is false, info is still set, so a text-only
                                            // notification is shown and 0x8710 is still acked.
                                            if(!AppSetting.RecvNotification
                                                    || !AppSetting.RecvNotification_Global){
                                                Log.e(TAG,"GetNotificationTask ignore notification");
                                            }else{

                                                // In the ad hoc solution no image is requested:
                                                // result becomes true with the empty image array.
                                                if(AppSetting.APP_SOLUTION == AppSetting.SOLUTION_ADHOC){
                                                    Log.i(TAG,"GetNotificationTask for amba");
                                                    result = true;

                                                }else{
                                                    byte[] b_cb = new byte[4];
                                                    // This ack must go out before the image bytes can be
                                                    // read; if sending fails, result stays false and a
                                                    // text notification follows.
                                                    System.arraycopy(ByteUtils.intToBytes(0x8710),0,b_cb,0,4);   //ack command 34576 is normal
                                                    boolean sendOk = wrapper.SendData(appObj, b_cb, true);
                                                    if(!sendOk){
                                                        Log.e(TAG,"GetNotificationTask send command callback failed");
                                                    }else{
                                                        Log.i(TAG,"GetNotificationTask send command callback OK");

                                                        // deviceSerial holds the image length as decimal
                                                        // text, e.g. "2048" gives a 2048-byte buffer;
                                                        // non-numeric text throws NumberFormatException,
                                                        // which the catch below handles.
                                                        int len = Integer.parseInt(info.deviceSerial);
                                                        image = new byte[len];

                                                        if(!wrapper.RecvDataWithBuf(appObj,image,len,30000)){
                                                            Log.e(TAG,"GetNotificationTask receive image data failed");
                                                        }else{
                                                            Log.i(TAG,"GetNotificationTask receive image data OK, image size: "+len);
                                                            result = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }break;

                                        default:{
                                        }break;
                                    }
                                }
                            }
                        }
                    }

                }catch(Exception e){
                    // Resetting result makes the finally block show the text-only form, since info
                    // may already be parsed when the exception hits.
                    result = false;
                    Log.e(TAG,"GetNotificationTask unknown error: "+e.getMessage());
                    e.printStackTrace();

                }finally{

                    // Success here means the record was parsed, not that an image arrived, so a
                    // parsed record always produces a notification and the 0x8710 ack.
                    if(info != null){
                        Log.i(TAG,"GetNotificationTask get notification success");

                        if(result){
                            // With an image, the first argument is deviceSerial (the length text)
                            // together with the image bytes; otherwise deviceName is passed with
                            // null.
                            LinkServiceUtils.showNotification(info.deviceSerial,image,0, src,info.deviceName,info.timestamp);
                        }else{
                            LinkServiceUtils.showNotification(info.deviceName,null,0, src,info.deviceName,info.timestamp);
                        }
                        ret = 0x8710;   //ack command 34576 is normal
                    }else{
                        ret = 0x7900;   //ack command 30976 on failure
                        Log.e(TAG,"GetNotificationTask get notification failed");
                    }

                    // Conversion errors are caught here on their own, so destroyAppObj and the
                    // field clearing below still run.
                    try {
                        byte[] b_cb = new byte[4];
                        System.arraycopy(ByteUtils.intToBytes(ret),0,b_cb,0,4);
                        if(wrapper != null){
                            wrapper.SendData(appObj, b_cb, true);
                        }
                        Log.i(TAG,"GetNotificationTask get notification send callback message");
                    } catch (ByteConversionException e) {
                        e.printStackTrace();
                    }

                    P2pManager.destroyAppObj(appObj);
                    handler = null;
                    wrapper = null;
                    Log.i(TAG,"GetNotificationTask get notification completed");
                }
            }
        };

        // A posted runnable runs on the handler's thread, which then blocks through each receive
        // timeout.
        if(handler != null){
            handler.post(runnable);
        }else{
            new Thread(runnable).start();
        }
    }

}
