/*
 * Streams an HTTP resource as a seekable byte source: each request starts at startPosition, and
 * the response body is read in sequence. openConnection runs the request on an executor thread and
 * blocks on lock until that task sets connected or close sets requestAbort. The task publishes its
 * connection only when startPosition and requestedEnd still match what it read and close has not
 * run. When the server ignores the range and answers 200, skipBytes discards the leading bytes
 * before the first read. A seek or a failed read closes the connection and sends a new request at
 * the target position, and after close, open, read and seek all return -1.
 */
package proxy;

import android.net.Uri;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.common.collect.c0_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import proxy.IoProxy;
import task.RunnableTask;
import wb.ExecutorHolder;
import wb.ThreadHolder;

public final class HttpProxy implements IoProxy {
    public final String url;
    /**
     * Absolute offset where the current request starts. seek and readAt write it before reopening,
     * and the connect task reads it.
     */
    public volatile long startPosition = 0L;
    /**
     * Bytes already discarded toward bytesToSkip.
     */
    public long skippedBytes;
    public InputStream inputStream;
    /**
     * Resource length counted from the start of the file, computed by the connect task from the
     * response headers.
     */
    public long contentLength;
    public HttpURLConnection connection;
    /**
     * Requested end of the range, -1 for an open-ended request; the connect task compares it again
     * before publishing its result.
     */
    public volatile long requestedEnd = -1;
    /**
     * Leading body bytes to discard: the start position when a 200 reply ignored the range,
     * otherwise 0.
     */
    public long bytesToSkip;
    /**
     * Body bytes expected after the skip, or -1 when there is no limit; readAt stops once
     * bytesRead reaches it.
     */
    public long bytesToRead;
    public int errorCode = 0;
    public String exception;
    /**
     * Set only by close and never cleared, so after close every open, read and seek returns -1.
     */
    public volatile boolean requestAbort = false;
    /**
     * True once the connect task has finished, whether or not it succeeded. openConnection waits
     * for it, and refuses to run again until seek or the retry path clears it.
     */
    public boolean connected = false;
    /**
     * Guards the shared counters and is the monitor that openConnection waits on.
     */
    public final Object lock = new Object();
    /**
     * Body bytes returned after the skip, so startPosition + bytesRead is the absolute position.
     */
    public long bytesRead;

    public HttpProxy(String src) {
        url = src;
    }

    @Override
    public final int open() {
        return openConnection();
    }

    @Override
    public final long read(ByteBuffer byteBuffer, long position, long size) {
        if (inputStream == null || !connected || requestAbort) {
            return -1;
        }
        byte[] bArr;
        long j;
        // Reads through a temporary array of size bytes by way of readAt, so the same skipping,
        // range limit and reconnects apply. The buffer must have room for the bytes read or put
        // throws. position is not used.
        bArr = new byte[(int) size];
        j = readAt(0, bArr, size);
        if (j > 0) {
            byteBuffer.put(bArr, 0, (int) j);
        }
        return j;
    }

    @Override
    public final long readAt(long l, byte[] bArr, long j2) {
        if (inputStream == null || !connected || requestAbort) {
            return -1;
        }
        // Captured before reading so that a reconnect resumes at the absolute offset where the
        // failed read started.
        long position = getPosition();

        // Retry budget: an IOException triggers reconnect attempts that draw on this count, and
        // after a successful reopen the read is tried again until the count runs out.
        int count = 3;
        int read = -1;
        while (count >= 0) {
            try {
                // Any bytes before the start position are discarded first on every pass, because a
                // reconnect may need a fresh skip.
                skipBytes();
                if (requestAbort) {
                    return -1L;
                }
                int offset = (int) l;
                int size = (int) j2;
                read = -1;
                InputStream stream = inputStream;
                if (size != 0 && stream != null) {
                    if (bytesToRead != -1) {
                        // Bytes left in the expected body: with bytesToRead 4000 and bytesRead
                        // 3900, the read is capped at 100.
                        long tmpRd = bytesToRead - bytesRead;
                        if (tmpRd == 0) {
                            // requested range fully consumed
                            read = -1;
                        } else {
                            size = (int) Math.min(size, tmpRd);
                            read = stream.read(bArr, offset, size);
                            if (read == -1) {
                                if (bytesToRead != -1) {
                                    // The stream ended before the expected length. This is treated
                                    // as a broken connection and handled by the reconnect path
                                    // below.
                                    throw new EOFException();
                                }
                            } else {
                                bytesRead += read;
                            }
                        }
                    } else {
                        read = stream.read(bArr, offset, size);
                        if (read == -1) {
                            if (bytesToRead != -1) {
                                throw new EOFException();
                            }
                        } else {
                            bytesRead += read;
                        }
                    }
                } else {
                    // A zero-size request or a null stream gives 0 without touching the stream.
                    read = 0;
                }
                long currentTimeMillis = SystemClock.elapsedRealtime();
                // A zero or end-of-stream result is reported at most once every 5 seconds; either
                // way the count is returned.
                if (read <= 0 && currentTimeMillis - lastLogTime > 5000) {
                    c0_2.g("HttpProxyImpl", "proxy_read read=" + read + " offset=" + l + " size=" + j2);
                    lastLogTime = currentTimeMillis;
                    return read;
                }
                return read;
            } catch (IOException e) {
                this.exception = c0_2.i(e);
                // Each attempt closes and reopens at the captured position. closeInternal zeroes
                // startPosition, so it is set afterwards, and connected must be cleared or
                // openConnection would refuse to run.
                while (count != 0) {
                    // reconnect at the position where this read started
                    closeInternal();
                    this.startPosition = position;
                    this.bytesRead = 0L;
                    this.skippedBytes = 0L;
                    this.connected = false;
                    if (openConnection() == 0) {
                        break;
                    }
                    count--;
                }
                // Also counts the failed read itself, so the outer loop ends within the budget
                // even when reconnects succeed.
                count--;
            }
        }
        return -1;
    }

