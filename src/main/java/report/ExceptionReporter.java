package report;

/** Takes an exception of the player to report it (e.g. to a crash reporter). */
public interface ExceptionReporter {
    void report(Throwable throwable);
}
