/*
 * Probes once, at class initialization, whether java.lang.ClassValue loads. Any Throwable from the
 * lookup leaves classValueAvailable false.
 */
package serialization;

/**
 * Helper class to check ClassValue methods availability.
 */
public final class ClassValueSupport {
    static {
            boolean available = false;
            try {
                Class.forName("java.lang.ClassValue");
                available = true;
            } catch (Throwable t) { }
            classValueAvailable = available;
    }
    public static final boolean classValueAvailable;
}
