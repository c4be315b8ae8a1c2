/*
 * Coroutine body that calls clear() on the video-convert DAO of the shared BaseDatabase instance
 * and then completes with Unit, never suspending. create and invoke each build a fresh task bound
 * to the given continuation, ignoring the receiver argument, and invoke runs the new task at once
 * with Unit as the resumed value.
 */
package app.home;

import com.raldanor.musicplayer.db.BaseDatabase;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.SearchViewModel$deleteHistory$1", f = "SearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteHistoryTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public DeleteHistoryTask(Continuation<? super DeleteHistoryTask> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new DeleteHistoryTask((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return new DeleteHistoryTask((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the task was resumed with a failure result, so a failed resume never reaches
        // the database call.
        ResultKt.throwOnFailure(obj);
        // Any failure, including Errors, is caught and handed to ResultKt.a. The task still returns
        // normally, so callers never see the exception.
        try {
            BaseDatabase.instance.videoConvertDao().clear();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
