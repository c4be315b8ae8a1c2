/*
 * Disposal result that, when a() runs, calls e() on the BackCallbackHandler it was built with.
 */
package app.activityresult;

import androidx.compose.runtime.DisposableEffectResult;

public final class BackCallbackObserver implements DisposableEffectResult {
   public final BackCallbackHandler backCallback;

   public BackCallbackObserver(BackCallbackHandler backCallback) {
      this.backCallback = backCallback;
   }

   @Override
   public final void a() {
      this.backCallback.e();
   }
}
