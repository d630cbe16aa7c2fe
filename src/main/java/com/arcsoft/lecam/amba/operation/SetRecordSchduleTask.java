/*
 * Uploads a list of recording schedules to one peer and reports progress through
 * ISetRecordScheduleCallback. start runs the work on the handler when one is given, otherwise on a
 * new thread. The runnable resolves both peer ids and sends a set-configuration command with a
 * header. Only if the peer answers with the expected reply code does it stream one 28-byte record
 * per list item, then a type-0 terminator. Each item's repeat-day bits are rotated by one place
 * when its start falls on a different weekday in GMT than locally.
 */
package com.arcsoft.lecam.amba.operation;

import android.os.Handler;

import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigCmd;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class SetRecordSchduleTask {
    private final String TAG = "SetRecordScheduleTask";

    Handler handler;
    P2PWrapper wrapper;
    String fullPeerId;
    /**
     * Called with isFinish false after each item is sent, always with result false, and with
     * isFinish true when the run ends.
     */
    ISetRecordScheduleCallback calllback;
    List list;

    public SetRecordSchduleTask(Handler handler,
                                P2PWrapper wrapper,
                                String fullPeerId,
                                ISetRecordScheduleCallback calllback,
                                List list) {
        this.handler = handler;
        this.wrapper = wrapper;
        this.fullPeerId = fullPeerId;
        this.calllback = calllback;
        this.list = list;
    }

    public void start() {
        Runnable execute = new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "SetRecordSchedule start");
                boolean bSetResult = false;
                long appObjId = 0;
                String srcId = null;
                // These checks sit before the try, so bad arguments get one finished-and-failed
                // callback here, and the finally cleanup is not reached.
                if (wrapper == null
                        || fullPeerId == null
                        || calllback == null
                        || list == null) {
                    Log.e(TAG, "GetRecordScheduleTask invalid args");
                    if (calllback != null) {
                        calllback.whenSetASchedule(true, false);
                    }
                    return;
                }
                // An id of at most 18 characters is taken as the source id and is replaced by its
                // full id when a mapping exists; a longer id is taken as the full id and mapped
                // back.
                if (fullPeerId.length() <= 18) {
                    srcId = fullPeerId;
                    String fullId = P2pManager.getFullPeerIdBySrcId(srcId);
                    if (fullId != null) {
                        fullPeerId = fullId;
                    }
                } else {
                    srcId = P2pManager.getSrcIdByFullPeerId(fullPeerId);
                }
                try {
                    appObjId = P2pManager.createAppObjBySrcId(srcId);
                    //发送命令报文
                    byte[] cmdBuf = new byte[4 + 12];
                    ConfigHeader header = new ConfigHeader(0, 4, 0);
                    //1793 为设置录影计划命令码
                    System.arraycopy(ByteUtils.intToBytes(ConfigCmd.CMD_SetDeviceConfiguration),
                            0, cmdBuf, 0, 4);
                    System.arraycopy(header.getBytes(), 0, cmdBuf, 4, 12);

                    if (appObjId <= 0 || !wrapper.SendData(appObjId, cmdBuf, true)) {
                        Log.e(TAG, "SetRecordSchedule command callback failed: " + srcId);
                        return;
                    }
                    Log.i(TAG, "SetRecordSchedule send command OK: " + srcId);
                    //接收回调报文
                    byte[] cmdCallbackBuf = wrapper.RecvData(appObjId, 4, 30000);
                    if (cmdCallbackBuf == null) {
                        Log.e(TAG, "SetRecordSchedule receive command callback failed: " + srcId);
                        return;
                    }
                    Log.i(TAG, "SetRecordSchedule command callback OK: " + srcId);

                    int result = (int) ByteUtils.bytesToUint32(cmdCallbackBuf);
                    //34561 表示支持设置计划
                    if (result != ConfigCmd.CMD_SetDeviceConfiguration_Rec){
                        Log.e(TAG, "SetRecordSchedule unsupport set schedule: " +srcId);
                        return;
                    }
                    //发送数据报文
                    int bufSize = 28;
                    byte[] scheduleBuf = new byte[bufSize];
                    // One StreamStatus and one buffer are reused for every record, and only five
                    // fields are copied from each item.
                    StreamStatus schedule = new StreamStatus();

                    Calendar cal = Calendar.getInstance();
                    Iterator iterator = list.iterator();
                    int count = 0;
                    while (iterator.hasNext()) {
                        count++;
                        StreamStatus item = (StreamStatus) iterator.next();
                        schedule.type = item.type;
                        schedule.rangeEnd = item.rangeEnd;
                        schedule.flag = item.flag;
                        schedule.length = item.length;
                        schedule.rangeStart = item.rangeStart;
                        //按本地时区取星期
                        cal.setTimeZone(TimeZone.getDefault());
                        // rangeStart is in seconds; its weekday is read in the default zone and
                        // then in GMT, with Calendar counting Sunday as 1 through Saturday as 7.
                        cal.setTimeInMillis(((long) 1000) * schedule.rangeStart);
                        int stbDay = cal.get(Calendar.DAY_OF_WEEK);
                        //转换为GMT+0的星期
                        cal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                        int svrDay = cal.get(Calendar.DAY_OF_WEEK);
                        // Example: local Monday 02:00 in a zone eight hours ahead of GMT is Sunday
                        // 18:00 GMT, so (1 - 2 + 7) % 7 = 6; GMT one day later gives 1, and the
                        // same day gives 0, which leaves the flag unchanged.
                        int dayDiff = (svrDay - stbDay + 7) % 7;
                        //星期不同时循环移动重复位
                        if (dayDiff == 6) {
                            // GMT is one day earlier, so the seven low bits rotate right and bit 0
                            // wraps to bit 6, e.g. 3 becomes 1 + 64 = 65.
                            if ((schedule.flag & 0x01) == 0x01)
                                schedule.flag = ((schedule.flag >> 1) + (1 << 6));
                            else
                                schedule.flag = (schedule.flag >> 1);
                        } else if (dayDiff == 1) {
                            // GMT is one day later, so the bits rotate left, and bit 6 wraps to
                            // bit 0 via bit 7: e.g. 66 becomes 132 - 128 + 1 = 5.
                            if ((schedule.flag & (0x01 << 6)) == (0x01 << 6))
                                schedule.flag = ((schedule.flag << 1) - (1 << 7) + 1);
                            else
                                schedule.flag = (schedule.flag << 1);
                        }
                        System.arraycopy(schedule.getBytes(), 0, scheduleBuf, 0, bufSize);
                        // A failed item send is only logged; the overall result rests on the
                        // terminator send alone.
                        boolean sendScheduleOk = wrapper.SendData(appObjId, scheduleBuf, true);
                        calllback.whenSetASchedule(false, false);
                        Log.i(TAG, String.format("SetRecordSchedule send schedule%s %s: %s",
                                count, sendScheduleOk, srcId));
                    }
                    //发送结束符 type=0
                    count++;
                    // The terminator is sent even when the list is empty.
                    StreamStatus end = new StreamStatus();
                    end.type = 0;
                    System.arraycopy(end.getBytes(), 0, scheduleBuf, 0, bufSize);
                    boolean sendScheduleOk = wrapper.SendData(appObjId, scheduleBuf, true);
                    bSetResult = sendScheduleOk;
                    calllback.whenSetASchedule(true, sendScheduleOk);
                    Log.i(TAG, "SetRecordSchedule send schdule finished: " + srcId);
                } catch (Exception error) {
                    Log.e(TAG, "SetRecordSchedule exception: " + srcId);
                    error.printStackTrace();
                } finally {
                    // An early return or exception inside the try leaves bSetResult false, so the
                    // caller gets a finished-and-failed callback here.
                    if (!bSetResult) {
                        Log.e(TAG, "SetRecordSchedule failed: " + srcId);
                        calllback.whenSetASchedule(true, false);
                    } else {
                        Log.i(TAG, "SetRecordSchedule success: " + srcId);
                    }
                    P2pManager.destroyAppObj(appObjId);
                    handler = null;
                    wrapper = null;
                    fullPeerId = null;
                    calllback = null;
                    list = null;
                    Log.i(TAG, "SetRecordSchedule ended: " + srcId);
                }
            }
        };
        if (handler != null) {
            handler.post(execute);
        } else {
            Thread thread = new Thread(execute);
            thread.start();
        }
    }
    public interface ISetRecordScheduleCallback{
        void whenSetASchedule(boolean isFinish, boolean result);
    }
}
