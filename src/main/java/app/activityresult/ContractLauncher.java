package app.activityresult;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import kotlin.Deprecated;

public final class ContractLauncher<I, O> extends ActivityResultLauncher<I> {
   public final State<ActivityResultContract<I, O>> contract;
   public final LauncherHolder<I> holder;

   public ContractLauncher(LauncherHolder holder, MutableState contract) {
      this.holder = holder;
      this.contract = contract;
   }

   @Override
   public final ActivityResultContract<I, O> a() {
      return this.contract.getValue();
   }

   @Override
   public final void b(Object input) {
      // Delegates to the holder, which throws until its launcher is set.
      this.holder.launch(input);
   }

   /**
    * Calling c on this wrapper always throws. Unregistering happens through the holder's own
    * launcher.
    */
   @Override
   @Deprecated
   public final void c() {
      throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
   }
}
