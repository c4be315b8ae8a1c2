/*
 * Suspending task that turns the media at a URL into an MP3 in the app cache and returns that
 * file's absolute path. The file name comes from the URL's hash, so a file already made for that
 * URL is returned without converting again. AudioDetacher does the conversion. A failed attempt
 * removes its output and yields an empty string, and the body never suspends.
 */
package app.ui.widget;

import android.support.v4.media.k_2;
import app.meltenia.AudioDetacher;
import app.context.AppContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import java.io.File;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.RingtoneDialogViewModel$convertMp3$2", f = "RingtoneDialogViewModel.kt", l = {}, m = "invokeSuspend")
public final class ConvertMp3Coroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public final String $url;

    public ConvertMp3Coroutine(String url, Continuation<? super ConvertMp3Coroutine> continuation) {
        super(2, continuation);
        this.$url = url;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Binds a fresh instance to the given continuation, carrying the same URL.
        return (Continuation<Unit>) (Continuation) new ConvertMp3Coroutine(this.$url, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super String> continuation) {
        return ((ConvertMp3Coroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File cacheDir = AppContext.getAppContext().getCacheDir();
        File file = new File(cacheDir, "ringtone_download");
        // mkdirs also creates missing parents, and its result is not checked. A later write fails
        // if the folder still cannot be made.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The hash can be negative, giving names like convert_-42.mp3. Two URLs with equal hashes
        // map to the same file.
        File outputFile = new File(file, "convert_" + this.$url.hashCode() + ".mp3");
        if (!outputFile.exists()) {
            AudioDetacher audioDetacher = new AudioDetacher(this.$url, outputFile.getAbsolutePath(), new k_2());
            // Success requires both result code 1 and an existing output file. Either one alone is
            // treated as failure.
            if (audioDetacher.detachAudio(AppContext.getAppContext(), false).code == 1 && outputFile.exists()) {
                return outputFile.getAbsolutePath();
            }
            // Removing the output makes the next call retry the conversion instead of returning a
            // broken cached file.
            outputFile.delete();
            return "";
        }
        return outputFile.getAbsolutePath();
    }
}
