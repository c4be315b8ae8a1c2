/*
 * Runs as a coroutine body that removes stored paths for one MediaStats. The string list is split
 * by chunked with size 20, and each batch goes to the dao's delete together with a hash of the
 * MediaStats kind. refresh is called once after that. create copies the captured list and
 * MediaStats into a fresh instance, and invoke creates one and runs it directly.
 */
package app.ignorepath;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.Iterator;
import java.util.List;

import app.util5.HashUtils;
import app.media2.MediaUtilsKt;

@DebugMetadata(c = "com.raldanor.ta.config.IgnorePathConfig$deleteIgnorePaths$1", f = "IgnorePathConfig.kt", l = {}, m = "invokeSuspend")
public final class DeleteIgnorePathsContinuation extends SuspendLambda implements Function2 {
    public final List<String> paths;
    public final MediaStats repository;

    public DeleteIgnorePathsContinuation(List<String> list, MediaStats mediaStats, Continuation<? super DeleteIgnorePathsContinuation> continuation) {
        super(2, continuation);
        this.paths = list;
        this.repository = mediaStats;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteIgnorePathsContinuation(this.paths, this.repository, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteIgnorePathsContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no delete runs in that case.
        ResultKt.throwOnFailure(obj);
        Iterator it = MediaUtilsKt.chunked(20, this.paths).iterator();
        while (it.hasNext()) {
            List list = (List) it.next();
            // The kind hash is recomputed for every batch from the same kind, so all batches use
            // the same value.
            this.repository.dao.delete(HashUtils.hashOf(this.repository.kind), list);
        }
        this.repository.refresh();
        return Unit.INSTANCE;
    }
}
