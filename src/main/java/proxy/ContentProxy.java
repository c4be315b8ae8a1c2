/*
 * Streams a content URI through an AssetFileDescriptor opened from the ContentResolver, serving it
 * through IoProxy's open, read, seek and close calls. open must succeed before reads do anything;
 * until then, and after closeInternal, the stream is null and the read, seek, length and position
 * calls return -1. The position is kept in bytesRead, which counts from the start of the resource
 * because open adds the initial skip to it. A stream cannot be rewound, so a backward seek closes
 * and reopens at the new startPosition, while a forward seek just skips ahead.
 */
package proxy;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.google.common.collect.c0_2;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import proxy.IoProxy;

public final class ContentProxy implements IoProxy {
    public final String url;
    /**
     * Total resource length, or -1 when neither the descriptor nor the file channel gives one.
     */
    public long fileLength;
    /**
     * Absolute read position rather than bytes read since open, because open seeds it with the
     * start skip.
     */
    public long bytesRead;
    public final Context context;
    public AssetFileDescriptor fileDescriptor;

    public String exception;
    /**
     * Cleared by close; open checks it after opening and releases the stream if close ran in the
     * meantime.
     */
    public volatile boolean alive = true;
    public FileInputStream inputStream;
    /**
     * Where open positions the stream. seek sets it before reopening, and closeInternal resets it
     * to 0.
     */
    public long startPosition = 0L;

    public ContentProxy(Context ctx, String src) {
        url = src;
        context =ctx;
    }


