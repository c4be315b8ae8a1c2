package app.activityresult;

import androidx.compose.runtime.r1_2;
import androidx.compose.runtime.x3_2;

import app.back.t_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackCallbackHandler extends t_2 {
   public final x3_2<Function0<Unit>> onBack;

   public BackCallbackHandler(boolean enabled, r1_2 onBack) {
      super(enabled);
      this.onBack = onBack;
   }

   /**
    * The state is read at the moment b runs, so the latest stored lambda is called, not the one
    * from construction.
    */
   @Override
   public final void b() {
      ((Function0)this.onBack.getValue()).invoke();
   }
}
