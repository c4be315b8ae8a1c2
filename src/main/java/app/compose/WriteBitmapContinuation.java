/*
 * Coroutine body that writes a bitmap to a file, encoded with the given format and quality. It
 * makes any missing parent directories and the file, then compresses the bitmap into a stream and
 * flushes it. The stream is then passed to l_2.q. Any failure, checked exceptions included, leaves
 * invokeSuspend unwrapped. create copies the captured values into a new instance, which invoke
 * then runs straight away.
 */
package app.compose;

import android.graphics.Bitmap;

import androidx.appcompat.widget.l_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;

@DebugMetadata(c = "com.raldanor.base.ExtendKt$writeBitmap$2", f = "Extend.kt", l = {}, m = "invokeSuspend")
public final class WriteBitmapContinuation extends SuspendLambda implements Function2 {

    public final File file;
    public final Bitmap bitmap;
    public final Bitmap.CompressFormat format;
    public final int quality;

    public WriteBitmapContinuation(final File file, final Bitmap bitmap, Bitmap.CompressFormat format, int i, Continuation<? super WriteBitmapContinuation> continuation) {

        // Arity 2: the lambda takes the scope and its continuation.
        super(2, (Continuation) continuation);
        this.file = file;
        this.bitmap = bitmap;
        this.format = format;
        quality = i;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new WriteBitmapContinuation(file, bitmap, format, quality, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WriteBitmapContinuation) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            File file = this.file;
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // The mkdirs result is ignored; if the directories cannot be made, the later file
                // calls throw instead.
                parentFile.mkdirs();
            }
            // createNewFile returns false for an existing file. The stream below then overwrites
            // that file from its start.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(format, quality, fileOutputStream);
                fileOutputStream.flush();
            } catch (Throwable th) {
                // On a failure, the finally passes the stream and the error to l_2.q, and the
                // error still propagates.
                try {
                    throw th;
                } finally {
                    l_2.q(fileOutputStream, th);
                }
            }
            // On success the stream goes to l_2.q with null in place of an error.
            l_2.q(fileOutputStream, null);
            return Unit.INSTANCE;
        } catch (Throwable t) {
            // rethrow never returns normally. It throws the original throwable, so an IOException
            // reaches the caller as itself rather than wrapped.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
