/*
 * Static pass-throughs to two framework calls: tappable-element insets on a WindowInsets builder
 * and a RenderNode's bounds, both API 29 or later.
 */
package app.media.scan;

import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

public final class WindowInsetsUtil {

    public static void setTappableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setNodePosition(RenderNode renderNode, int left, int top, int right, int bottom) {
        renderNode.setPosition(left, top, right, bottom);
    }
}
