/*
 * Runs a call with a stored index on an untyped target: mode 0 calls T1.x, and any other mode
 * calls s6_2.a.
 */
package app.bootstrap;

import com.inmobi.media.T1;
import com.inmobi.media.s6_2;

public final class ObjectRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int index;

    public ObjectRunnable(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int index = this.index;
        Object target = this.target;
        // The target must be of the class its mode names, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                T1.x((T1) target, index);
                return;
            default:
                s6_2.a((s6_2) target, index);
                return;
        }
    }
}
