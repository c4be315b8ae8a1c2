/*
 * Coroutine body that asks the audio repository for audio items sorted by size through a single
 * AudioQuery. It returns the repository's result, unchanged, as the body's value.
 */
package app.datamanager;

import media.AudioQuery;
import media.SortField;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$queryLargestAudioList$2", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryLargestAudioList extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public QueryLargestAudioList(kotlin.coroutines.Continuation<? super QueryLargestAudioList> continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryLargestAudioList) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new QueryLargestAudioList((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        // AudioQuery receives 6, SortField.SIZE, true, seven nulls and 2040, while the final true
        // goes to queryAudios itself. Changing the order or count of these arguments would select
        // a different constructor or fail to compile.
        return AudioDataManager.repository.queryAudios(new AudioQuery(6, SortField.SIZE, true, null, null, null, null, null, null, null, 2040), true);
    }
}
