/*
 * Disposable handle that cancels one callback posted on the owner's handler.
 */
package coroutine.dispatch;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerCancellation implements DisposableHandle {
    public final HandlerContext owner;
    public final Runnable callback;

    public HandlerCancellation(HandlerContext owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Disposing removes the callback from owner.handler, so it does not run if it is still queued.
     */
    @Override
    public void a() {
        owner.handler.removeCallbacks(callback);
    }
}
