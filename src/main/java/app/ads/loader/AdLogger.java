package app.ads.loader;

/**
 * Sink for ad loading diagnostics; every method takes plain strings.
 */
public interface AdLogger {

    void logTag(String tag);

    void logEvent(String event, String message);

    void logError(String error, String message);

    void logWarning(String warning, String exception);

    /** A debug line under a tag, logged as an event. */
    default void log(String tag, String message) {
        logEvent(tag, message);
    }

    /** The statistics SDK's own lines (native log callback, IPC provider), by level. */
    default void debug(String tag, String message) {
        logEvent(tag, message);
    }

    default void info(String tag, String message) {
        logEvent(tag, message);
    }

    default void warn(String message) {
        logWarning("Koi-", message);
    }

    default void error(String tag, String message) {
        logError(tag, message);
    }

}
