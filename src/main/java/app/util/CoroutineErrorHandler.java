/*
 * Coroutine exception handler that rethrows failures in debug mode and otherwise only logs them
 * under the AppScope tag.
 */
package app.util;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import app.compose.CommonUtilsKt;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler() {
        // Registering under the handler Key lets coroutine contexts find this element.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable throwable) {
        if (SettingsStore.INSTANCE.isDebugMode()) {
            throw sneakyThrow(throwable);
        }

        CommonUtilsKt.logDebug(context + " execute error,  throwable = " + throwable, "AppScope");
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Generic erasure makes the cast unchecked, so checked throwables escape without being
        // declared. The method never returns; its return type only lets callers write throw.
        throw (T) throwable;
    }
}
