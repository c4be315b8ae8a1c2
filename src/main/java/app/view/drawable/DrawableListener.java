/*
 * Callback contract for the stages of a Drawable: prepared, changed and cleared.
 */
package app.view.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableListener {

    void onDrawablePrepared(Drawable drawable);

    void onDrawableChanged(Drawable drawable);

    void onDrawableCleared(Drawable drawable);
}
