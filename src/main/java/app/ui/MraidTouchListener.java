/*
 * Touch listener that forwards each event to one of two targets depending on kind. Kind 0 casts
 * the target to InMobiAdActivity and calls its static d; any other kind casts it to MRAIDAdWidget
 * and calls its static a.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.vungle.ads.internal.ui.view.MRAIDAdWidget;

public final class MraidTouchListener implements View.OnTouchListener {
  public final int kind;
  public final KeyEvent.Callback target;

  public MraidTouchListener(KeyEvent.Callback callback, int i) {
    this.kind = i;
    this.target = callback;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // The target must match kind, or the cast throws ClassCastException. The returned boolean
    // tells Android whether the event was consumed.
    switch (this.kind) {
      case 0:
        return InMobiAdActivity.d(
            (InMobiAdActivity) this.target, view, motionEvent);
      default:
        return MRAIDAdWidget.a(
            (MRAIDAdWidget) this.target, view, motionEvent);
    }
  }
}
