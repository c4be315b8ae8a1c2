/*
 * Shared time constant: one week in seconds, 604800.
 */
package app.ads;

import java.util.concurrent.TimeUnit;

public interface TimeConstants {
    public static final int WEEK_IN_SECONDS = ((int) TimeUnit.DAYS.toSeconds(7));
}
