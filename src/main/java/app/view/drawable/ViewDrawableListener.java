/*
 * Drawable callbacks that can also return the View they belong to.
 */
package app.view.drawable;

import android.view.View;

public interface ViewDrawableListener<T extends View> extends DrawableListener {

    T getView();
}
