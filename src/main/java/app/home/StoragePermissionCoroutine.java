/*
 * Coroutine body that works on the shared AudioDataManager instance with no suspension point. It
 * resets the last scan time, then loads data, then initializes, in that order.
 */
package app.home;

import datamanager.AudioDataManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.home.HomePageKt$HomePage$storagePermissionState$1$1",
   f = "HomePage.kt",
   l = {},
   m = "invokeSuspend"
)
public final class StoragePermissionCoroutine extends SuspendLambda implements Function2 {
   public StoragePermissionCoroutine(Continuation<? super StoragePermissionCoroutine> continuation) {
      super(2, continuation);
   }

   @Override
   public final Continuation<Unit> h(Object value, Continuation<?> continuation) {
      return (Continuation<Unit>) (Continuation) (new StoragePermissionCoroutine((Continuation) continuation));
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation typedContinuation = (Continuation) continuation;
      // invoke builds a new instance directly rather than through h, then runs l on it with Unit.
      return new StoragePermissionCoroutine(typedContinuation).l(Unit.INSTANCE);
   }

   @Override
   public final Object l(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AudioDataManager manager = AudioDataManager.INSTANCE;
      // The three calls run in sequence on the calling thread; l returns only after initialize
      // returns, and an exception from any of them ends the body.
      manager.resetLastScanTime();
      manager.loadData();
      manager.initialize();
      return Unit.INSTANCE;
   }
}