    @Override
    public final int open() {
        c0_2.j("ContentProxyImpl", "proxy_open startPosition:" + startPosition);
        // An already open stream is kept as it is, so repeated opens do nothing until
        // closeInternal clears inputStream.
        if (inputStream != null) {
            return 0;
        }
        exception = null;
        fileLength = 0;
        bytesRead = 0;

        Uri parse = Uri.parse(url);
        ContentResolver contentResolver = this.context.getContentResolver();

        AssetFileDescriptor afd = null;
        try {
            afd = contentResolver.openAssetFileDescriptor(parse, "r");
        } catch (java.lang.Exception e) {
            exception = c0_2.i(e);
        }
        // Both a null descriptor and a thrown exception end here; in the second case the exception
        // text stays in exception for getException.
        if (afd == null) {
            return -1;
        }
        this.fileDescriptor = afd;
        this.inputStream = new FileInputStream(this.fileDescriptor.getFileDescriptor());
        long offset = afd.getStartOffset();
        long skip = 0;
        try {
            // The descriptor may cover a slice of a larger file that begins at getStartOffset, so
            // the skip adds that offset and then subtracts it to leave the distance within the
            // slice: with offset 512 and startPosition 100, 612 bytes are skipped and skip is 100.
            skip = inputStream.skip(startPosition + offset) - offset;
        }catch (Exception e){
            exception = c0_2.i(e);
        }
        // A short skip means the requested start was not reached, so the stream is closed rather
        // than served from the wrong place.
        if (skip != startPosition) {
            c0_2.g("ContentProxyImpl", "proxy_open success, but start position change");
            closeInternal();
            return -1;
        }
        bytesRead += skip;
        long declaredLength = afd.getLength();
        fileLength = declaredLength;
        // -1 is AssetFileDescriptor's value for an unknown length, so the file channel's size is
        // tried instead.
        if (declaredLength == -1) {
            try {
                FileChannel fileChannel = inputStream.getChannel();
                long size = fileChannel.size();
                if (size == 0) {
                    size = -1;
                } else {
                    // Converts the channel size into a length counted from the start of the
                    // resource: size 1000 with the channel at 300 after a 300-byte skip gives 1000
                    // - 300 + 300 = 1000. A size of 0 is treated as unknown.
                    size = size - fileChannel.position() + skip;
                }
                fileLength = size;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            fileLength = declaredLength;
        }
        exception = null;
        // close ran while the open was in progress, so the stream is released. open still returns
        // 0, and later calls see a null stream and return -1.
        if (!alive) {
            c0_2.g("ContentProxyImpl", "proxy_open success, but slow");
            closeInternal();
        } else {
            c0_2.j("ContentProxyImpl", "proxy_open success, mFileLength=" + fileLength);
        }
        return 0;
    }

    @Override
    public final long read(ByteBuffer byteBuffer, long position, long size) {
        if (inputStream == null) {
            return -1;
        }
        byte[] bArr;
        int n;
        // The whole request goes through a new array of size bytes, and the buffer needs room for
        // the bytes read or put throws BufferOverflowException. position is not used: reading
        // continues from wherever the stream is.
        int readlen = (int) size;
        bArr = new byte[readlen];
        try {
            int read = inputStream.read(bArr, 0, readlen);
            n = read;
             // 0 or -1 is passed back to the caller unchanged, and bytesRead is left as it is.
             if (read <= 0) {
                c0_2.g("ContentProxyImpl", "proxy_read read=" + read);
            } else {
                bytesRead += read;
                byteBuffer.put(bArr, 0, read);
            }
        } catch (Exception e) {
            exception = c0_2.i(e);
            n = -1;
        }
        return n;
    }

    @Override
    public final long readAt(long l, byte[] bArr, long j2) {
        if (this.inputStream == null) {
            return -1;
        }
        try {
            int read = this.inputStream.read(bArr, (int) 0, (int) j2);
            if (read <= 0) {
                c0_2.g("ContentProxyImpl", "proxy_read read=" + read);
            } else {
                this.bytesRead += read;
            }
            return read;
        } catch (Exception e) {
            this.exception = c0_2.i(e);
            return -1;
        }
    }

    @Override
    public final long getLength() {
        if (inputStream != null) {
            return fileLength;
        } else {
            return -1;
        }
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final long seek(long l) {
        c0_2.j("ContentProxyImpl", "proxy_lseek position:" + l);
        if (this.inputStream == null) {
            return -1;
        }
        // Both values are absolute positions, because bytesRead includes the start skip.
        long position = getPosition();
        if (l == position) {
            return position;
        }
        FileInputStream fileInputStream = this.inputStream;
        if (fileInputStream != null) {
            if (l > position) {
                long j3 = l - position;
                long skip = 0;
                try {
                    skip =  fileInputStream.skip(j3);
                }catch (Exception e){
                    exception = c0_2.i(e);
                }
                this.bytesRead += skip;
                // A short skip, such as one that runs past the end of the data, returns -1 even
                // though the stream has moved and bytesRead counts the part that was skipped.
                if (skip != l - position) {
                    return -1L;
                }
                return getPosition();
            }
        }
        // backward seek: reopen the stream at the new start position
        closeInternal();
        // Set after closeInternal, which resets startPosition to 0; in the reverse order the
        // stream would reopen at the start.
        this.startPosition = l;
        if (open() == 0) {
            return getPosition();
        }
        return -1L;
    }

    @Override
    public final long getPosition() {
        if (this.inputStream != null) {
            return this.bytesRead;
        }
        return -1;
    }

    @Override
    public final int getErrorCode() {
        return 0;
    }

    @Override
    public final String getException() {
        return this.exception;
    }

    @Override
    public final int close() {
        // Cleared before closing so that an open running on another thread can see it and release
        // what it opened.
        this.alive = false;
        return closeInternal();
    }

    @Override
    public final String getScheme() {
        return "content";
    }


    /**
     * Closes the stream and then the descriptor, printing any failure, and resets the position
     * fields so the next open starts clean. It returns -1 only when closing the stream throws, and
     * the cleanup in finally runs in that case too.
     */
    public final int closeInternal() {
        c0_2.j("ContentProxyImpl", "closeInternal start");
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            this.inputStream = null;
            try {
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.fileDescriptor = null;
            }
            this.startPosition = 0L;
            this.fileLength = 0;
            this.bytesRead = 0;
        }
        c0_2.j("ContentProxyImpl", "closeInternal end");
        return 0;
    }

}
