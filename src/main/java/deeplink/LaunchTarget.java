/*
 * Launchable entry that reports whether it is enabled and its name, and launches from an Activity.
 */
package deeplink;

import android.app.Activity;

public interface LaunchTarget {

    boolean isEnabled();

    String getName();

    boolean launch(Activity activity);
}
