/*
 * Holds a click failure code plus an optional exception, and prints them with the name from the
 * click error lookup.
 */
package app.core;

public final class ClickError {
    public final int code;
    public final Exception exception;

    public ClickError(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    @Override
    public final String toString() {
        return "Chartboost ClickError: " + UriUtils.clickErrorName(code) + " with exception " + this.exception;
    }
}
