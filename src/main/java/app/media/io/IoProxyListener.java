/*
 * Callbacks for proxied media transfers: supplies the IoProxy and an encryption flag, and receives
 * init, start, byte-count and end events.
 */
package app.media.io;

import proxy.IoProxy;

public interface IoProxyListener {
    IoProxy getIOProxy();

    int isEncrypt();

    void onBytesTransferred(boolean z, int i);

    void onTransferEnd(boolean z);

    void onTransferInit();

    void onTransferStart(boolean z, String str);
}
