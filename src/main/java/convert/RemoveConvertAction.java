/*
 * Coroutine body that removes one conversion by id. It drops the queued entries for that id, stops
 * and discards any active converter with that id, then deletes the cached record. create and
 * invoke let the coroutine machinery start a fresh copy bound to the same taskId.
 */
package convert;

import app.cache.CacheDataSource;
import app.ui.mine.VideoConvertData;
import app.util5.MimeTypes;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@DebugMetadata(c = "com.raldanor.musicplayer.utils.convert.Mp3ConvertManager$removeConvert$1", f = "Mp3ConvertManager.kt", l = {}, m = "invokeSuspend")
public final class RemoveConvertAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String taskId;
    public RemoveConvertAction(String taskId, Continuation<? super RemoveConvertAction> continuation) {
        // Arity 2 matches the scope-and-continuation pair that invoke receives.
        super(2, (Continuation<Object>) (Continuation) continuation);
        this.taskId = taskId;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RemoveConvertAction(this.taskId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoveConvertAction) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        CopyOnWriteArrayList<VideoConvertData> pendingQueue = Mp3ConvertManager.INSTANCE.getPendingQueue();
        if (pendingQueue != null) {
            // Every queued entry whose id equals taskId is removed; if nothing matches, the queue
            // is unchanged.
            pendingQueue.removeIf(data -> data.getId().equals(this.taskId));
        }
        ConcurrentHashMap<String, Mp3Convert> activeTasks = Mp3ConvertManager.INSTANCE.getActiveTasks();
        if (activeTasks != null) {
            Mp3Convert mp3Convert = activeTasks.get(this.taskId);
            if (mp3Convert != null) {
                // The job cancel, output-directory delete, converter cancel and callback reset
                // happen only when an active converter is registered under this id.
                kotlinx.coroutines.Job job = mp3Convert.job;
                if (job != null) {
                    job.cancel(null);
                }
                MimeTypes.delete(mp3Convert.getOutputDir());
                mp3Convert.cancel();
                // Clearing the callback detaches the converter from its listener.
                mp3Convert.callback = null;
            }
        }
        // The cached record is deleted even when neither the queue nor the active map held the id.
        CacheDataSource.INSTANCE.deleteById(this.taskId);
        return Unit.INSTANCE;
    }
}
