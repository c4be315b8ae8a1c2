/*
 * Forwards each touch on the view to L7.a, whose result Android takes as whether the event was
 * consumed.
 */
package app.bootstrap;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.L7;

public final class TouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return L7.a(view, event);
    }
}
