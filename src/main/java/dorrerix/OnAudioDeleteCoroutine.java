/*
 * Deletes cache entries for a captured list of path strings through
 * CacheDataSource.instance.deleteByIds, and logs that call's return value under the play_history
 * tag. h copies the coroutine with the same list, and invoke runs that copy once.
 */
package dorrerix;

import app.cache.CacheDataSource;
import app.compose.CommonUtilsKt;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.PlayHistoryLogic$onAudioDelete$1", f = "PlayHistoryLogic.kt", l = {}, m = "invokeSuspend")
public final class OnAudioDeleteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // Passed as ids to deleteByIds. Each copy made by h shares this same list reference.
    public final List<String> paths;

    public OnAudioDeleteCoroutine(List<String> list, kotlin.coroutines.Continuation<? super OnAudioDeleteCoroutine> continuation) {
        super(2, continuation);
        this.paths = list;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        List<String> list = this.paths;

        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new OnAudioDeleteCoroutine(list, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;

        return ((OnAudioDeleteCoroutine) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(value);
        // The deletion runs while the message is being built, so it happens whether or not
        // logInfoIfEnabled writes anything.
        CommonUtilsKt.logInfoIfEnabled("real delete size:" + CacheDataSource.instance.deleteByIds(this.paths), "play_history");
        return kotlin.Unit.a;
    }

}
