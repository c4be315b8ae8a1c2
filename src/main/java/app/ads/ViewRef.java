/*
 * Weak reference to a View, so holding it doesn't stop the view from being garbage collected.
 */
package app.ads;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {
    public ViewRef(View view) {
        super(view);
    }
}
