/*
 * Back-press callback whose enabled flag goes to the superclass and whose action is whatever
 * lambda onBack holds at call time.
 */
package app.activityresult;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.activity.OnBackPressedCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackCallbackHandler extends OnBackPressedCallback {
   public final State<Function0<Unit>> onBack;

   public BackCallbackHandler(boolean enabled, MutableState onBack) {
      super(enabled);
      this.onBack = onBack;
   }

   /**
    * b reads onBack afresh on every call, so a newly stored lambda takes effect without
    * re-registering this callback.
    */
   @Override
   public final void b() {
      ((Function0)this.onBack.getValue()).invoke();
   }
}
