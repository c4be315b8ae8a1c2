/*
 * Contract for a suspended computation: it exposes its context and takes the result through
 * resumeWith.
 */
package coroutines;

public interface Continuation2<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
