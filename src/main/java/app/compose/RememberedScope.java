package app.compose;

import androidx.compose.runtime.j_2;
import androidx.compose.runtime.y2_2;

import kotlin.coroutines.CoroutineContext;

public final class RememberedScope {
    /**
     * A new scope is built on every call from the given context.
     */
    public static y2_2 rememberBoundScope(CoroutineContext area, j_2 composer) {
        y2_2 scope = new y2_2(area);
        composer.p(scope);
        return scope;
    }
}
