/*
 * Returns the insets WindowInsets reports for the fixed type mask 128.
 */
package app.bootstrap;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsHelper {
    public static Insets getSystemGestureInsets(WindowInsets insets) {
        return insets.getInsets(128);
    }
}
