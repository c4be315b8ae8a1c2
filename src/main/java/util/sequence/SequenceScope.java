/*
 * Abstract base declaring two methods that take a continuation: one for a single value, one for an
 * iterator of T.
 */
package util.sequence;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Iterator;

public abstract class SequenceScope<T> {
   public abstract Object yieldAll(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);

   public abstract void yieldValue(Object value, Continuation continuation);
}
