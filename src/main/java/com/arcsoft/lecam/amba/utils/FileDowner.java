/*
 * Downloads one HTTP resource into a local file in a single blocking call to start, optionally
 * resuming at a byte offset with a Range header. start builds the GET and asks the optional
 * DownCallback whether to go on before the request, after the response and before every read. It
 * then sizes and seeks a RandomAccessFile and copies the body through a pooled 32 KB buffer.
 * Length, progress, errors and the outcome go to the optional DownListener, and the finally block
 * releases the connection, file, stream and buffer on every exit path.
 */
package com.arcsoft.lecam.amba.utils;

import com.arcsoft.lecam.amba.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDowner {
    public static final int SIZE_UNKNOWN = -1;
    /**
     * SIZE_UNDETECTED holds until a response is examined; SIZE_UNKNOWN is set when the response
     * has no positive Content-Length.
     */
    public static final int SIZE_UNDETECTED = -2;

    public static final int Error_Unknown = 0;
    public static final int Error_NoEnoughSpace = 1;
    public static final int Error_ResourceNotReady = 2;
    public static final int Error_StreamClosed = 3;
    public static final int Error_ResourceNotFound = 4;
    /**
     * Codes passed to DownListener.notifyError and notifyCompleted. errorType keeps the last one
     * set and is not reset between calls to start.
     */
    public static final int Error_User_Cancel = 5;
    
    private static final String LOG_TAG = FileDowner.class.getSimpleName();
    
    private String sURL;
    private long startPos;
    private final File mDesF;
    private final DownCallback callback;
    /**
     * Atomic so that a setCancel from another thread is seen by the read loop in start. It is
     * never set back to false, so after a cancel any later start also stops after its first chunk.
     */
    private AtomicBoolean mCancel = new AtomicBoolean(false);
    private int errorType = Error_Unknown;
    private long totalFileSize = SIZE_UNDETECTED;
    private boolean mDebugFlag = false;

    private DownListener downListener;
    
    // connection timeout.
    private int CONNECTION_TIMEOUT = 20000;
    // read timeout.
    private int READ_TIMEOUT = 30000;
    
    
    public FileDowner(String sURL, long startPos, File destFile, DownListener downListener, DownCallback callback) { 
        this.sURL = sURL;
        this.startPos = startPos;
        this.mDesF = destFile;
        this.downListener = downListener;
        this.callback = callback;
    }


    /**
     * Closes the content stream of a streaming entity so the response body is released;
     * non-streaming entities have no open stream and are skipped.
     */
    private static void consume(HttpEntity entity) throws IOException {
        if (entity != null && entity.isStreaming()) {
            InputStream instream = entity.getContent();
            if (instream != null) {
                instream.close();
            }
        }
    }

    public File getDesFile() {
        return mDesF;
    }
    
    public long getFileSize() {
        return totalFileSize;
    }

    public void setCancel(boolean cancel) {
        // just support cancel
        mCancel.compareAndSet(false, true);
    }
    
    public void setDebug() {
        mDebugFlag  = true;
    }

    public boolean start() {
        boolean success = false;
        InputStream instream = null;
        RandomAccessFile desFile = null;
        DownBuffer downBuf = DownBuffer.obtain();

        long totalRead = 0L;
        long contentLength = 0;

        HttpGet httpGet = null;
        HttpResponse response = null;
        // do/while(false) lets each failure break straight to the end while the finally block
        // still runs, so cleanup and listener notification happen once per call.
        do {
            try {
                if (mDebugFlag != false) {
                    Log.i(LOG_TAG, String.format("FileDowner start: url=[%s], out=[%s]", sURL, mDesF.getAbsolutePath()));
                }
                httpGet = new HttpGet(sURL);
                httpGet.addHeader("Connection", "close");
                if (startPos > 0) {
                    // Open-ended range starting at startPos; for example, startPos 1000 sends
                    // "bytes=1000-".
                    httpGet.addHeader("Range", String.format("bytes=%d-", startPos));
                }

                // 配置httpClient的参数
                HttpParams httpParameters = new BasicHttpParams();

                // 设置socket的linger参数
                httpParameters.setIntParameter(HttpConnectionParams.SO_LINGER, 5);

                // 设置连接超时和 Socket 超时
                HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, READ_TIMEOUT);

                // 通知外部决定是否需要继续
                if (callback != null) {
                    // This first check runs before any network traffic, so a refusal here reports
                    // Error_User_Cancel without making a request.
                    if (!callback.willContinue(this)) {
                        this.errorType = Error_User_Cancel;
                        break;
                    }
                }

                response = new DefaultHttpClient(httpParameters).execute(httpGet);
                int responseCode = response.getStatusLine().getStatusCode();
                if (responseCode != HttpStatus.SC_OK && responseCode != HttpStatus.SC_PARTIAL_CONTENT) {
                    if (mDebugFlag != false) {
                        Log.w(LOG_TAG, String.format("http error: code=%s", responseCode));
                    }
                    errorType = Error_ResourceNotReady;
                    break;
                }
                if (responseCode == HttpStatus.SC_OK && startPos > 0) {
                    // range not honoured, the full content is returned from the beginning
                    startPos = 0;
                }

                // 通知外部决定是否需要继续
                if (callback != null) {
                    if (!callback.willContinue(this)) {
                        this.errorType = Error_User_Cancel;
                        break;
                    }
                }

                HttpEntity entity = response.getEntity();
                contentLength = entity.getContentLength();
                
                if (contentLength > 0) {
                    if (startPos > 0) {
                        // Under a 206 reply the Content-Length counts only the remaining bytes, so
                        // the full size is rebuilt. With startPos 1000 and length 4000,
                        // totalFileSize becomes 5000, while the space check asks only for 5000 -
                        // 1000 = 4000 bytes.
                        contentLength += startPos;
                    }
                    totalFileSize = contentLength;
                    
                    if (downListener != null) {
                        downListener.notifyLength(totalFileSize);
                    }
                        
                    if (!ClearUtils.IsThereEnoughSpace(contentLength - startPos)) {
                        errorType = Error_NoEnoughSpace;
                        break;
                    }
                }else {
                    totalFileSize = SIZE_UNKNOWN;
                    if (downListener != null) {
                        downListener.notifyLength(totalFileSize);
                    }
                }

                instream = new BufferedInputStream(entity.getContent());
                desFile = new RandomAccessFile(mDesF, "rw");
                if (contentLength > 0) {
                    desFile.setLength(contentLength);
                }
                // Writing starts at startPos, so bytes from an earlier partial download stay in
                // place. After a 200 reply startPos is 0 and the file is written from the start.
                desFile.seek(startPos);
                totalRead = 0L;
                while (true) {
                    // 通知外部决定是否需要继续
                    if (callback != null && !callback.willContinue(this)) {
                        errorType = Error_User_Cancel;
                        break;
                    }
                    int readCount = instream.read(downBuf.buffer);
                    if (readCount == -1) {
                        // An empty body is not a success: reaching end of stream with nothing read
                        // reports Error_StreamClosed. On success, totalFileSize becomes the bytes
                        // written plus startPos, replacing any advertised length.
                        if(totalRead > 0) {
                            success =  true;
                            if(startPos > 0) {
                                totalRead += startPos;
                            }
                            totalFileSize = totalRead;
                        }else {
                            errorType = Error_StreamClosed;
                        }
                        break;
                    } else {
                        desFile.write(downBuf.buffer, 0, readCount);

                        totalRead += readCount;
                        if (downListener != null) {
                            // Progress is reported as an absolute position in the file, not as the
                            // count of bytes read in this call.
                            downListener.notifyDone(startPos + totalRead);
                        }
                    }

                    // Checked after the write, so a stop through setCancel keeps the last chunk on
                    // disk and leaves success false and errorType unchanged.
                    if (mCancel.get() != false) {
                        break;
                    }
                }
            } catch (Exception e) {
                if (mDebugFlag != false) {
                    Log.e(LOG_TAG, "FileDowner occur unexpected error: " + e.getMessage());
                }
                e.printStackTrace();
                // An exception leaves success false and errorType at its last value, normally
                // Error_Unknown.
                break;
            } finally {
                if (response != null) {
                    try {
                        consume(response.getEntity()); // 必须要释放资源
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpGet != null) {
                    // Aborted on every path after the entity is consumed, so the connection is not
                    // kept open for reuse; the Connection: close header asks the server for the
                    // same.
                    httpGet.abort();
                }
                try {
                    if (desFile != null) {
                        desFile.close();
                    }
                    if (instream != null) {
                        instream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns the buffer to the pool on every exit; downBuf must not be touched after
                // this line.
                downBuf.recycle();

                if (downListener != null) {
                    if (!success) {
                        downListener.notifyError(errorType);
                    }
                    // When a listener is set, notifyCompleted runs once per call to start,
                    // including early cancels and exceptions; on failure notifyError comes first.
                    downListener.notifyCompleted(this, success, errorType);
                }
            }
        } while (false);

        return success;
    }

    public interface DownListener {
        public void notifyLength(long length);
        public void notifyDone(long sum);
        public void notifyError(int err);
        public void notifyCompleted(FileDowner downer, boolean success, int err);
    }

    public interface DownCallback {
        /**
         * Returning false stops the download with Error_User_Cancel. It is called on the thread
         * running start, up to once before each read.
         */
        public boolean willContinue(FileDowner downer);
    }

    // Pooled read buffer shared between downloads.
    static class DownBuffer {

        private static final int BUFFER_SIZE = 32768;

        /**
         * At most ten idle buffers are kept; recycling when the pool already holds ten leaves the
         * buffer to the garbage collector.
         */
        private static final int MAX_POOL_SIZE = 10;
        
        private static DownBuffer mPool;
        private static Object mPoolSync = new Object();
        private static int mPoolSize = 0;
        
        private DownBuffer() {
            buffer = new byte[BUFFER_SIZE];
        }


        /**
         * Pops the head of a singly linked free list under mPoolSync and falls back to a fresh 32
         * KB buffer when the list is empty; the allocation happens outside the lock.
         */
        public static DownBuffer obtain() {
            synchronized (mPoolSync) {
                if (mPool != null) {
                    DownBuffer pooled = mPool;
                    mPool = pooled.next;
                    pooled.next = null;
                    mPoolSize--;
                    return pooled;
                }
            }
            return new DownBuffer();
        }

        public void recycle() {
            synchronized (mPoolSync) {
                if (mPoolSize < MAX_POOL_SIZE) {
                    // Pushes this buffer onto the list head, so the most recently released buffer
                    // is the next one handed out.
                    next = mPool;
                    mPool = this;
                    mPoolSize++;
                }
            }
        }

        public byte[] buffer;
        private DownBuffer next;
    }
}
