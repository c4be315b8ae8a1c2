/*
 * Disposal result that calls c() on the holder's current launcher when a() runs.
 */
package app.activityresult;

import androidx.compose.runtime.DisposableEffectResult;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;

public final class LauncherUnregisterObserver implements DisposableEffectResult {
   public final LauncherHolder holder;

   public LauncherUnregisterObserver(LauncherHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void a() {
      ActivityResultLauncher launcher = this.holder.launcher;
      Unit result;
      if(launcher != null) {
         launcher.c();
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      // If the holder's launcher was never set, disposal throws IllegalStateException, so the
      // launcher must be assigned before this observer is disposed.
      if(result == null) {
         throw new IllegalStateException("Launcher has not been initialized".toString());
      }
   }
}
