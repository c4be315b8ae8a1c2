/*
 * Serves a decrypted view of an encrypted media file as an InputStream, backed by an
 * EncryptedVideoReader that owns the RandomAccessFile and its EncryptIndex. The constructor opens
 * the file and reads the index. skip then seeks the file and sets the reader's bytesRemaining and
 * position. The read methods pass straight to the reader, and available and getTotalLength report
 * sizes from that same state. After close drops the reader, reads return 0, available returns 0
 * and skip returns its argument unchanged.
 */
package media.proxy;

import android.util.Log;

import app.log.Logger2;

import com.raldanor.ry.encrypt.EncryptIndex;

import app.decrypt.EncryptFileUtil;
import app.decrypt.EncryptedVideoReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class DecryptInputStream extends InputStream {

    public static final String TAG = ProxyServer.class.getSimpleName() + "_" + DecryptInputStream.class.getSimpleName();

    public EncryptedVideoReader decryptor;

    /**
     * One-byte scratch array so the single-byte read() goes through the same reader call as bulk
     * reads.
     */
    public final byte[] buffer = new byte[1];

    /**
     * pureAudioMode selects which section of the file skip and getTotalLength address: the audio
     * section when true, the video section otherwise.
     */
    public DecryptInputStream(String filePath, boolean pureAudioMode) throws IOException {
        decryptor = new EncryptedVideoReader(pureAudioMode);
        Logger2.d("a", "open filePath=" + filePath);
        decryptor.file = new RandomAccessFile(filePath, "r");
        decryptor.index = EncryptFileUtil.readIndex(decryptor.file);
    }

    @Override
    public int available() {
        Log.d(TAG, "available");
        if (decryptor == null) {
            return 0;
        }
        Logger2.info("a", "available bytesRemaining=" + decryptor.bytesRemaining);
        // available() must return an int, so large remainders are clamped; e.g. 3,000,000,000
        // remaining bytes reports Integer.MAX_VALUE.
        if (decryptor.bytesRemaining >= Integer.MAX_VALUE) {
            Log.d(TAG, "available Integer.MAX_VALUE=" + Integer.MAX_VALUE);
            return Integer.MAX_VALUE;
        }
        Logger2.info("a", "available bytesRemaining=" + decryptor.bytesRemaining);
        return (int) decryptor.bytesRemaining;
    }

    @Override
    public void close() throws IOException {
        Log.d(TAG, "close");
        if (decryptor != null) {
            Logger2.info("a", "close");
            // Closing the file and nulling both references makes a second close a no-op, so
            // closing here and again from ProxyServer's releaseStream does no harm.
            RandomAccessFile file = decryptor.file;
            if (file != null) {
                file.close();
                decryptor.file = null;
            }
            decryptor = null;
        }
    }

    /**
     * Only logs; no position is saved, and reset below restores nothing.
     */
    @Override
    public synchronized void mark(int readLimit) {
        Log.d(TAG, "mark " + readLimit);
    }

    @Override
    public int read() throws IOException {
        if (decryptor == null) {
            return 0;
        }
        int count = decryptor.read(buffer, 0, buffer.length);
        // Masking turns the signed byte into 0..255 so a data byte of 0xFF is not mistaken for the
        // -1 end-of-stream value.
        return count > 0 ? buffer[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return decryptor != null ? decryptor.read(buffer, 0, buffer.length) : 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return decryptor != null ? decryptor.read(buffer, offset, length) : 0;
    }

    @Override
    public synchronized void reset() {
        Log.d(TAG, "reset");
    }

    @Override
    public long skip(long byteCount) throws IOException {
        Log.d(TAG, "skip " + byteCount);
        if (decryptor != null) {
            EncryptIndex index = decryptor.index;
            if (index != null) {
                // Map the requested position onto the layout recorded in the index
                long offset;
                long total;
                // In audio mode the section starts after videoLen plus encryptVideoLen bytes; e.g.
                // videoLen 1000, encryptVideoLen 200 and byteCount 50 seek to 1250, with
                // bytesRemaining = audioAddLen - 50.
                if (decryptor.pureAudioMode) {
                    offset = index.getVideoLen() + decryptor.index.getEncryptVideoLen();
                    total = decryptor.index.getAudioAddLen();
                } else {
                    total = index.getVideoLen();
                    // In video mode positions below encryptVideoLen are shifted by videoLen, later
                    // ones map directly; with videoLen 1000 and encryptVideoLen 200, byteCount 100
                    // seeks to 1100 and byteCount 500 seeks to 500.
                    offset = byteCount < decryptor.index.getEncryptVideoLen() ? decryptor.index.getVideoLen() : 0L;
                }
                long target = offset + byteCount;
                RandomAccessFile file = decryptor.file;
                // The seek is clamped to the file length so a target past the end leaves the file
                // at its end.
                file.seek(target >= file.length() ? decryptor.file.length() : target);
                decryptor.bytesRemaining = total - byteCount;
            } else {
                // Without an index the file is addressed as-is: byteCount is the raw file offset.
                RandomAccessFile file = decryptor.file;
                file.seek(byteCount < file.length() ? byteCount : decryptor.file.length());
                decryptor.bytesRemaining = decryptor.file.length() - byteCount;
            }
            Logger2.info("a", "seek range=" + byteCount + " bytesRemaining=" + decryptor.bytesRemaining);
            decryptor.position = byteCount;
            // A request past the section's end gives a negative remainder; it is set to 0 and
            // position moves to the end of the file.
            if (decryptor.bytesRemaining < 0L) {
                decryptor.bytesRemaining = 0L;
                decryptor.position = decryptor.file.length();
            }
            byteCount = decryptor.position;
        }
        return byteCount;
    }

    public long getTotalLength() {
        long total = 0;
        if (decryptor != null) {
            EncryptIndex index = decryptor.index;
            if (index != null) {
                // Returns the size of the selected section, which DecryptRequestHandler uses for
                // Content-Range and Content-Length.
                total = !decryptor.pureAudioMode ? index.getVideoLen() : index.getAudioAddLen();
            } else {
                // 异常情况
                try {
                    total = decryptor.file.length();
                } catch (Exception e) {
                }
            }
        }
        return total;
    }
}
