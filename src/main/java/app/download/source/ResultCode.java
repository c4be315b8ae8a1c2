/*
 * Immutable pair of a numeric result code and its message text.
 */
package app.download.source;

public final class ResultCode {
    public final int code;
    public final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
