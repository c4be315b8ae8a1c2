/*
 * Maps start error codes 1 to 4 to their names, and fails with NullPointerException for any other
 * code.
 */
package app.core;

public final class StartErrorNames {

    public static String nameOf(int code) {
        if (code == 1) {
            return "INVALID_CREDENTIALS";
        } else if (code == 2) {
            return "NETWORK_FAILURE";
        } else if (code == 3) {
            return "SERVER_ERROR";
        } else if (code == 4) {
            return "INTERNAL";
        } else {
            throw null;
        }
    }
}
