/*
 * A coroutine body that copies an input stream into an output stream by handing the captured
 * streams, buffer size and progress listener to XScopedExtKt.copyStream. create builds a fresh
 * instance bound to a scope object, which it keeps in p$. invoke chains create and invokeSuspend.
 * invokeSuspend rethrows a failed incoming result and then runs the copy in the stored scope. It
 * has no suspension point of its own, so whatever copyStream returns becomes the result.
 */
package activity;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.InputStream;
import java.io.OutputStream;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "activity.XScopedExtKt$copyFile$2", f = "XScopedExt.kt", l = {}, m = "invokeSuspend")
public final class CopyFileContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $bufferSize;
    public final InputStream $input;
    public final Function1<Long, Unit> $progressListener;
    public final OutputStream $output;
    // The scope passed to create; invokeSuspend casts it to CoroutineScope, so it is set only on
    // instances built through create.
    public Object p$;

    public CopyFileContinuation(InputStream inputStream, OutputStream outputStream, int bufferSize, Function1<? super Long, Unit> progressListener, Continuation<? super CopyFileContinuation> continuation) {
        // Arity 2 matches the two arguments of invoke, the scope and the continuation.
        super(2, (Continuation) continuation);
        this.$input = inputStream;
        this.$output = outputStream;
        this.$bufferSize = bufferSize;
        this.$progressListener = (Function1<Long, Unit>) progressListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        CopyFileContinuation copyFileContinuation = new CopyFileContinuation(this.$input, this.$output, this.$bufferSize, this.$progressListener, (Continuation) continuation);
        copyFileContinuation.p$ = obj;
        return (Continuation<Unit>) (Continuation) copyFileContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyFileContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If obj is a failed Result, its exception is thrown here and no copying takes place.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.p$;
        return XScopedExtKt.copyStream(coroutineScope, this.$input, this.$output, this.$bufferSize, this.$progressListener);
    }
}
