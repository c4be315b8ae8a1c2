/*
 * Holds a cache failure code and exception, and prints the code's name through the shared cache
 * error lookup.
 */
package app.core;

public final class CacheError {
    public final int code;
    public final Exception exception;

    /**
     * This constructor always leaves the exception null, so toString prints "null" for it.
     */
    public CacheError(int code) {
        this.code = code;
        exception = null;
    }

    @Override
    public final String toString() {
        return "Chartboost CacheError: " + AdErrorCodes.cacheErrorName(code) + " with exception " + exception;
    }
}
