/*
 * Coroutine body that deletes the temporary upload folder at AudioFileSplitter.tempRootDir, along
 * with everything under it, through DalleZoUploadManager. It has no suspension points and holds no
 * captured state, so invoke simply builds a fresh instance, runs it to completion and returns
 * Unit.
 */
package music.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;

import java.io.File;

@DebugMetadata(c = "com.raldanor.musicplayer.music.upload.DalleZoUploadManager$onExitDalleZo$2", f = "DalleZoUploadManager.kt", l = {}, m = "invokeSuspend")
public final class ExitDalleZoCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public ExitDalleZoCoroutine(Continuation<? super ExitDalleZoCoroutine> completion) {
        super(2, (Continuation) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ExitDalleZoCoroutine((Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new ExitDalleZoCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in on resume is rethrown here, outside the try block, so it is not
        // swallowed.
        ResultKt.throwOnFailure(result);
        // Removes the temporary upload folder; failures are ignored.
        try {
            // The path is read each time the coroutine runs, so it follows the current value of
            // tempRootDir.
            File file = new File(AudioFileSplitter.tempRootDir);
            DalleZoUploadManager manager = DalleZoUploadManager.INSTANCE;
            manager.deleteRecursively(file);
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        return Unit.INSTANCE;
    }
}
