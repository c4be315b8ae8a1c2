package app.hide;

import android.net.Uri;

import app.activityresult.ContractLauncher;

/**
 * enabled is fixed at construction. uriPair is assigned afterwards.
 */
public final class ImagePickState {
   public ContractLauncher<Uri, Uri> uriPair;
   public final boolean enabled;

   public ImagePickState(boolean enabled) {
      this.enabled = enabled;
   }
}
