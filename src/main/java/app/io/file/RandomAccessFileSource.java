/*
 * Exposes a RandomAccessFile as a SeekableSource by forwarding length, seek and both read forms
 * straight to it. Reads therefore continue from the file pointer that seek last set, and the file
 * is never closed here.
 */
package app.io.file;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessFileSource implements SeekableSource {
    public final RandomAccessFile file;

    public RandomAccessFileSource(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int read(byte[] bArr, int i, int i2) throws IOException {
        return file.read(bArr, i, i2);
    }

    @Override
    public void seek(long j) throws IOException {
        file.seek(j);
    }

    @Override
    public int read(byte[] bArr) throws IOException {
        return file.read(bArr);
    }
}
