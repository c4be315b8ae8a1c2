/*
 * Runs one static v9_2 call on the target it holds: mode 0 calls v9_2.b, and every other mode,
 * negative ones included, calls v9_2.c.
 */
package app.bootstrap;

import com.inmobi.media.v9_2;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final v9_2 target;

    public DispatchRunnable(v9_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        v9_2 target = this.target;
        switch (mode) {
            case 0:
                v9_2.b(target);
                return;
            default:
                v9_2.c(target);
                return;
        }
    }
}
