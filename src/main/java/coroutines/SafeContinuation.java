/*
 * Wraps a delegate continuation so that a result is accepted once, and so the suspending caller
 * can tell whether it finished synchronously. The result field starts UNDECIDED, and getOrThrow
 * and resumeWith race on it with compare-and-set. If resumeWith wins, the value is stored and
 * getOrThrow returns it, throwing a stored failure. If getOrThrow wins, the field moves to
 * COROUTINE_SUSPENDED, and the later resumeWith changes it to RESUMED and forwards the value to
 * the delegate. Any further resume throws "Already resumed".
 */
package coroutines;

import kotlin.Result;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation<T> implements Continuation2<T>, CoroutineStackFrame {
    public final Continuation2<T> delegate;
    /**
     * Holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED or the delivered result itself, and changes
     * only through RESULT_UPDATER compare-and-set after construction.
     */
    private volatile Object result;
    public static final AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> RESULT_UPDATER = (AtomicReferenceFieldUpdater) AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    /**
     * Seeds the state directly. Given COROUTINE_SUSPENDED, the first resumeWith skips storing and
     * goes straight to the delegate.
     */
    public SafeContinuation(CoroutineSingletons result, Continuation2 delegate) {
        this.delegate = delegate;
        this.result = result;
    }

    public final Object getOrThrow() {
        try {
            boolean z;
            Object obj = this.result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj == coroutineSingletons) {
                AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> atomicReferenceFieldUpdater = RESULT_UPDATER;
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                while (true) {
                    // Retries the swap only while the field still reads UNDECIDED; any other value
                    // means resumeWith got there first.
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, coroutineSingletons2)) {
                        z = true;
                        break;
                    } else if (atomicReferenceFieldUpdater.get(this) != coroutineSingletons) {
                        z = false;
                        break;
                    }
                }
                if (z) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                // Re-reads the field because a concurrent resumeWith has just stored its value
                // here.
                obj = this.result;
            }
            // RESUMED means the value has already gone to the delegate, so the caller is told it
            // suspended.
            if (obj == CoroutineSingletons.RESUMED) {
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
            } else if (obj instanceof Result.Failure2) {
                // Thrown inside the try, so the catch rethrows it unchanged through sneakyThrow,
                // checked exception types included.
                throw ((Result.Failure2) obj).exception;
            }
            return obj;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.CoroutineStackFrame
    public CoroutineStackFrame getCallerFrame() {
        Continuation2<T> continuation2 = this.delegate;
        if (!(continuation2 instanceof CoroutineStackFrame)) {
            continuation2 = null;
        }
        return (CoroutineStackFrame) continuation2;
    }

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override // kotlin.coroutines.Continuation
    public void resumeWith(Object obj) {
        boolean z2;
        // Loops so that if the field changes between the read and the swap, for example because
        // getOrThrow suspends meanwhile, the new state is handled on the next pass.
        while (true) {
            Object obj2 = this.result;
            boolean z3 = false;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj2 == coroutineSingletons) {
                AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> atomicReferenceFieldUpdater = RESULT_UPDATER;
                while (true) {
                    // Nobody has suspended yet, so the value is parked for getOrThrow to return
                    // instead of resuming the delegate.
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, obj)) {
                        z3 = true;
                        break;
                    } else if (atomicReferenceFieldUpdater.get(this) != coroutineSingletons) {
                        break;
                    }
                }
                if (z3) {
                    return;
                }
            } else {
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Apart from UNDECIDED and COROUTINE_SUSPENDED, the field can only be RESUMED or a
                // stored value, and both mean a result was already delivered.
                if (obj2 != coroutineSingletons2) {
                    throw new IllegalStateException("Already resumed");
                }
                AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> atomicReferenceFieldUpdater2 = RESULT_UPDATER;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.RESUMED;
                while (true) {
                    if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineSingletons2, coroutineSingletons3)) {
                        z2 = true;
                        break;
                    } else if (atomicReferenceFieldUpdater2.get(this) != coroutineSingletons2) {
                        z2 = false;
                        break;
                    }
                }
                // Only the caller that wins the COROUTINE_SUSPENDED to RESUMED swap forwards the
                // value, so the delegate is resumed at most once.
                if (z2) {
                    this.delegate.resumeWith(obj);
                    return;
                }
            }
        }
    }

    public String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    /**
     * The usual entry point, which starts UNDECIDED so that getOrThrow and resumeWith decide the
     * outcome between them.
     */
    public SafeContinuation(Continuation2<? super T> delegate) {
        this.delegate = (Continuation2<T>) delegate;
        this.result = CoroutineSingletons.UNDECIDED;
    }

    // Rethrows a stored failure without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
