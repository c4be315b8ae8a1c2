package activity;

import core.ResultKt;
import core.Unit;

import coroutines.Continuation2;

import functions.Callback1;
import functions.Function2;

import coroutines.internal.DebugMetadata;
import coroutines.internal.SuspendLambda;

import intrinsics.CoroutineSingletons;

import java.io.InputStream;
import java.io.OutputStream;

import scope.CoroutineScope;

@DebugMetadata(c = "com.raldanor.tu.xscoped.XScopedExtKt$copyFile$2", f = "XScopedExt.kt", l = {}, m = "invokeSuspend")
public final class CopyFileContinuation extends SuspendLambda implements Function2 {
    public final int $bufferSize;
    public final InputStream $input;
    public final Callback1<Long, Unit> $progressListener;
    public final OutputStream $output;
    public Object p$;

    public CopyFileContinuation(InputStream inputStream, OutputStream outputStream, int i, Callback1<? super Long, Unit> callback1, Continuation2<? super CopyFileContinuation> continuation2) {
        super(continuation2, 2);
        this.$input = inputStream;
        this.$output = outputStream;
        this.$bufferSize = i;
        this.$progressListener = (Callback1<Long, Unit>) callback1;
    }

    @Override
    public final Continuation2<Unit> create(Object obj, Continuation2<?> continuation2) {
        CopyFileContinuation copyFileContinuation = new CopyFileContinuation(this.$input, this.$output, this.$bufferSize, this.$progressListener, (Continuation2) continuation2);
        // p$ keeps the CoroutineScope receiver; invokeSuspend casts it back and passes it to
        // copyStream.
        copyFileContinuation.p$ = obj;
        return (Continuation2<Unit>) (Continuation2) copyFileContinuation;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyFileContinuation) (Object) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.p$;
        // copyStream's return value becomes the coroutine's result, and any exception it throws
        // propagates to the caller.
        return XScopedExtKt.copyStream(coroutineScope, this.$input, this.$output, this.$bufferSize, this.$progressListener);
    }
}
