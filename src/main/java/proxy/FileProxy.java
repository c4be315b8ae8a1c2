/*
 * Reads a local file through a RandomAccessFile opened read-only, mapping IoProxy calls directly
 * onto it. open must succeed first; while file is null, the read, seek, length and position calls
 * return -1. The position lives in the RandomAccessFile's own file pointer, so seek, read and
 * getPosition all act on the same pointer. A missing file is reported through getErrorCode as 704.
 */
package proxy;

import android.text.TextUtils;

import com.google.common.collect.c0_2;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import proxy.IoProxy;

public final class FileProxy implements IoProxy {
    public final String path;
    public String exception;
    public RandomAccessFile file;
    /**
     * Stays 0 unless open fails with a file-not-found exception.
     */
    public int errorCode = 0;
    public volatile boolean alive = true;

    public FileProxy(String path) {
        this.path = path;
    }

    @Override
    public final int open() {
        c0_2.f("FileProxyImpl", "proxy_open start");
        // An open file is reused, so a second open neither reopens the file nor resets errorCode.
        if (file != null) {
            return 0;
        }
        errorCode = 0;
        exception = null;
        try {
            file = new RandomAccessFile(path, "r");
            // close ran while the file was being opened, so the file is closed at once; open still
            // reports 0.
            if (!alive) {
                c0_2.g("FileProxyImpl", "proxy_open success, but isAlive false");
                file.close();
            } else {
                c0_2.f("FileProxyImpl", "proxy_open success");
            }
            return 0;
        } catch (Exception e) {
            exception = c0_2.i(e);
            // Only the exception text is checked: a text starting with the FileNotFoundException
            // class name sets 704, and any other failure leaves errorCode at 0.
            if (!TextUtils.isEmpty(exception) && exception.startsWith("java.io.FileNotFoundException")) {
                errorCode = 704;
            }
            e.printStackTrace();
            c0_2.f("FileProxyImpl", "proxy_open fail");
            return -1;
        }
    }

    @Override
    public final long read(ByteBuffer buffer, long offset, long size) {
        if (file == null) {
            return -1;
        }
        int readCount = -1;
        // Reads up to size bytes from the current file pointer into a temporary array and copies
        // only the bytes actually read. offset is not used, and the buffer needs room for those
        // bytes or put throws.
        int readSize = (int) size;
        byte[] data = new byte[readSize];
        try {
            readCount = file.read(data, 0, readSize);
            if (readCount <= 0) {
                c0_2.g("FileProxyImpl", "proxy_read read=" + readCount);
            } else {
                buffer.put(data, 0, readCount);
            }
        } catch (Exception e) {
            exception = c0_2.i(e);
            return -1;
        }
        return readCount;
    }

    @Override
    public final long readAt(long l, byte[] bArr, long j2) {
        try {
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                return (long) randomAccessFile.read(bArr, (int) 0, (int) j2);
            }
            return -1;
        } catch (Exception e) {
            this.exception = c0_2.i(e);
            return -1;
        }
    }

    @Override
    public final long getLength() {
        try {
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                // Length of the whole file on disk, whatever the current pointer.
                return randomAccessFile.length();
            }
            return -1;
        } catch (Exception e) {
            this.exception = c0_2.i(e);
            return -1;
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final long seek(long l) {
        try {
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                // RandomAccessFile allows seeking past the end, so the returned pointer equals l
                // even then; a negative l throws, which gives -1.
                randomAccessFile.seek(l);
                return this.file.getFilePointer();
            }
            return -1;
        } catch (Exception e) {
            this.exception = c0_2.i(e);
            return -1;
        }
    }

    @Override
    public final long getPosition() {
        try {
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                return randomAccessFile.getFilePointer();
            }
            return -1;
        } catch (Exception e) {
            this.exception = c0_2.i(e);
            return -1;
        }
    }

    @Override
    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final String getException() {
        return exception;
    }

    @Override
    public final int close() {
        c0_2.f("FileProxyImpl", "proxy_close");
        // Set first so that an open running on another thread closes what it opens.
        this.alive = false;
        try {
            RandomAccessFile randomAccessFile = this.file;
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            c0_2.f("FileProxyImpl", "proxy_close end");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            c0_2.g("FileProxyImpl", "proxy_close exception");
            return -1;
        }
    }

    @Override
    public final String getScheme() {
        return "file";
    }
}
