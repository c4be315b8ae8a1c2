/*
 * The content rectangle is rebuilt on each touch from the content view's position and size,
 * shifted by the padding's left and top. Touches inside it return false so other handling
 * continues. Outside touches are copied, and an up becomes ACTION_OUTSIDE. Before Android P the
 * copy is instead rewritten as a down placed beyond the window touch slop. The copy is then passed
 * to the dialog.
 */
package touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * Passes touches that fall outside the dialog's content bounds to
 * {@link Dialog#onTouchEvent(MotionEvent)}; touches inside the content are not consumed.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    @NonNull
    public final Dialog dialog;
    public final int touchSlop;
    public final int left;
    public final int top;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect padding) {
        this.dialog = dialog;
        left = padding.left;
        top = padding.top;
        final ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        // Scaled window slop, in pixels, used to place the rewritten event just off the window.
        touchSlop = configuration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        final View decor = v.findViewById(android.R.id.content);
        // Only the padding's left and top are used, so the width and height come from the content
        // view alone. For example, padding left 16 with content at x 0 and width 300 gives a
        // horizontal span of 16 to 316.
        final float left = this.left + decor.getLeft();
        final float right = left + decor.getWidth();
        final float top = this.top + decor.getTop();
        final float bottom = top + decor.getHeight();
        final RectF rect = new RectF(left, top, right, bottom);
        final float x = event.getX();
        final float y = event.getY();
        if (rect.contains(x, y)) {
            return false;
        }
        // obtain makes a separate event, so the rewrites below leave the original untouched.
        final MotionEvent newEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            newEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // before Android P the event is sent as a down just outside the window's touch slop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            newEvent.setAction(MotionEvent.ACTION_DOWN);
            // With a slop of 8 the point becomes (-9, -9), one pixel past the slop region around
            // the window's origin.
            newEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // Runs for every touch outside the rectangle, including downs and moves, not only ups.
        v.performClick();
        return dialog.onTouchEvent(newEvent);
    }
}
