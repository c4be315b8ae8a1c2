/*
 * Coroutine body that, for each path, passes the file and its ".tmp" companion to
 * MusicUtilsKt.quit, and returns Unit without ever suspending. create and invoke follow the usual
 * lambda pattern: each run gets a fresh instance carrying the same path list.
 */
package app.ui.mine;

import text.LogFormat;
import app.intent2.MusicUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.AudioConverterPageKt$SelectFileDialog$2$1", f = "AudioConverterPage.kt", l = {}, m = "invokeSuspend")
public final class TempFileCleaner extends SuspendLambda implements Function2 {
    public final List<String> $paths;

    public TempFileCleaner(List<String> list, Continuation<? super TempFileCleaner> continuation2) {
        super(2, continuation2);
        this.$paths = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation<Unit>) (Continuation) new TempFileCleaner(this.$paths, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        return ((TempFileCleaner) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure, before any file is touched.
        ResultKt.throwOnFailure(obj);
        // Removes each file together with its ".tmp" companion.
        Iterator<String> it = this.$paths.iterator();
        // An empty list does nothing and still returns Unit.
        while (it.hasNext()) {
            String path = it.next();
            MusicUtilsKt.quit(new File(path));
            // The companion path is the original path with ".tmp" concatenated onto its end, so an
            // extension such as .mp3 is kept, not replaced.
            MusicUtilsKt.quit(new File(LogFormat.concat(path, ".tmp").toString()));
        }
        return Unit.INSTANCE;
    }
}
