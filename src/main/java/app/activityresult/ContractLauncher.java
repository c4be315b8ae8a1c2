package app.activityresult;

import androidx.compose.runtime.r1_2;
import androidx.compose.runtime.x3_2;

import g.b_2;
import h.a_2;
import ir.d_2;

public final class ContractLauncher<I, O> extends b_2<I> {
   public final x3_2<a_2<I, O>> contract;
   public final LauncherHolder<I> holder;

   public ContractLauncher(LauncherHolder holder, r1_2 contract) {
      this.holder = holder;
      this.contract = contract;
   }

   @Override
   public final a_2<I, O> a() {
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
   @d_2
   public final void c() {
      throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
   }
}
