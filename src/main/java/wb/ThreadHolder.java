package wb;

import android.os.HandlerThread;

/** The stream proxy's looper thread, started once on first use. */
public final class ThreadHolder {
    private ThreadHolder() {
    }

    public static final HandlerThread handlerThread = new HandlerThread("http-proxy");

    static {
        handlerThread.start();
    }
}
