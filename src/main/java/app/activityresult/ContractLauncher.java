/*
 * Launcher wrapper handed to callers. getContract reads the current contract from Compose state at
 * each call. launch forwards the input to the LauncherHolder, which delegates to whichever real
 * launcher it holds at that moment.
 */
package app.activityresult;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public final class ContractLauncher<I, O> extends ActivityResultLauncher<I> {
   public final State<ActivityResultContract<I, O>> contract;
   public final LauncherHolder<I> holder;

   public ContractLauncher(LauncherHolder holder, MutableState contract) {
      this.holder = holder;
      this.contract = contract;
   }

   @Override
   public final ActivityResultContract<I, O> getContract() {
      return this.contract.getValue();
   }

   @Override
   public final void launch(I input, ActivityOptionsCompat options) {
      // The options argument is dropped; only the input reaches the holder, which throws
      // IllegalStateException if its launcher is still unset.
      this.holder.launch(input);
   }

   /**
    * Calling unregister on this wrapper always throws. Unregistering happens through the holder's own
    * launcher.
    */
   @Override
   @Deprecated
   public final void unregister() {
      throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
   }
}
