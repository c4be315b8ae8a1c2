/*
 * Runs one call on the U0 target it holds: mode 0 hands it to M0.a, and any other mode hands it to
 * U0.e, so only 0 is special.
 */
package app.bootstrap;

import com.inmobi.media.M0;
import com.inmobi.media.U0;

public final class UtilRunnable implements Runnable {
    public final int mode;
    public final U0 target;

    public UtilRunnable(U0 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        U0 target = this.target;
        switch (mode) {
            case 0:
                M0.a(target);
                return;
            default:
                U0.e(target);
                return;
        }
    }
}
