/*
 * Coil target whose b callback converts the drawable to a painter through the share target and
 * posts it as a Loaded event; a and c ignore their drawables.
 */
package app.coil;

import android.graphics.drawable.Drawable;

public final class ImageRequestTarget implements coil.target.Target {

    public final ShareTarget shareTarget;

    public ImageRequestTarget(ShareTarget shareTarget) {
        this.shareTarget = shareTarget;
    }

    @Override
    public final void b(Drawable drawable) {
        androidx.compose.ui.graphics.painter.Painter image;
        ShareTarget shareTarget = this.shareTarget;
        // A null drawable still posts Loaded, carrying a null painter.
        if (drawable != null) {
            image = shareTarget.createBitmap(drawable);
        } else {
            image = null;
        }
        shareTarget.notifyEvent(new ShareTarget.EffectDetailEvent.Loaded(image));
    }

    @Override
    public final void c(Drawable drawable) {
    }

    @Override
    public final void a(Drawable drawable) {
    }
}
