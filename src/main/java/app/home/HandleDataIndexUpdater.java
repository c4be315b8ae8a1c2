/*
 * Coroutine body that stores a fixed int into the view model's scrollIndex Compose state and
 * returns, with no suspension point. The view model and index are captured at construction. invoke
 * builds a copy through h with the given continuation and runs l on that copy.
 */
package app.home;

import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.home.VideoListViewModel$handleData$4",
   f = "VideoListViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class HandleDataIndexUpdater extends SuspendLambda implements Function2 {
   public final VideoListViewModel viewModel;
   // Fixed per instance; each copy made by h carries the same value, so rerunning writes the same
   // index.
   public final int index;

   public HandleDataIndexUpdater(VideoListViewModel viewModel, int index, Continuation<? super HandleDataIndexUpdater> continuation) {
      super(2, continuation);
      this.viewModel = viewModel;
      this.index = index;
   }

   @Override
   public final Continuation<Unit> h(Object value, Continuation<?> continuation) {
      return (Continuation<Unit>) (Continuation) (new HandleDataIndexUpdater(this.viewModel, this.index, (Continuation) continuation));
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((HandleDataIndexUpdater) (Object) this.h((CoroutineScope) scope, (Continuation) continuation)).l(Unit.INSTANCE);
   }

   @Override
   public final Object l(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // After rethrowing a failed result, the body casts scrollIndex to SnapshotMutableStateImpl,
      // which throws ClassCastException for any other implementation; the int is boxed, so index 5
      // is stored as Integer 5.
      ResultKt.throwOnFailure(result);
      // Publishes the index to the view model's state holder.
      MutableState state = this.viewModel.scrollIndex;
      ((SnapshotMutableStateImpl) state).setValue(Integer.valueOf(this.index));
      return Unit.INSTANCE;
   }
}
