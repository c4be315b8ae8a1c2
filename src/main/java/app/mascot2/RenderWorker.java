package app.mascot2;

import android.os.HandlerThread;

import ir.a0_2;

import java.util.concurrent.atomic.AtomicBoolean;

import functions.a_2;

public final class RenderWorker {
    public final a_2<a0_2> target;
    /**
     * running starts false; thread stays null until assigned outside the constructor.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public HandlerThread thread;

    public RenderWorker(RenderTask target) {
        this.target = target;
    }
}
