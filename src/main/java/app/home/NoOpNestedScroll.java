/*
 * Nested scroll connection whose hooks return fixed amounts, whatever the scroll source.
 */
package app.home;

import kotlin.coroutines.Continuation;
import lb.h_2;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

public final class NoOpNestedScroll implements NestedScrollConnection {
   @Override
   public final Object I0(long consumed, long available, Continuation<? super Velocity> continuation) {
      // I0 hands back the whole available value as a Velocity, as m0 does with its long.
      return new Velocity(available);
   }

   @Override
   public final long Z(int source, long available) {
      // Z reports zero for every input.
      return 0L;
   }

   @Override
   public final long m0(int source, long consumed, long available) {
      // The full available amount is returned unchanged.
      return available;
   }

   @Override
   public final Object q1(long available, Continuation continuation) {
      return h_2.a();
   }
}
