/*
 * Finds devices on the local network: start launches a UDP receiver on port 9002 and a broadcaster
 * that sends the search message three times to port 9001, and a timer reports completion and calls
 * stop after five seconds. Each received datagram is copied and parsed on a pooled worker, which
 * drops replies with a foreign product key, an already-seen MAC id or another account, reports the
 * rest through the callback and follows up over TCP on port 9005. sendData runs each TCP exchange
 * on its own thread and, for the thumbnail command, saves the streamed image to a file. The stop
 * flags, sockets, macIdList and callback are shared across these threads.
 */
package com.arcsoft.lecam.amba.discovery;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.util.ByteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchDeviceTask {
    private final String TAG = "SearchDeviceTask";

    /**
     * The search goes out to port 9001; replies arrive on 9002, as UDP datagrams in recvUdpData
     * and as TCP connections in recvTcpData, and follow-up messages go to the device on 9005.
     */
    private final int BROADCASTPORT = 9001;
    private final int RECVDEVICEPORT = 9002;
    private final int SENDDATAPORT = 9005;
    /**
     * With three sends one second apart, broadcasting ends about three seconds in, leaving about
     * two seconds for late replies before the 5000 ms search timer fires.
     */
    private final int MaxBroadcastCount = 3;
    private final int BroadcastInterval = 1000;
    private final int MaxSearchDelayMs = 5000;

    /** Where the search message is broadcast; a setting, so a test can aim it at a local stand-in camera. */
    public static String sBroadcastAddress = "255.255.255.255";

    private ServerSocket recvServerSocket;
    private Socket sendDataSocket;
    /**
     * Each socket is created lazily by the loop that uses it and set back to null when closed
     * there or in stop, so the next run binds a fresh one.
     */
    private DatagramSocket recvBroadcastSocket, broadcostSocket, recvUdpSocket;
    private Timer searchTimer;
    /**
     * mStopSend, mStopReceive and mStopRecvInfo are raised by stop and cleared by start; a loop
     * reads its flag only between blocking calls, which is why stop also closes the sockets to
     * wake those calls.
     */
    private boolean mStopSend = false;
    private boolean mStopReceive = false;
    private boolean mStopRecvInfo = false;
    private boolean mStopRecvUdpData = false;

    private Thread mBroadcastThread;
    private Thread mReceiveThread;
    private Thread mReceiveTcpThread;
    private ExecutorService mExecutorService;
    /**
     * MAC ids already reported during the current search; workers check and add under a lock on
     * this list, and both start and stop clear it.
     */
    ArrayList macIdList = new ArrayList();
    /**
     * Chooses which reply type a worker accepts: device type 1 when false, type 2 when true.
     */
    boolean searchNas = false;

    /**
     * Besides receiving events, getImagePath casts this to Activity, so thumbnails can only be
     * saved when the callback is an Activity.
     */
    SearchingDeviceCallback callback;

    public SearchDeviceTask() {
        super();
        // Cached pool: a thread is created for each TCP connection or datagram when none is idle,
        // and idle threads are reused.
        mExecutorService = Executors.newCachedThreadPool();
    }

    /**
     * The callback and searchNas are stored before any thread starts, because the workers read
     * these fields rather than copies made here.
     */
    public void start(final SearchingDeviceCallback callback, String username, String password, boolean searchNas) {
        mStopSend = false;
        mStopReceive = false;
        mStopRecvInfo = false;
        // Clearing the list lets a device found in an earlier search be reported again.
        macIdList.clear();
        this.searchNas = searchNas;
        this.callback = callback;

        // The receiver thread is launched before the broadcaster, giving it a head start on
        // binding port 9002 before replies can arrive.
        startReceiverMessage(username, password);
        startBroadcastMessage();

        searchTimer = new Timer();
        // Although scheduled at a fixed rate, the task calls stop, which cancels this timer, so
        // onSearchCompleted fires once, 5000 ms after start, unless stop was called earlier.
        searchTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (SearchDeviceTask.this.callback != null) {
                    SearchDeviceTask.this.callback.onSearchCompleted();
                }
                stop();
            }
        }, MaxSearchDelayMs, MaxSearchDelayMs);
    }

    /**
     * Runs recvBroadcast on a new thread, the side that answers a search message with device info.
     */
    public void start1() {
        new Thread(new Runnable() {
            public void run() {
                recvBroadcast();
            }
        }).start();
    }

    final void broadcastMessage() {
        try {
            // setBroadcast is needed before sending to the broadcast address; the finally below
            // closes and nulls the socket, so each call builds a new one.
            if (broadcostSocket == null || broadcostSocket.isClosed()) {
                broadcostSocket = new DatagramSocket();
                broadcostSocket.setBroadcast(true);
            }

            int i = 0;
            byte []sndData = new byte[0];
            // The address is resolved once before the loop; each iteration replaces the empty
            // placeholder data with a freshly serialized message.
            DatagramPacket sndPkt = new DatagramPacket(sndData, sndData.length, InetAddress.getByName(sBroadcastAddress), BROADCASTPORT);
            // The loop ends after MaxBroadcastCount attempts or when stop raises mStopSend; a
            // failed send still counts as one attempt and skips that attempt's sleep.
            while (!mStopSend && i < MaxBroadcastCount) {
                i++;
                try {
                    DiscoveryMessage$SearchDeviceMessage message = new DiscoveryMessage$SearchDeviceMessage();
                    sndData = message.getBytes();
                    sndPkt.setData(sndData);
                    // Only the first 12 bytes are sent, the same size as the buffer recvBroadcast
                    // receives into.
                    sndPkt.setLength(12);
                    broadcostSocket.send(sndPkt);
                    Log.e(TAG, "Broadcast: command=" + message.header.cmd);
                    // SystemClock.sleep ignores interrupts, so the interrupt from stop does not
                    // cut this wait short; the loop ends at its next mStopSend check.
                    SystemClock.sleep(BroadcastInterval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (broadcostSocket != null) {
                broadcostSocket.close();
                broadcostSocket = null;
            }
        }
    }

    final void recvBroadcast() {
        try {
            if (recvBroadcastSocket == null || recvBroadcastSocket.isClosed()) {
                recvBroadcastSocket = new DatagramSocket(RECVDEVICEPORT);
                recvBroadcastSocket.setBroadcast(true);
            }

            byte[] recvData = new byte[12];
            DatagramPacket recvPkt = new DatagramPacket(recvData, recvData.length);
            while (!mStopReceive) {
                try {
                    // Setting the flag before the blocking receive makes the loop handle at most
                    // one datagram, including when that receive throws.
                    mStopReceive = true;
                    recvBroadcastSocket.receive(recvPkt);

                    DiscoveryMessage$SearchDeviceMessage message = new DiscoveryMessage$SearchDeviceMessage();
                    message.parse(recvPkt.getData());
                    Log.e(TAG, "Received: command=" + message.header.cmd);

                    // The socket is closed and nulled once a search message arrives, so a later
                    // call binds port 9002 again.
                    if (recvBroadcastSocket != null) {
                        recvBroadcastSocket.close();
                        recvBroadcastSocket = null;
                    }

                    new Thread(new Runnable() {
                        public void run() {
                        }
                    }).start();

                    String address = recvPkt.getSocketAddress().toString();
                    // The reply address is the text before the first '/' of the sender's socket
                    // address string.
                    String strIP = address.substring(0, address.indexOf("/"));
                    DiscoveryMessage$DeviceInfo deviceInfo = new DiscoveryMessage$DeviceInfo();
                    deviceInfo.macid = "001122334455";
                    deviceInfo.name = "demo1";
                    // The device info is answered over TCP to RECVDEVICEPORT on the sender,
                    // through the same sendData path used for other messages.
                    sendData(deviceInfo.macid, strIP, SearchDeviceTask.this.RECVDEVICEPORT, deviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one TCP connection accepted by recvTcpData: it reads an 8-byte header and, for
     * command 14082, a 4-byte length followed by that many bytes.
     */
    public class ProcessSocketThread implements Runnable {
        private Socket socket;
        private SearchingDeviceCallback callback;
        private String username, password;

        public ProcessSocketThread(Socket socket, SearchingDeviceCallback callback, String username,
                                   String password) {
            this.socket = socket;
            this.callback = callback;
            this.username = username;
            this.password = password;
        }

        @Override
        public void run() {
            try {
                byte[] buffer = new byte[8];
                int length = 0;
                InputStream receiveStream = this.socket.getInputStream();
                length = receiveStream.read(buffer);
                DiscoveryMessage$MessageHeader header = parseHeader(buffer);
                switch (header.cmd) {
                    case 14082:
                        byte[] imgSizeBuffer = new byte[4];
                        length = receiveStream.read(imgSizeBuffer);
                        // The length is unsigned 32-bit; a value above Integer.MAX_VALUE turns
                        // negative in the int cast, the array allocation throws and the catch logs
                        // it.
                        long size = ByteUtils.bytesToUint32(imgSizeBuffer);
                        buffer = new byte[(int) size];
                        length = receiveStream.read(buffer);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * recvServerSocket stays null if binding fails, and the loop below is then skipped.
     */
    private void recvTcpData(SearchingDeviceCallback callback, String username, String password) {
        try {
            if (recvServerSocket == null) {
                recvServerSocket = new ServerSocket(SearchDeviceTask.this.RECVDEVICEPORT);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // stop sets mStopRecvInfo and closes the server socket, which makes a blocked accept
        // throw; the catch logs it and the loop check then ends the loop.
        while (!mStopRecvInfo && recvServerSocket != null) {
            try {
                Log.e(TAG, "Block to accept");
                Socket socket = recvServerSocket.accept();
                // Each connection is served on the pool, so accept is free to take the next one at
                // once.
                mExecutorService.execute(new ProcessSocketThread(socket, callback, username, password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (recvServerSocket != null) {
                recvServerSocket.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        recvServerSocket = null;
    }

    /**
     * Processes one received datagram on the pool; the packet it holds is a private copy made in
     * recvUdpData.
     */
    public class ProcessUdpDataThread implements Runnable {
        private SearchingDeviceCallback callback;
        DatagramPacket dataPacket;
        private String username, password;

        public ProcessUdpDataThread(DatagramPacket dataPacket, SearchingDeviceCallback callback,
                                    String username, String password) {
            this.dataPacket = dataPacket;
            this.callback = callback;
            this.username = username;
            this.password = password;
        }

        @Override
        public void run() {
            try {
                byte[] buffer = dataPacket.getData();
                // parseHeader reads only the first header bytes; the full buffer is parsed again
                // as a DeviceInfo below.
                DiscoveryMessage$MessageHeader header = parseHeader(buffer);
                switch (header.cmd) {
                    case 2:
                        // Locking the list keeps the duplicate check and the add together, so two
                        // copies of the same reply handled at once cannot both be reported.
                        synchronized (macIdList) {
                            DiscoveryMessage$DeviceInfo deviceInfo = new DiscoveryMessage$DeviceInfo();
                            deviceInfo.parse(buffer);
                            Log.i(TAG, "received device info: " + deviceInfo.toString());
                            // A break here leaves the outer switch, dropping the datagram; the key
                            // is compared ignoring case.
                            if (!AppSetting.oem.getProductKey().equalsIgnoreCase(deviceInfo.productKey)) {
                                Log.e(TAG, "product key do not matched");
                                break;
                            }
                            if (macIdList.contains(deviceInfo.macid)) {
                                Log.e(TAG, "already in device list");
                                break;
                            }
                            // Type 1 is accepted only when searchNas is false and type 2 only when
                            // it is true; any other type is dropped.
                            switch (deviceInfo.type) {
                                case 1:
                                    if (searchNas) {
                                        break;
                                    }
                                    // A device with no account matches any user; otherwise its
                                    // account must equal username, ignoring case.
                                    if (deviceInfo.account != null && !deviceInfo.account.equalsIgnoreCase(username)) {
                                        Log.e(TAG, "account do not matched");
                                        break;
                                    }
                                    macIdList.add(deviceInfo.macid);

                                    if (callback != null) {
                                        callback.onReceiveDeviceInfo(deviceInfo);
                                    }
                                    // When AppSetting.APP_SOLUTION is 2, the first accepted device
                                    // also raises onSearchCompleted, without waiting for the
                                    // timer.
                                    if (AppSetting.APP_SOLUTION == 2 &&
                                            callback != null) {
                                        callback.onSearchCompleted();
                                    }

                                    DiscoveryMessage$GetDeviceThumb getThumbMessage = new DiscoveryMessage$GetDeviceThumb();
                                    // The thumbnail request goes to the ip field the device
                                    // reported, while the NAS branch below uses the datagram's
                                    // source address.
                                    sendData(deviceInfo.macid, deviceInfo.ip, SearchDeviceTask.this.SENDDATAPORT, getThumbMessage);
                                    break;
                                case 2:
                                    if (!searchNas) {
                                        break;
                                    }

                                    if (deviceInfo.account != null && !deviceInfo.account.equalsIgnoreCase(username)) {
                                        break;
                                    }

                                    Log.e(TAG, String.format("SearchNAS name=%s, macid=%s, account=%s",
                                            deviceInfo.name, deviceInfo.macid, deviceInfo.account));
                                    macIdList.add(deviceInfo.macid);
                                    if (callback != null) {
                                        callback.onReceiveNasInfo(deviceInfo);
                                    }
                                    // The NAS is sent this user's username and password over TCP
                                    // on SENDDATAPORT.
                                    DiscoveryMessage$AccountInfo account = new DiscoveryMessage$AccountInfo(username, password);
                                    String macid = deviceInfo.macid;
                                    String strIP = dataPacket.getAddress().getHostAddress();
                                    sendData(macid, strIP, SearchDeviceTask.this.SENDDATAPORT, account);
                                    break;
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on mReceiveThread; closing recvUdpSocket in stop makes the blocked receive throw, and
     * the outer catch then ends the thread.
     */
    final void recvUdpData(String username, String password) {
        try {
            if(recvUdpSocket == null) {
                recvUdpSocket = new DatagramSocket(RECVDEVICEPORT);
            }
            // Datagrams longer than 524 bytes are cut to this size.
            byte[] udpBuffer = new byte[524];
            DatagramPacket dataPacket = new DatagramPacket(udpBuffer, udpBuffer.length);
            while (!mStopRecvUdpData && recvUdpSocket != null) {
                recvUdpSocket.receive(dataPacket);
                // The worker gets its own copy: the next receive reuses udpBuffer.
                DatagramPacket received = new DatagramPacket(dataPacket.getData().clone(), dataPacket.getLength(),
                        dataPacket.getSocketAddress());
                // The callback is read when each datagram is queued, so a worker keeps the one set
                // at that moment.
                mExecutorService.execute(new ProcessUdpDataThread(received, this.callback, username, password));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The lock covers only creating and starting the thread; the exchange itself runs on that new
     * thread, so calls may overlap.
     */
    final synchronized void sendData(final String srcId, final String targetIP, final int targetPort, final ByteSerializable data) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Socket socket = new Socket(targetIP, targetPort);
                    // A read that waits 30 seconds throws, and the inner catch closes the socket,
                    // which ends the loop below.
                    socket.setSoTimeout(30000);
                    OutputStream sendStream = socket.getOutputStream();
                    byte[] buffer = data.getBytes();
                    sendStream.write(buffer);

                    // The body runs at most once: it ends with a break, and any exception closes
                    // the socket, which fails this check.
                    while (socket != null && !socket.isClosed()) {
                        try {
                            buffer = new byte[16];
                            InputStream receiveStream = socket.getInputStream();
                            // The response must fit in 16 bytes; a read of zero or less means the
                            // peer closed without answering.
                            int length = receiveStream.read(buffer);
                            if(length <= 0) {
                                // The camera closed the connection without an answer.
                                break;
                            }

                            DiscoveryMessage$ResponseMessage responseMessage = new DiscoveryMessage$ResponseMessage();
                            responseMessage.parse(buffer);
                            Log.e(TAG, String.format("Received: response=%d, cmd=%d", responseMessage.getResult(),
                                    responseMessage.getHeader().cmd));
                            // A non-zero result ends the exchange without reading further.
                            if (responseMessage.getResult() != 0) { // fail
                                break;
                            }

                            switch (responseMessage.getHeader().cmd) {
                                case 14082:
                                    Log.e(TAG, "Received: response for get thumb");
                                    byte[] imgSizeBuffer = new byte[4];
                                    length = receiveStream.read(imgSizeBuffer);
                                    if (length <= 0) {
                                        break;
                                    }

                                    // size and receivedSize are computed, but the copy below runs
                                    // until the peer closes the stream, not until size bytes
                                    // arrive.
                                    int size = (int) ByteUtils.bytesToUint32(imgSizeBuffer);
                                    int receivedSize = 0;
                                    buffer = new byte[1024];
                                    // The file is named from srcId; if getImagePath returns null,
                                    // the stream constructor throws and the inner catch closes the
                                    // socket.
                                    String thumbImagePath = getImagePath(srcId);
                                    FileOutputStream fos = new FileOutputStream(thumbImagePath);
                                    while ((length = receiveStream.read(buffer)) > 0) {
                                        fos.write(buffer, 0, length);
                                        receivedSize += length;
                                    }
                                    fos.flush();
                                    fos.close();

                                    // The image path is reported only after the file is flushed
                                    // and closed.
                                    if (callback != null) {
                                        callback.onReceiveImage(srcId, thumbImagePath);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            socket.close();
                        }
                    }

                    // Closing the socket's output stream also closes the socket.
                    sendStream.close();

                    Log.e(TAG, "Send: ip=" + targetIP + ", port=" + targetPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds a GetWifiListTask for this context and IP with port 9005 and executes it with a
     * two-element array of null Voids.
     */
    public void getWifiList(final Context context, final String strIP) {
        Void aobj [] = new Void[2];
        aobj[0] = null;
        aobj[1] = null;
        (new GetWifiListTask(context, strIP, 9005)).execute(aobj);
    }

    /**
     * Public entry to sendData; its work runs on a new thread and the call returns at once.
     */
    public void sendDataToServer(final String srcId, final String targetIP,
                                       final int targetPort, final ByteSerializable data) {
        sendData(srcId, targetIP, targetPort, data);
    }


    private void startBroadcastMessage() {
        try {
            // Any earlier broadcaster is stopped first; an exception from that is logged and the
            // field is replaced below anyway.
            if (mBroadcastThread != null) {
                mBroadcastThread.stop();
                mBroadcastThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBroadcastThread = new Thread(new Runnable() {
            @Override
            public void run() {
                broadcastMessage();
            }
        });
        if (mBroadcastThread != null && !mBroadcastThread.isAlive()) {
            mBroadcastThread.start();
        }
    }

    /**
     * Same pattern as startBroadcastMessage, for the thread running recvUdpData with these
     * credentials.
     */
    private void startReceiverMessage(final String username, final String password) {
        try {
            if (mReceiveThread != null) {
                mReceiveThread.stop();
                mReceiveThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recvUdpData(username, password);
            }
        });
        if (mReceiveThread != null && !mReceiveThread.isAlive()) {
            mReceiveThread.start();
        }
    }

    /**
     * Called by the search timer's thread as well as by callers; the flags are raised first so
     * loops woken by the socket closes below see them and exit.
     */
    public void stop() {
        mStopSend = true;
        mStopReceive = true;
        mStopRecvInfo = true;

        macIdList.clear();
        try {
            if (searchTimer != null) {
                searchTimer.cancel();
            }

			// Sockets are closed to wake threads blocked in receive or accept; each is nulled so
			// the next start binds a new one.
			if (sendDataSocket != null) {
				try {
					sendDataSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendDataSocket = null;
			}

			if (recvServerSocket != null) {
				try {
					recvServerSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				recvServerSocket = null;
			}

			if (broadcostSocket != null) {
				broadcostSocket.close();
				broadcostSocket = null;
			}

			if (recvBroadcastSocket != null) {
				recvBroadcastSocket.close();
				recvBroadcastSocket = null;
			}
			if (recvUdpSocket != null) {
			    recvUdpSocket.close();
			    recvUdpSocket = null;
            }

            // Interrupts are sent after the sockets close; they do not end the broadcaster's
            // SystemClock.sleep, so that loop ends at its next flag check.
            try {
                if (mBroadcastThread != null) {
                    mBroadcastThread.interrupt();
                    mBroadcastThread = null;
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
            try {
                if (mReceiveTcpThread != null) {
                    mReceiveTcpThread.interrupt();
                    mReceiveTcpThread = null;
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
            try {
                if (mReceiveThread != null) {
                    mReceiveThread.interrupt();
                    mReceiveThread = null;
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies header.getLength() bytes into an 8-byte array and parses them; if the buffer is
	 * shorter, or that length exceeds 8, the copy throws and the header is returned without
	 * parsing.
	 */
	final DiscoveryMessage$MessageHeader parseHeader(byte[] buffer) {
		DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
	    try {
	    	byte[] data = new byte[8];
	        System.arraycopy(buffer, 0, data, 0, header.getLength());
	        header.parse(data);
    	} catch ( Exception ex ) {
	        ex.printStackTrace();
        }

        return header;
	}

	/**
	 * Creates the thumbnail directory and an empty file when missing and returns the file's
	 * absolute path; any failure, including a callback that is not an Activity, is logged and
	 * yields null.
	 */
	final String getImagePath(String strIP) {
		String path = null;
		try {
            Activity activity = (Activity) callback;
			File previewDir = new File(SystemUtils.getPreviewThumbDirectory(activity));
            if (!previewDir.exists()) {
                previewDir.mkdirs();
            }
            File previewThumbPath = new File(SystemUtils.getPreviewThumbPath(activity, strIP));
            if (!previewThumbPath.exists()) {
                previewThumbPath.createNewFile();
            }
            path = previewThumbPath.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
