package activation;

import android.content.Context;

import coroutines.Continuation2;

public interface AdLoader {
    /**
     * Suspend-style: the Attribution is delivered through the continuation.
     */
    Object load(Context context, Continuation2<? super Attribution> continuation);
}
