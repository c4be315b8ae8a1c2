/*
 * Holds shared shape constants built with `TypeScale`: a Material `Shapes` set with corner radii
 * 4, 4 and 0, and a shape rounded only at the top, also exposed as `dialogShape`.
 */
package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material.Shapes;

public final class DefaultDimens {
    public static final Shapes defaultPadding = new Shapes(TypeScale.corners(4), TypeScale.corners(4),  TypeScale.corners(0));
    public static final RoundedCornerShape defaultSpacing = TypeScale.topCorners(24);
    /** The rounded-top shape under the name the dialogs use. */
    public static final RoundedCornerShape dialogShape = defaultSpacing;
}
