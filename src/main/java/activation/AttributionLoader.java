/*
 * Contract for a suspend function that loads an Attribution for a given context.
 */
package activation;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface AttributionLoader {
    Object load(Context context, Continuation<? super Attribution> continuation);
}
