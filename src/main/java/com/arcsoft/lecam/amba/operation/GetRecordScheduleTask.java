/*
 * Fetches a device's recording schedule over a P2P link. It resolves the short source id and the
 * full peer id, opens an app object, and sends a 16-byte get-configuration request. It then reads
 * fixed 28-byte status records until an end marker arrives. Each record's weekday mask is rotated
 * from the GMT day to the local day before it goes to the callback. A last callback carries
 * listCompleted true, with complete telling success from failure. Work runs on the given Handler
 * if there is one, else on a new thread; the finally block clears every field, so a later start()
 * on the same instance only logs invalid arguments.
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
import java.util.TimeZone;

public class GetRecordScheduleTask {

  private final String TAG = "GetRecordScheduleTask";

  Handler handler;

  P2PWrapper wrapper;

  String fullPeerId;

  IGetRecordScheduleCallback callback;

  public GetRecordScheduleTask(Handler handler, P2PWrapper wrapper, final String fullPeerId,

      IGetRecordScheduleCallback callback) {

    this.handler = handler;
    this.wrapper = wrapper;
    this.fullPeerId = fullPeerId;
    this.callback = callback;

  }

  public void start() {

    if (wrapper != null && fullPeerId != null && callback != null) {

      Runnable runnable = new Runnable() {

        @Override
        public void run() {

          Log.i(TAG, "GetRecordScheduleTask start");

          boolean success = false;
          String srcId;
          long appObj = 0;

          // Ids of 18 characters or fewer are taken as source ids and replaced by the full id when
          // the manager knows one; longer ids are mapped down to a source id.
          if (fullPeerId.length() <= 18) {

            srcId = fullPeerId;

            final String fullId =
                P2pManager.getFullPeerIdBySrcId(srcId);

            if (fullId != null) {

              fullPeerId = fullId;

            }

          } else {

            srcId = P2pManager.getSrcIdByFullPeerId(fullPeerId);

          }

          try {

            appObj = P2pManager.createAppObjBySrcId(srcId);

            // Only a positive handle counts as a created app object.
            if (appObj > 0) {

              // send command
              byte[] bytes = new byte[16];
              ConfigHeader header = new ConfigHeader(0, 4, 0);
              byte[] commandBytes = ByteUtils.intToBytes(ConfigCmd.CMD_GetDeviceConfiguration);
              // The request is the 4-byte command code followed by the 12-byte header at offset 4,
              // 16 bytes in all.
              System.arraycopy(commandBytes, 0, bytes, 0, 4);
              System.arraycopy(header.getBytes(), 0, bytes, 4, 12);

              if (wrapper.SendData(appObj, bytes, true)) {

                Log.i(TAG, "GetRecordScheduleTask send command OK: " + srcId);

                // Waits up to 30000 ms for the 4-byte reply code.
                bytes = wrapper.RecvData(appObj, 4, 30000);

                if (bytes != null) {

                  Log.i(TAG, "GetRecordScheduleTask command callback OK: " + srcId);

                  // Any reply other than the matching _Rec code is treated as not supported.
                  if ((int) ByteUtils.bytesToLong(bytes) == ConfigCmd.CMD_GetDeviceConfiguration_Rec) {

                    byte[] buf = new byte[28];
                    Calendar calendar = Calendar.getInstance();

                    // Each pass reads one 28-byte record into the reused buffer; a false return
                    // ends the loop with success still false, which is logged as a timeout.
                    while (wrapper.RecvDataWithBuf(appObj, buf, 28, 30000)) {

                      StreamStatus status = new StreamStatus();
                      status.parseBytes(buf);

                      // A record type of 4 or less marks the end of the list.
                      if (status.type <= 4) { // end of data

                        success = true;

                        break;

                      } else {

                        Log.i(TAG, status.toString());

                        if (callback != null) {

                          calendar.setTimeZone(TimeZone.getDefault());

                          // rangeStart is in seconds; the same instant's weekday is read in the
                          // local zone and then in GMT.
                          calendar.setTimeInMillis(status.rangeStart * 1000L);

                          int localDay = calendar.get(Calendar.DAY_OF_WEEK);

                          calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

                          int gmtDay = calendar.get(Calendar.DAY_OF_WEEK);
                          // For a local Monday (2) that is still Sunday (1) in GMT: (1 - 2 + 7) %
                          // 7 = 6; a local Sunday that is already Monday in GMT gives 1.
                          int dayDiff = (gmtDay - localDay + 7) % 7;

                          if (dayDiff == 6) { // need shift left

                            // The 7-bit day mask rotates left by one, with bit 6 wrapping to bit
                            // 0: 0x41 becomes 0x82 = 130, then 130 - 126 - 1 = 3, i.e. bits 0 and
                            // 1.
                            if ((status.flag & 0x40) == 0x40) {

                              status.flag = status.flag << 1;
                              status.flag -= 126;
                              status.flag--;

                            } else {

                              status.flag = status.flag << 1;

                            }

                          } else if (dayDiff == 1) {

                            // Rotates right by one, with bit 0 wrapping to bit 6: 0x03 becomes 1 +
                            // 64 = 0x41.
                            if ((status.flag & 0x01) == 0x01) {

                              status.flag = status.flag >> 1;
                              status.flag += 64;

                            } else {

                              status.flag = status.flag >> 1;

                            }

                          }

                          callback.whenListASchedule(status, false, false);

                        }

                      }

                    }

                    if (success) {

                      // end of schedule list
                      callback.whenListASchedule(null, true, true);

                      Log.i(TAG, "GetRecordScheduleTask receive success: " + srcId);

                    } else {

                      Log.e(TAG, "GetRecordScheduleTask receive data timeout: " + srcId);

                    }

                  } else { // not support

                    Log.e(TAG, "GetRecordScheduleTask unsupport get schedule list: " + srcId);

                  }

                } else {

                  Log.e(TAG, "GetRecordScheduleTask receive command callback timeout: " + srcId);

                }

              } else {

                Log.e(TAG, "GetRecordScheduleTask send command failed: " + srcId);

              }

            } else {

              Log.e(TAG, "GetRecordScheduleTask create app obj failed: " + srcId);

            }

          } catch (Exception e) {

            Log.e(TAG, "GetRecordScheduleTask exception: " + srcId);

            e.printStackTrace();

          } finally {

            if (success) {

              Log.i(TAG, String.format("GetRecordScheduleTask success: %s", srcId));

            } else {

              Log.e(TAG, "GetRecordScheduleTask failed: " + srcId);

              // Every failure path, including exceptions, reaches this single end-of-list call
              // with complete false.
              callback.whenListASchedule(null, true, false);

            }

            // Called even when creation failed or was never reached, in which case appObj is 0 or
            // not positive.
            P2pManager.destroyAppObj(appObj);

            handler = null;
            wrapper = null;
            fullPeerId = null;
            callback = null;

            Log.i(TAG, "GetRecordScheduleTask ended: " + srcId);

          }

        }

      };

      if (handler != null) {

        // The blocking receives, each with its 30 s timeout, then run on the handler's thread.
        handler.post(runnable);

      } else {

        Thread thread = new Thread(runnable);

        thread.start();

      }

    } else {

      Log.e(TAG, "GetRecordScheduleTask invalid args");

      // On invalid arguments the callback runs at once on the caller's thread.
      if (callback != null) {

        callback.whenListASchedule(null, true, false);

      }

    }

  }

  /**
   * status is non-null only in per-record calls, where both flags are false; listCompleted marks
   * the last call.
   */
  public interface IGetRecordScheduleCallback {

    public void whenListASchedule(StreamStatus status, boolean listCompleted, boolean complete);

  }

}
