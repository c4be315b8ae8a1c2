/*
 * Holds an A3 owner and four ints from construction. When the platform finishes loading an Icon's
 * drawable asynchronously, it passes them with that drawable to A3.a.
 */
package app.bootstrap;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import com.inmobi.media.A3;

public final class DrawableLoadedListener implements Icon.OnDrawableLoadedListener {
    public final A3 owner;
    public final int mode;
    public final int x;
    public final int y;
    public final int flags;

    public DrawableLoadedListener(A3 owner, int mode, int x, int y, int flags) {
        this.owner = owner;
        this.mode = mode;
        this.x = x;
        this.y = y;
        this.flags = flags;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        A3.a(owner, mode, x, y, flags, drawable);
    }
}
