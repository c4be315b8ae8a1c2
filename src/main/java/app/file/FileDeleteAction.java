/*
 * Deletes the file at a stored path as a coroutine body and returns the result of
 * StorageUtil.deleteFileOrDocument. invoke first calls h to make a fresh instance bound to the new
 * continuation, then runs l on it with Unit. l has no suspension points, so the delete runs to
 * completion in one step. The application context comes from AppContext on each run.
 */
package app.file;

import android.content.Context;

import app.context.AppContext;
import app.storage3.StorageUtil;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import java.io.File;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.tu.xscoped.fas.api.FileAPI$delete$2", f = "FileAPI.kt", l = {}, m = "invokeSuspend")
public final class FileDeleteAction extends SuspendLambda implements Function2 {
    // Path given at construction; h copies it into each new instance.
    public final String $filePath;

    public FileDeleteAction(String str, kotlin.coroutines.Continuation<? super FileDeleteAction> continuation) {
        super(2, continuation);
        this.$filePath = str;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new FileDeleteAction(this.$filePath, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs on its own fresh instance, so state never carries over between runs.
        return ((FileDeleteAction) (Object) h((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        StorageUtil storageUtil = StorageUtil.INSTANCE;
        Context applicationContext = AppContext.getApplicationContext();
        // The path is wrapped without checks, so an empty or missing path goes straight to the
        // delete call.
        File file = new File(this.$filePath);
        storageUtil.getClass();
        // The static call's return value is the coroutine's result, as is.
        return StorageUtil.deleteFileOrDocument(applicationContext, file);
    }
}
