/*
 * Runs as a coroutine body that writes a list of IgnorePath entries through the dao of a
 * MediaStats and then calls its refresh. The constructor captures both values. create copies them
 * into a new instance for each launch, and invoke builds that instance and runs its body at once.
 * The body has no suspension point, so the whole write happens in one call.
 */
package app.ignorepath;

import com.raldanor.ta.database.entity.IgnorePath;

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

import app.media2.MediaUtilsKt;

@DebugMetadata(c = "com.raldanor.ta.config.IgnorePathConfig$addIgnorePaths$1", f = "IgnorePathConfig.kt", l = {}, m = "invokeSuspend")
public final class AddIgnorePathsContinuation extends SuspendLambda implements Function2 {
    // Entries to insert; every copy made by create is handed this same list unchanged.
    public final List<IgnorePath> paths;
    public final MediaStats repository;

    public AddIgnorePathsContinuation(List<IgnorePath> paths, MediaStats repository, Continuation<? super AddIgnorePathsContinuation> continuation) {
        super(2, continuation);
        this.paths = paths;
        this.repository = repository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddIgnorePathsContinuation(this.paths, this.repository, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((AddIgnorePathsContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Each item of the sequence returned by chunked with size 20 is cast to a List and
        // inserted as one batch.
        Iterator it = MediaUtilsKt.chunked(20, this.paths).iterator();
        while (it.hasNext()) {
            this.repository.dao.insert((List) it.next());
        }
        // refresh runs once, after the last batch has been inserted, not after each insert.
        this.repository.refresh();
        return Unit.INSTANCE;
    }
}
