/*
 * Holds a start failure code plus an optional exception, and prints them with the name from
 * StartErrorNames.
 */
package app.core;

public final class StartError {

    public final int code;
    public final Exception exception;

    public StartError(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    @Override
    public final String toString() {
        return "Chartboost StartError: " + StartErrorNames.nameOf(code) + " with exception " + this.exception;
    }
}
