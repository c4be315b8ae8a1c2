package app.io.file;

import java.io.IOException;

/**
 * A readable file with a position that can be moved (RandomAccessFileSource over a
 * RandomAccessFile): the decrypt readers (TagBlockParser, NativeIndexStrategy) read through it.
 */
public interface SeekableSource {
    long length() throws IOException;

    int read(byte[] buffer, int offset, int count) throws IOException;

    void seek(long position) throws IOException;

    int read(byte[] buffer) throws IOException;
}
