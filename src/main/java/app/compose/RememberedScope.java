/*
 * Creates a RememberedCoroutineScope on the given context and passes it to composer.p before
 * returning it.
 */
package app.compose;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RememberedCoroutineScope;

import kotlin.coroutines.CoroutineContext;

public final class RememberedScope {
    public static RememberedCoroutineScope rememberBoundScope(CoroutineContext area, ComposerImpl composer) {
        RememberedCoroutineScope scope = new RememberedCoroutineScope(area);
        composer.p(scope);
        return scope;
    }
}
