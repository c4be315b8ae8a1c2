/*
 * Deletes a file through the Storage Access Framework as a coroutine body and returns a Boolean.
 * invoke calls create to make a new instance bound to the continuation, then runs invokeSuspend
 * with Unit.INSTANCE. invokeSuspend resolves the stored path to a DocumentFile with
 * XScopedExtKt.toReadableDocument and calls delete on it. It has no suspension points and so
 * finishes in one step. It returns false when the path can't be resolved.
 */
package app.file;

import activity.XScopedExtKt;

import androidx.documentfile.provider.DocumentFile;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.tu.xscoped.fas.api.SAFFileAPI$delete$2", f = "SAFFileAPI.kt", l = {}, m = "invokeSuspend")
public final class SafDeleteFileAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Path captured at construction and copied by create into each new instance.
    public final String $filePath;

    public SafDeleteFileAction(String filePath, kotlin.coroutines.Continuation<? super SafDeleteFileAction> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$filePath = filePath;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new SafDeleteFileAction(this.$filePath, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SafDeleteFileAction) (Object) create((CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the stored exception if the coroutine was resumed with a failed Result.
        ResultKt.throwOnFailure(obj);
        DocumentFile readableDocument = XScopedExtKt.toReadableDocument(this.$filePath);
        // Starts as false, so a path with no readable document yields false rather than an error.
        boolean deleted = false;
        if (readableDocument != null) {
            Boolean result = readableDocument.delete();
            // A null result also leaves the answer false.
            if (result != null) {
                deleted = result.booleanValue();
            }
        }
        return Boolean.valueOf(deleted);
    }
}
