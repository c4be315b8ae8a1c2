/*
 * Coroutine body that loads the hide settings for one key into Compose state: whether the duration
 * filter is on, and the ignore duration. It never suspends, so a single invokeSuspend call
 * finishes the work.
 */
package app.hide;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.mine.hide.HideSettingsPageKt$HideSettingsPage$2$1$1",
   f = "HideSettingsPage.kt",
   l = {},
   m = "invokeSuspend"
)
public final class HideSettingsLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String $key;
   public final MutableState<Boolean> $boolState$delegate;
   public final MutableState<Long> $longState$delegate;

   public HideSettingsLoadJob(String $key, MutableState<Boolean> $boolState$delegate, MutableState<Long> $longState$delegate, Continuation<? super HideSettingsLoadJob> $completion) {
      // Arity 2 matches Function2: a scope plus a completion.
      super(2, (Continuation) $completion);
      this.$key = $key;
      this.$boolState$delegate = $boolState$delegate;
      this.$longState$delegate = $longState$delegate;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
      return (Continuation)(new HideSettingsLoadJob(this.$key, this.$boolState$delegate, this.$longState$delegate, (Continuation) $completion));
   }

   @Override
   public final Object invoke(Object scope, Object $completion) {
      // Each invoke makes a fresh copy bound to the given completion and runs it once with Unit as
      // the resumed value.
      return ((HideSettingsLoadJob)(Object) this.create((CoroutineScope) scope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine is resumed with a failure, before any state is touched.
      ResultKt.throwOnFailure($result);
      // Both values are read through HideMediaTypesKt with the same key, so the two states
      // describe one key.
      this.$boolState$delegate.setValue(HideMediaTypesKt.isDurationFilterOpen(this.$key));
      this.$longState$delegate.setValue(HideMediaTypesKt.getIgnoreDuration(this.$key));
      return Unit.INSTANCE;
   }
}
