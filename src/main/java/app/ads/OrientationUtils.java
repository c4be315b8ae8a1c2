/*
 * Works out a device orientation from the display size and rotation, and tests an impression
 * activity's window background on API 26. getDeviceOrientation uses the size to tell portrait from
 * landscape right now, infers the natural orientation from the rotation, then picks the matching
 * ShareItem.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chartboost.sdk.view.CBImpressionActivity;

public final class OrientationUtils {
    public static final ShareItem getDeviceOrientation(Context context, DisplaySizeProvider sizeProvider) {
        ShareItem mask = ShareItem.LANDSCAPE;
        ShareItem portrait = ShareItem.PORTRAIT;
        if (context == null) {
            return portrait;
        }
        try {
            DisplaySize displaySize = sizeProvider.getSize();
            // "window" is Context.WINDOW_SERVICE; without a window manager or display, the
            // rotation counts as 0.
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            int rotation = display != null ? display.getRotation() : 0;
            int width = displaySize.width;
            int height = displaySize.height;
            // A square display can't decide, so the configuration does, where 2 is
            // ORIENTATION_LANDSCAPE.
            boolean isPortrait = width == height ? context.getResources().getConfiguration().orientation != 2 : width < height;
            // Whether the device's natural orientation is portrait, judged from the current rotation.
            boolean naturalPortrait = rotation != 0 && rotation != 2 ? !isPortrait : isPortrait;
            // For example, 1000x2000 at rotation 0 is natural portrait and returns PORTRAIT, and
            // 2000x1000 at rotation 1 is also natural portrait and returns LANDSCAPE_LEFT.
            if (naturalPortrait) {
                if (rotation == 1) {
                    return ShareItem.LANDSCAPE_LEFT;
                }
                if (rotation == 2) {
                    return ShareItem.PORTRAIT_REVERSE;
                }
                if (rotation == 3) {
                    return ShareItem.LANDSCAPE_RIGHT;
                }
                mask = portrait;
            } else if (rotation != 0) {
                if (rotation == 1) {
                    mask = ShareItem.PORTRAIT_LEFT;
                } else if (rotation == 2) {
                    mask = ShareItem.LANDSCAPE_REVERSE;
                } else if (rotation == 3) {
                    mask = ShareItem.PORTRAIT_RIGHT;
                }
            }
            return mask;
        } catch (Exception e) {
            AdLogger.error("Cannot getOrientation", e);
            return mask;
        }
    }
    // True on API 26 with a target above 26, unless the decor view's background is fully opaque.
    public static final boolean hasOpaqueBackground(CBImpressionActivity activity) {
        if (Build.VERSION.SDK_INT != 26 || activity.getApplicationInfo().targetSdkVersion <= 26) {
            return false;
        }
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                Drawable background = decorView.getBackground();
                // A missing window, decor view or background counts as not opaque and falls
                // through to true; 255 is full alpha.
                if (background != null && background.getAlpha() == 255) {
                    return false;
                }
            }
        }
        return true;
    }
}
