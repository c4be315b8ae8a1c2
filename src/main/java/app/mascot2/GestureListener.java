package app.mascot2;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface GestureListener {
    /**
     * onScroll gets only the touch point, not the events; onDraw lets a listener paint.
     */
    boolean onScroll(float x, float y);

    void onLongPress();

    void onShowPress();

    boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onSingleTapConfirmed(MotionEvent motionEvent);

    boolean onDoubleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onUp();

    void onDown();

    void onDraw(Canvas canvas);
}
