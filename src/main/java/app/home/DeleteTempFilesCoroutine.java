/*
 * Coroutine body that, for each path in a list, deletes the file at that path and then the same
 * path with ".tmp" appended. It runs straight through with no suspension point. invoke copies the
 * lambda through h with the new continuation and runs l on the copy, which keeps the same path
 * list.
 */
package app.home;

import app.intent2.MusicUtilsKt;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.home.VideoListSelectFileDialogKt$VideoListSelectFileDialog$2$1",
   f = "VideoListSelectFileDialog.kt",
   l = {},
   m = "invokeSuspend"
)
public final class DeleteTempFilesCoroutine extends SuspendLambda implements Function2 {
   // Shared by reference with every copy h makes; an empty list deletes nothing.
   public final List<String> paths;

   public DeleteTempFilesCoroutine(List<String> paths, Continuation<? super DeleteTempFilesCoroutine> continuation) {
      super(2, continuation);
      this.paths = paths;
   }

   @Override
   public final Continuation<Unit> h(Object value, Continuation<?> continuation) {
      return (Continuation<Unit>) (Continuation) (new DeleteTempFilesCoroutine(this.paths, (Continuation) continuation));
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DeleteTempFilesCoroutine) (Object) this.h((CoroutineScope) scope, (Continuation) continuation)).l(Unit.INSTANCE);
   }

   @Override
   public final Object l(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the value passed in is a failed result, so no deletion starts in that case.
      ResultKt.throwOnFailure(result);
      Iterator<String> iterator = this.paths.iterator();

      // Deletes each file together with its ".tmp" companion.
      while(iterator.hasNext()) {
         String path = iterator.next();
         MusicUtilsKt.deleteRecursively(new File(path));
         // For "music/a.mp3" the second deletion targets "music/a.mp3.tmp".
         StringBuilder tempPath = new StringBuilder(path);
         tempPath.append(".tmp");
         MusicUtilsKt.deleteRecursively(new File(tempPath.toString()));
      }

      return Unit.INSTANCE;
   }
}
