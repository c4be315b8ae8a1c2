/*
 * Holds a render callback, an atomic running flag that starts false, and a HandlerThread field
 * that the constructor leaves unset.
 */
package app.mascot2;

import android.os.HandlerThread;

import kotlin.Unit;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class RenderWorker {
    public final Function0<Unit> target;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public HandlerThread thread;

    public RenderWorker(Function0<Unit> target) {
        this.target = target;
    }
}
