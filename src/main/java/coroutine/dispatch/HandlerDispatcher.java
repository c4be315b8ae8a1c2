/*
 * Base for main-thread coroutine dispatchers that also implement Delay; t forwards its time, block
 * and context unchanged to Delay.DefaultImpls.a and returns that handle.
 */
package coroutine.dispatch;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.DisposableHandle;

public abstract class HandlerDispatcher extends MainCoroutineDispatcher implements Delay {
    @Override
    public DisposableHandle t(long timeMillis, Runnable block, kotlin.coroutines.CoroutineContext context) {
        return Delay.DefaultImpls.a(timeMillis, block, context);
    }
}
