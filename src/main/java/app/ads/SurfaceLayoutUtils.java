/*
 * Computes a letterboxed width and height for a SurfaceView from the content and bounds sizes, and
 * applies them to its layout params.
 */
package app.ads;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SurfaceLayoutUtils {
    // Scales the surface to fit the given bounds while keeping the content's aspect ratio, centered.
    public static final void fitSurfaceToAspect(SurfaceView surfaceView, int contentWidth, int contentHeight, int width, int height) {
        if (surfaceView == null) {
            return;
        }
        float targetWidth = (float) width;
        float widthRatio = targetWidth / ((float) contentWidth);
        float targetHeight = (float) height;
        float heightRatio = targetHeight / ((float) contentHeight);
        float contentAspect = ((float) contentWidth) / ((float) contentHeight);
        ViewGroup.LayoutParams currentParams = surfaceView.getLayoutParams();
        // Only FrameLayout params are edited; any other params type leaves the view unchanged.
        if (currentParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) currentParams;
            // The smaller ratio wins: 1920x1080 content in 1000x1000 bounds gives ratios 0.52 and
            // 0.93, so the width stays 1000 and the height becomes (int)(1000 / 1.778) = 562.
            if (widthRatio > heightRatio) {
                layoutParams.width = (int) (targetHeight * contentAspect);
                layoutParams.height = height;
            } else {
                layoutParams.width = width;
                layoutParams.height = (int) (targetWidth / contentAspect);
            }
            // 17 is Gravity.CENTER, which centers the fitted surface in the leftover space.
            layoutParams.gravity = 17;
            surfaceView.setLayoutParams(layoutParams);
        }
    }
}
