/*
 * MediaDataSource over a file whose first encrypted-length bytes of logical content are stored
 * starting at file offset videoLen. Reads below the encrypted length are redirected to videoLen
 * plus the position and decoded with decryptVideoChunk. Reads at or past that length come straight
 * from the same offset.
 */
package app.decrypt;

import android.annotation.TargetApi;
import android.media.MediaDataSource;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.IOException;
import java.io.RandomAccessFile;

@TargetApi(23)
public final class EncryptedMediaDataSource extends MediaDataSource {
    public final RandomAccessFile file;
    public final EncryptIndex index;

    public EncryptedMediaDataSource(EncryptIndex index, RandomAccessFile file) {
        this.index = index;
        this.file = file;
    }

    /**
     * Reports the index's videoLen as the size when an index exists, otherwise the raw file
     * length, otherwise 0.
     */
    @Override // android.media.MediaDataSource
    public final long getSize() throws IOException {
        EncryptIndex encryptIndex = this.index;
        if (encryptIndex != null) {
            return encryptIndex.getVideoLen();
        } else if (this.file != null) {
            return this.file.length();
        } else {
            return 0L;
        }
    }

    @Override // android.media.MediaDataSource
    public final int readAt(long pos, byte[] data, int offset, int length) throws IOException {
        if (this.file == null) {
            return 0;
        }
        if (this.index == null || pos >= this.index.getEncryptVideoLen()) {
            this.file.seek(pos);
            return this.file.read(data, offset, length);
        } else if (pos + length < this.index.getEncryptVideoLen()) {
            this.file.seek(this.index.getVideoLen() + pos);
            int readLen = this.file.read(data, offset, length);
            EncryptVideoUtil.decryptVideoChunk(this.index, data, offset, length);
            return readLen;
        } else {
            this.file.seek(this.index.getVideoLen() + pos);
            // For example, with an encrypted length of 1000 and a videoLen of 5000, pos 900 and
            // length 300 read 100 bytes at 5900 and decode them, then read 200 plain bytes from
            // offset 1000.
            int decodeLength = (int) (this.index.getEncryptVideoLen() - pos);
            int readLen2 = this.file.read(data, offset, decodeLength);
            EncryptVideoUtil.decryptVideoChunk(this.index, data, offset, decodeLength);
            if (readLen2 != decodeLength) {
                return readLen2;
            }
            this.file.seek(this.index.getEncryptVideoLen());
            int readLen3 = this.file.read(data, offset + decodeLength, length - decodeLength);
            return readLen2 + readLen3;
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }
}
