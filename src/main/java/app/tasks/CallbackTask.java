/*
 * ScheduledTask whose getDelay runs the stored callback on every call and then returns -1.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackTask extends ScheduledTask {
   public final Function0<Unit> callback;

   public CallbackTask(String name, ht.e_2.c_2 callback) {
      super(name, true);
      this.callback = callback;
   }

   @Override
   public final long getDelay() {
      this.callback.invoke();
      return -1L;
   }
}
