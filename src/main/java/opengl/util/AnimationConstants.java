/*
 * Holds the int constant NONE, equal to 0, which is set when the class is first loaded.
 */
package opengl.util;

import android.view.animation.AccelerateDecelerateInterpolator;

public final class AnimationConstants {
    public static final int NONE;

    static {
        NONE = 0;
        new AccelerateDecelerateInterpolator();
    }
}
