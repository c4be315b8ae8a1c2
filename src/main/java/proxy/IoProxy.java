package proxy;

import java.nio.ByteBuffer;

/**
 * One opened media source that a player core reads through: a local file, a content:// uri, an
 * http url, or another proxy it delegates to. Calls return -1 on failure; getErrorCode and
 * getException tell why.
 */
public interface IoProxy {

    int open();

    long read(ByteBuffer buffer, long position, long size);

    long readAt(long position, byte[] buffer, long size);

    long getLength();

    /** The kind of source this proxy reads, e.g. 3 for a delegating proxy. */
    int getType();

    long seek(long position);

    long getPosition();

    int getErrorCode();

    String getException();

    int close();

    String getScheme();
}
