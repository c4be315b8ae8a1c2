/*
 * Touch listener that forwards each event to one of two targets depending on kind. Kind 0 casts
 * the target to InMobiAdActivity and calls its static b; any other kind casts it to e4_2 and calls
 * its b.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.e4_2;

public final class AdActivityTouchListener implements View.OnTouchListener {
  public final int kind;
  public final KeyEvent.Callback target;

  public AdActivityTouchListener(KeyEvent.Callback callback, int i) {
    this.kind = i;
    this.target = callback;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // The target must match kind, or the cast throws ClassCastException. The returned boolean
    // tells Android whether the event was consumed.
    switch (this.kind) {
      case 0:
        return InMobiAdActivity.b(
            (InMobiAdActivity) this.target, view, motionEvent);
      default:
        return e4_2.b(
            (e4_2) this.target, view, motionEvent);
    }
  }
}
