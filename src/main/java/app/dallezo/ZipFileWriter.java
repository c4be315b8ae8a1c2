/*
 * Writes the source into a zip file at target as a suspend lambda: create copies both file
 * references into a new instance, invoke builds that copy and runs invokeSuspend with Unit, and
 * invokeSuspend does the blocking I/O without suspending. It returns the Boolean from
 * ZipHelper.addToZip, and any exception from opening, zipping or closing propagates to the caller.
 */
package app.dallezo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import archive.ZipHelper;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.ZipUtil$zipFile$2", f = "ZipUtil.kt", l = {}, m = "invokeSuspend")
public final class ZipFileWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File target;
    public final File source;

    public ZipFileWriter(File target, File source, kotlin.coroutines.Continuation<? super ZipFileWriter> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.target = target;
        this.source = source;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ZipFileWriter(this.target, this.source, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ZipFileWriter) (Object) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            // FileOutputStream creates or truncates target before anything is zipped.
            ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(this.target)));
            File source = this.source;
            Boolean added;
            try {
                added = ZipHelper.addToZip(stream, source, "");
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // closeFinally closes the stream and adds any close error to th as suppressed,
                    // so the original error is the one that propagates.
                    kotlin.io.CloseableKt.closeFinally(stream, th);
                }
            }
            // Closing finishes the zip and flushes the buffer; without it target would be
            // incomplete, and a close error here propagates.
            kotlin.io.CloseableKt.closeFinally(stream, null);
            return added;
        } catch (Throwable th) {
            // Checked exceptions such as IOException leave unwrapped, even though invokeSuspend declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the original throwable is rethrown
        // unchanged.
        throw (T) thrown;
    }
}
