/*
 * Runs as a two-argument suspend lambda: h copies the path and context into a new instance bound
 * to the given continuation, invoke creates that copy and runs l with Unit, and l does the lookup
 * synchronously without suspending. The lookup queries the audio table chosen for the path for a
 * row whose _data column equals the path, then appends that row's _id to the table URI.
 */
package app.dallezo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;

// Looks up the MediaStore content URI of an audio file by its path; null when it is not found.
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.RingtoneUtil$getExistUri$2", f = "RingtoneUtil.kt", l = {}, m = "invokeSuspend")
public final class RingtoneUriLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final String path;
    public final Context context;

    public RingtoneUriLoader(Context context, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // The first argument is ignored; each call gets a fresh instance with the same context and
        // path.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new RingtoneUriLoader(this.context, this.path, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((RingtoneUriLoader) (Object) h((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) obj)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        String str = this.path;
        Context context = this.context;
        Object uri;
        try {
            Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(str);
            uri = null;
            if (contentUriForPath != null) {
                // Only _id is fetched, and the path is passed as a bound selection argument, so it
                // needs no quoting.
                Cursor query = context.getContentResolver().query(contentUriForPath, new String[]{"_id"}, "_data=?", new String[]{str}, null);
                if (query != null) {
                    Closeable closeable = query;
                    try {
                        // With no matching row, getLong throws, and the outer catch handles that
                        // as a failure.
                        query.moveToFirst();
                        long id = query.getLong(query.getColumnIndex("_id"));
                        // For example, row id 42 yields the table URI followed by /42.
                        uri = Uri.parse(contentUriForPath + "/" + id);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            androidx.appcompat.widget.l_2.q(closeable, th);
                            throw th2;
                        }
                    }
                    androidx.appcompat.widget.l_2.q(closeable, null);
                }
            }
        } catch (Throwable th) {
            uri = kotlin.ResultKt.a(th);
        }
        // A Result.Failure becomes null; any other value, including a null uri, is returned as it
        // is.
        return !(uri instanceof kotlin.Result.Failure) ? uri : null;
    }
}
