/*
 * Coroutine body that hands each path in a captured list to the game downloader, registering it
 * against the application context and the offline directory, and logs a cache event for each path.
 * create rebuilds the lambda with the same list, and invoke runs it straight away.
 */
package app.game.compose;

import com.raldanor.game.GameDataManager;

import app.context.AppContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.List;

@DebugMetadata(c = "com.raldanor.game.GameDownloader$download$3$1", f = "GameDownloader.kt", l = {}, m = "invokeSuspend")
public final class ResourceCopier extends SuspendLambda implements Function2<Object, Object, Object> {
    // Paths captured at construction and reused by create; an empty list makes the run do nothing
    // but return Unit.
    public final List<String> $resourcePaths;

    public ResourceCopier(List<String> resourcePaths, Continuation<? super ResourceCopier> continuation) {
        super(2, (Continuation<Object>) (Continuation) continuation);
        this.$resourcePaths = resourcePaths;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ResourceCopier(this.$resourcePaths, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ResourceCopier) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        for (String path : this.$resourcePaths) {
            GameDownloader.INSTANCE.getDownloader().register(AppContext.getAppContext(), path, GameDataManager.INSTANCE.getOfflineDir());
            // The event is logged only after register returns, so a path whose register throws
            // gets no event and ends the loop.
            GameDataManager.trackGameEvent("[cache] copy res " + path);
        }
        return Unit.INSTANCE;
    }
}
