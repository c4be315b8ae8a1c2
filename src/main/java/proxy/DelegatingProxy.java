/*
 * Wraps another IoProxy and forwards each call to it unchanged, while reporting its own type 3 and
 * the scheme "musoio". With a null delegate, the calls that return a status, length or position
 * give -1, getErrorCode gives 0 and getException gives null.
 */
package proxy;

import java.nio.ByteBuffer;

import proxy.IoProxy;

public final class DelegatingProxy implements IoProxy {
    /**
     * May be null; every forwarding method checks it before each call.
     */
    public final IoProxy delegate;

    public DelegatingProxy(IoProxy ioProxy) {
        this.delegate = ioProxy;
    }

    @Override
    public final int open() {
        if (delegate != null) {
            return delegate.open();
        }
        return -1;
    }

    @Override
    public final long read(ByteBuffer byteBuffer, long position, long size) {
        if (delegate != null) {
            return delegate.read(byteBuffer, position, size);
        }
        return -1;
    }

    @Override
    public final long readAt(long l, byte[] bArr, long j2) {
        if (delegate != null) {
            return delegate.readAt(0, bArr, j2);
        }
        return -1;
    }

    @Override
    public final long getLength() {
        if (delegate != null) {
            return delegate.getLength();
        } else {
            return -1;
        }
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final long seek(long position) {
        if (delegate != null) {
            return delegate.seek(position);
        }
        return -1;
    }

    @Override
    public final long getPosition() {
        if (delegate != null) {
            return delegate.getPosition();
        } else {
            return -1;
        }
    }

    @Override
    public final int getErrorCode() {
        if (delegate != null) {
            return delegate.getErrorCode();
        } else {
            return 0;
        }
    }

    @Override
    public final String getException() {
        if (delegate != null) {
            return delegate.getException();
        } else {
            return null;
        }
    }

    @Override
    public final int close() {
        if (delegate != null) {
            // Closing is left entirely to the delegate, because this wrapper holds no resources of
            // its own.
            return delegate.close();
        }
        return -1;
    }

    @Override
    public final String getScheme() {
        return "musoio";
    }
}
