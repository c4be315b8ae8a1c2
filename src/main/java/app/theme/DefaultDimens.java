package app.theme;

import material.ShapeSet;

import shape.CornerShapes;
import shape.NewsDao;

/**
 * Shared shape constants, built once when the class loads.
 */
public final class DefaultDimens {
    public static final ShapeSet defaultPadding = new ShapeSet(CornerShapes.of(4), CornerShapes.of(4),  CornerShapes.of(0));
    public static final NewsDao defaultSpacing = CornerShapes.ofCorners(24, 24, 0.0f, 0.0f, 12);
}