    public long lastLogTime;


    // discards the bytes the server sent before the requested start position
    public final void skipBytes() throws IOException {
        if (this.skippedBytes == this.bytesToSkip) {
            return;
        }
        AtomicReference<byte[]> ref = HttpProxy.sharedBuffer;
        // Takes the shared 4096-byte scratch array and leaves null behind, so a thread skipping at
        // the same moment allocates its own. The array is put back only when the skip completes;
        // after an exception, the next caller allocates a fresh one.
        byte[] tmp = ref.getAndSet(null);
        if (tmp == null) {
            tmp = new byte[4096];
        }
        while (this.skippedBytes != this.bytesToSkip) {
            // Reads in chunks no larger than the array: 10000 bytes to skip are read as 4096, 4096
            // and then 1808.
            int read = this.inputStream.read(tmp, 0, (int) Math.min(this.bytesToSkip - this.skippedBytes, tmp.length));
            // An interrupt aborts the skip as an IOException, which readAt handles like any other
            // read failure.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            if (read != -1) {
                this.skippedBytes += (long) read;
            } else {
                // The stream ended before the start position was reached.
                throw new EOFException();
            }
        }
        ref.set(tmp);
    }

    public final static AtomicReference<byte[]> sharedBuffer;

    static {
        sharedBuffer = new AtomicReference<>();
    }


    @Override
    public final long getLength() {
        if (connection != null) {
            // contentLength is the body length, plus the start position when the server honours
            // the range, which gives the whole resource length.
            return contentLength;
        } else {
            return -1;
        }
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final long seek(long l) {
        int openStatus;
        c0_2.j("HttpProxyImpl", "proxy_lseek:" + l);
        if (this.inputStream == null || this.requestAbort) {
            c0_2.g("HttpProxyImpl", "proxy_lseek failed");
            return -1;
        }
        long position = getPosition();
        if (l == position) {
            return position;
        }
        // The HTTP body can only be read forward, so any change of position, forward or backward,
        // sends a new request at l. startPosition is set after closeInternal because closeInternal
        // zeroes it.
        closeInternal();
        this.startPosition = l;
        this.connected = false;
        openStatus = openConnection();
        if (openStatus != 0) {
            c0_2.g("HttpProxyImpl", "proxy_lseek failed");
            return -1;
        } else {
            c0_2.j("HttpProxyImpl", "proxy_lseek over");
            return getPosition();
        }
    }

    @Override
    public final long getPosition() {
        if (connection != null) {
            // Absolute offset: the request start plus the body bytes returned since then. Skipped
            // bytes are not counted, because they lie before startPosition.
            return startPosition + bytesRead;
        }
        return -1;
    }

    @Override
    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public final String getException() {
        return exception;
    }

    @Override
    public final int close() {
        // Set before closing so that a blocked openConnection leaves its wait and a connect task
        // still in flight discards its result.
        requestAbort = true;
        return closeInternal();
    }

    @Override
    public final String getScheme() {
        return "http";
    }

    public final int closeInternal() {
        c0_2.j("HttpProxyImpl", "closeInternal trace");
        // Wakes any thread waiting in openConnection so it can recheck connected and requestAbort.
        synchronized (lock) {
            lock.notifyAll();
        }
        int i = 0;
        try {
            // Every branch closes the stream the same way, whatever the expected length.
            if (inputStream != null && connection != null) {
                Pattern pattern = HttpConnections.contentRangePattern;
                if (bytesToRead < -1L) {
                    inputStream.close();
                } else if (bytesToRead == -1L) {
                    inputStream.close();
                } else {
                    inputStream.close();
                }
            }
            return i;
        } catch (Exception e) {
            i = -1;
        } finally {
            c0_2.j("HttpProxyImpl", "closeInternal all");
            // The connection and all counters are released in finally even when closing the stream
            // threw; -1 is returned in that case.
            if (connection != null) {
                HttpConnections.closeConnection(connection);
            }
            synchronized (lock) {
                inputStream = null;
                connection = null;
                // startPosition goes back to 0 here, so callers that reopen must set their target
                // position after calling this.
                startPosition = 0L;
                requestedEnd = -1L;
                bytesToSkip = 0L;
                bytesToRead = 0L;
                skippedBytes = 0L;
                bytesRead = 0L;
                contentLength = 0L;
            }
        }
        return i;
    }

    public final int openConnection() {
        // Refuses while a connection is held, after close, or after a finished attempt whose
        // connected flag nobody has reset; each case returns -1 without sending a request.
        if (connection != null || requestAbort || connected) {
            return -1;
        }

        // Clears the counters under lock so that a reader on another thread never sees values left
        // from the previous response.
        synchronized (lock) {
            errorCode = 0;
            exception = null;
            contentLength = 0L;
            bytesToRead = 0L;
            bytesRead = 0L;
            skippedBytes = 0L;
            bytesToSkip = 0L;
        }

        RunnableTask runnableTask = new RunnableTask(0){
            @Override
            public final void run() {
                // Takes a snapshot of the requested range; the result is published only if these
                // values still match at the end.
                long requestStartPosition = HttpProxy.this.startPosition;
                long requestEndPosition = HttpProxy.this.requestedEnd;
                c0_2.j("HttpProxyImpl", "connect:" + requestStartPosition);
                HttpURLConnection tmpConn;
                try {
                    tmpConn = HttpConnections.makeConnection(Uri.parse(url), requestStartPosition, requestEndPosition);
                } catch (Exception e) {
                    HttpProxy.this.exception = c0_2.i(e);
                    c0_2.j("HttpProxyImpl", "proxy_open makeConnection exception:" + HttpProxy.this.exception);
                    tmpConn = null;
                }
                long readLength = 0L;
                long contentOffset;
                if (tmpConn != null && !requestAbort) {
                    int responseCode;
                    try {
                        responseCode = tmpConn.getResponseCode();
                    } catch (IOException e) {
                        HttpConnections.closeConnection(tmpConn);
                        HttpProxy.this.exception = c0_2.i(e);
                        responseCode = 0;
                        tmpConn = null;
                    }
                    // Any status outside 2xx is kept as errorCode, and the connection is dropped.
                    if (tmpConn != null && (responseCode < 200 || responseCode > 299)) {
                        HttpProxy.this.errorCode = responseCode;
                        HttpConnections.closeConnection(tmpConn);
                        c0_2.j("HttpProxyImpl", "proxy_open responseCode=" + responseCode);
                        tmpConn = null;
                    }
                    // a full response to a ranged request: skip up to the start position
                    if (responseCode == 200 && requestStartPosition != 0) {
                        contentOffset = requestStartPosition;
                    } else {
                        contentOffset = 0L;
                    }
                } else {
                    contentOffset = 0L;
                }
                InputStream tmpInputStream;
                long fileLength;
                if (tmpConn != null && !requestAbort) {
                    Pattern pattern = HttpConnections.contentRangePattern;
                    String contentLengthHeader = tmpConn.getHeaderField("Content-Length");
                    long contentLocalLength = -1;
                    if (!TextUtils.isEmpty(contentLengthHeader)) {
                        try {
                            contentLocalLength = Long.parseLong(contentLengthHeader);
                        } catch (NumberFormatException e) {
                            c0_2.g("HttpConnection", "Unexpected Content-Length [" + contentLengthHeader + "]");
                        }
                    }
                    String contentRangeHeader = tmpConn.getHeaderField("Content-Range");
                    if (!TextUtils.isEmpty(contentRangeHeader)) {
                        label170:
                        {
                            Matcher matcher = HttpConnections.contentRangePattern.matcher(contentRangeHeader);
                            if (matcher.find()) {
                                try {
                                    long start = Long.parseLong(matcher.group(1));
                                    long end = Long.parseLong(matcher.group(2));
                                    // Groups 1 and 2 are read as the first and last byte, both
                                    // inclusive: first 1000 and last 4999 give 4000 bytes.
                                    long expectedContentLength = end - start + 1;
                                    // A missing or unparseable Content-Length is replaced by the
                                    // range size, and a Content-Length that disagrees with it is
                                    // replaced by the larger of the two.
                                    if (contentLocalLength < 0) {
                                        contentLocalLength = expectedContentLength;
                                        break label170;
                                    }
                                    if (contentLocalLength == expectedContentLength) {
                                        break label170;
                                    }

                                    try {
                                        c0_2.v("HttpConnection", "Inconsistent headers [" + contentLengthHeader + "] [" + contentRangeHeader + "]");
                                        contentLocalLength = Math.max(contentLocalLength, expectedContentLength);
                                        break label170;
                                    } catch (NumberFormatException ex) {
                                    }
                                } catch (NumberFormatException ignored) {

                                }
                                c0_2.g("HttpConnection", "Unexpected Content-Range [" + contentRangeHeader + "]");
                            }
                        }
                    }
                    // Turns the body length into the resource length. A 206 for start 1000 with
                    // 4000 bytes gives 1000 - 0 + 4000 = 5000, and a 200 with 5000 bytes and
                    // offset 1000 gives 1000 - 1000 + 5000 = 5000.
                    fileLength = requestStartPosition - contentOffset + contentLocalLength;
                    String contentEncodingHeader = tmpConn.getHeaderField("Content-Encoding");
                    boolean isZipped = "gzip".equalsIgnoreCase(contentEncodingHeader);

                    // For a plain open-ended request, the bytes to read are the body minus the
                    // skipped prefix, such as 5000 - 1000 = 4000 in the 200 case, and an unknown
                    // length gives -1. A gzip body, whose Content-Length counts compressed bytes,
                    // or a bounded range uses requestEndPosition instead, where -1 means no limit.
                    if (!isZipped && requestEndPosition == -1) {
                        if (contentLocalLength != -1) {
                            readLength = contentLocalLength - contentOffset;
                        } else {
                            readLength = -1;
                        }
                    } else {
                        readLength = requestEndPosition;
                    }
                    c0_2.j("HttpProxyImpl", "proxy_open startPosition:" + requestStartPosition
                            + "     mFileLength=" + fileLength + "   bytesToSkip:" + contentOffset + " bytesToRead:" + readLength);
                    tmpInputStream = null;
                    try {
                        tmpInputStream = tmpConn.getInputStream();
                        // GZIPInputStream reads the gzip header when it is built, so a bad header
                        // fails here and the connection is dropped.
                        if (isZipped) {
                            tmpInputStream = new GZIPInputStream(tmpInputStream);
                        }
                    } catch (IOException e) {
                        HttpConnections.closeConnection(tmpConn);
                        HttpProxy.this.exception = c0_2.i(e);
                        c0_2.j("HttpProxyImpl", "proxy_open getInputStream exception:" + HttpProxy.this.exception);
                        tmpConn = null;
                    }
                } else {
                    tmpInputStream = null;
                    fileLength = 0L;
                }
                synchronized (lock) {
                    // accept the result only if no seek or close happened meanwhile
                    if (tmpConn != null && requestEndPosition == requestedEnd && startPosition == requestStartPosition && !requestAbort) {
                        bytesToSkip = contentOffset;
                        bytesToRead = readLength;
                        contentLength = fileLength;
                        HttpProxy.this.connection = tmpConn;
                        inputStream = tmpInputStream;
                        errorCode = 0;
                        connected = true;
                        lock.notifyAll();
                    } else {
                        // Handles failures and stale results alike: whatever was opened is closed,
                        // and connected is still set so the waiting caller wakes and finds a null
                        // connection.
                        c0_2.g("HttpProxyImpl", "proxy_open fail or slow, RequestAbort:" + requestAbort);
                        if (tmpConn != null) {
                            HttpConnections.closeConnection(tmpConn);
                        }
                        if (tmpInputStream != null) {
                            try {
                                tmpInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // A stale but working connection clears the exception, so only real
                        // failures leave one to report.
                        if (tmpConn != null) {
                            HttpProxy.this.exception = null;
                        }
                        HttpProxy.this.connection = null;
                        inputStream = null;
                        connected = true;
                        lock.notifyAll();
                    }
                }
            }
        };
        HandlerThread handlerThread = ThreadHolder.handlerThread;
        // The request runs on the executor while this thread blocks below until the task or close
        // signals lock.
        ExecutorHolder.executor.execute(runnableTask);

        synchronized (lock) {
            // The loop guards against spurious wakeups; an interrupt stops the wait and leaves the
            // outcome to the check below.
            while (!connected && !requestAbort) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        // connection is set only when the task published a current result, so its presence alone
        // decides success.
        if (connection != null) {
            return 0;
        }

        c0_2.g("HttpProxyImpl", "open failed");
        return -1;
    }
}
