/*
 * Contract for an overlay that exposes its view and can be shown, hidden, updated and released.
 */
package app.mascot2;

import android.view.View;

public interface GestureOverlay {

    View getView();

    void show();

    void hide();

    void release();

    void update();
}
