/*
 * Builds one VideoQuery sorted by SortField.SIZE and returns whatever
 * VideoDataManager.videoRepo.queryVideos yields, in the same way the audio size query does.
 */
package app.datamanager;

import media.SortField;
import media.VideoQuery;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$queryLargestVideoList$2", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryLargestVideoList extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public QueryLargestVideoList(kotlin.coroutines.Continuation<? super QueryLargestVideoList> continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryLargestVideoList) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new QueryLargestVideoList((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        // VideoQuery receives 6, SortField.SIZE, true, three nulls and 496, while the second true
        // goes to queryVideos. The result reaches the caller without any filtering here.
        return VideoDataManager.videoRepo.queryVideos(new VideoQuery(6, SortField.SIZE, true, null, null, 496), true);
    }
}
