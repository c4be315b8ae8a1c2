/*
 * Holds a zero constant; loading the class builds and discards an HH:mm formatter.
 */
package app.util5;

import java.text.SimpleDateFormat;

public final class DateDefaults {
    public static final int zero = 0;

    static {
        new SimpleDateFormat("HH:mm");
    }
}
