/*
 * Disposal result that calls e() on its RemovableCallback when a() runs.
 */
package app.activityresult;

import androidx.compose.runtime.DisposableEffectResult;

public final class ReleaseObserver implements DisposableEffectResult {
   public final RemovableCallback handler;

   public ReleaseObserver(RemovableCallback handler) {
      this.handler = handler;
   }

   @Override
   public final void a() {
      this.handler.e();
   }
}
