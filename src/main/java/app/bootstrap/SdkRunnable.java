/*
 * Runs a call chosen by mode and holds no other state: mode 0 calls J5.c, and any other mode calls
 * InMobiSdk.b.
 */
package app.bootstrap;

import com.inmobi.media.J5;
import com.inmobi.sdk.InMobiSdk;

public final class SdkRunnable implements Runnable {
    public final int mode;

    public SdkRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                J5.c();
                return;
            default:
                InMobiSdk.b();
                return;
        }
    }
}
