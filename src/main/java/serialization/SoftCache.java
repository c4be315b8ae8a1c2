package serialization;

import kotlin.jvm.functions.Function0;

import java.lang.ref.SoftReference;

/**
 * A cache which can be filled lazily via [getOrCreate] method.
 * Stored values are kept by SOFT reference and thus can be GC-ed
 * if memory is needed.
 */
public final class SoftCache<T> {
    public volatile SoftReference<T> reference = new SoftReference<T>(null);

    /**
     * Synchronized so concurrent callers never both run the factory for one empty slot. After GC
     * clears the value, or if the factory returned null, the next call runs the factory again.
     */
    public final synchronized T getOrCreate(Function0<? extends T> factory) {
        T value = reference.get();
        if (value != null) return value;
        value = factory.invoke();
        reference = new SoftReference<T>(value);
        return value;
    }
}
