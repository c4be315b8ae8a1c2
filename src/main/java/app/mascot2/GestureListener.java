package app.mascot2;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface GestureListener {
    /**
     * onScroll gets only two distances, not the events; onDraw lets a listener paint.
     */
    boolean onScroll(float f, float f2);

    void onLongPress();

    void onShowPress();

    boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onSingleTapConfirmed(MotionEvent motionEvent);

    boolean onDoubleFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onUp();

    void onDown();

    void onDraw(Canvas canvas);
}
