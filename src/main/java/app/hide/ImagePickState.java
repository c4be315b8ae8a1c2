/*
 * Holds a launcher that takes a Uri, set after construction, and an enabled flag fixed when the
 * object is built.
 */
package app.hide;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

public final class ImagePickState {
   public ActivityResultLauncher<Uri> uriPair;
   public final boolean enabled;

   public ImagePickState(boolean enabled) {
      this.enabled = enabled;
   }
}
