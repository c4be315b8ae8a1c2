/*
 * Render target that forwards each left/right byte frame and its stop action to a WaveFrameUpdater
 * used as a three-argument callback, with an active flag that release clears.
 */
package app.cipher;

import app.visualizer.Renderer;
import app.visualizer2.WaveFrameUpdater;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class EncryptedBlockProcessor extends RenderTarget {

    public final Function3<byte[], byte[], Function0<Unit>, Unit> frameCallback;
    /**
     * Starts true, and only release sets it false. isReady and isActive both report it, and draw
     * does not check it itself.
     */
    public boolean active;

    public EncryptedBlockProcessor(WaveFrameUpdater updater, Renderer renderer) {
        super(renderer);
        // The updater is used as a three-argument function. The cast throws at construction if it
        // does not implement Function3.
        this.frameCallback = (Function3<byte[], byte[], Function0<Unit>, Unit>) (Function3) updater;
        this.active = true;
    }

    @Override // app.cipher.RenderTarget
    public final boolean isReady() {
        return this.active;
    }

    public final boolean isActive() {
        return this.active;
    }

    @Override // app.cipher.RenderTarget
    public final void release() {
        this.active = false;
    }

    @Override // app.cipher.RenderTarget
    public final void draw(byte[] leftData, byte[] rightData, RenderStopTask stopAction) {
        process(leftData, rightData, stopAction);
    }

    /**
     * Passes the three arguments on unchanged and ignores the callback's result.
     */
    public final void process(byte[] leftData, byte[] rightData, RenderStopTask stopAction) {
        this.frameCallback.m(leftData, rightData, stopAction);
    }
}
