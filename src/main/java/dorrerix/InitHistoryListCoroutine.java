/*
 * Creates the shared UpdateAudioDetailLogic.pendingAudioList as a CopyOnWriteArrayList the first
 * time it runs, and leaves an existing list untouched on later runs.
 */
package dorrerix;

import java.util.concurrent.CopyOnWriteArrayList;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.UpdateAudioDetailLogic$updateDetailSongName$2", f = "UpdateAudioDetailLogic.kt", l = {}, m = "invokeSuspend")
public final class InitHistoryListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public InitHistoryListCoroutine(kotlin.coroutines.Continuation<? super InitHistoryListCoroutine> completion) {
        super(2, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new InitHistoryListCoroutine((kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        // Ignores scope and builds the new instance directly instead of going through h. Both
        // paths give a fresh coroutine with the given completion.
        return new InitHistoryListCoroutine(continuation).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(value);
        // Only a null list is replaced, so items already queued are kept. A CopyOnWriteArrayList
        // copies its array on each write, and its iterators read a snapshot.
        if (UpdateAudioDetailLogic.pendingAudioList == null) {
            UpdateAudioDetailLogic.pendingAudioList = new CopyOnWriteArrayList<>();
        }
        return kotlin.Unit.a;
    }
}
