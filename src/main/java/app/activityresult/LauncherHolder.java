/*
 * Mutable slot for a real launcher, filled by its owner; launch forwards to it and fails while the
 * slot is still null.
 */
package app.activityresult;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;

public final class LauncherHolder<I> {
   public ActivityResultLauncher<I> launcher;

   public final void launch(Object input) {
      ActivityResultLauncher<I> current = this.launcher;
      Unit result;
      if(current != null) {
         current.launch((I) input);
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      // result stays null only when launcher was null, so launching before assignment throws
      // instead of silently doing nothing.
      if(result == null) {
         throw new IllegalStateException("Launcher has not been initialized".toString());
      }
   }
}
