/*
 * Runs one B6 call with a key and value captured at construction, so the call can be queued and
 * run later: mode 0 calls B6.d.
 */
package app.bootstrap;

import com.inmobi.media.B6;

public final class TwoModeRunnable implements Runnable {
    public final int mode;
    public final B6 owner;
    public final String key;
    public final String value;

    public TwoModeRunnable(B6 owner, String key, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        B6 owner = this.owner;
        String value = this.value;
        String key = this.key;
        // Any mode other than 0, negative ones included, runs B6.f.
        switch (mode) {
            case 0:
                B6.d(owner, key, value);
                return;
            default:
                B6.f(owner, key, value);
                return;
        }
    }
}
