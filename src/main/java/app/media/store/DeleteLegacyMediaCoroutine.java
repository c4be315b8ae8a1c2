/*
 * Removes MediaStore rows for a list of files, matched by file path, and does this only on Android
 * versions below API 30. It runs as the body of a two-argument coroutine. The item list and the
 * writer are captured at construction and copied into each new instance by create; the writer's
 * mediaType picks the content URI. invoke builds a fresh instance and runs it at once. On API 30
 * and above the body does nothing and returns Unit.
 */
package app.media.store;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.context.AppContext;
import app.network.MediaUtils;
import app.storage2.MediaStoreData;
import app.storage2.MediaType;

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

@DebugMetadata(c = "com.raldanor.tu.xscoped.media.api.writer.DefaultMediaStoreWriter$delete$2$2", f = "DefaultMediaStoreWriter.kt", l = {}, m = "invokeSuspend")
public final class DeleteLegacyMediaCoroutine extends SuspendLambda implements Function2 {
    public final List<MediaStoreData> $items;
    public final DefaultMediaStoreWriter writer;

    public DeleteLegacyMediaCoroutine(List<MediaStoreData> list, DefaultMediaStoreWriter defaultMediaStoreWriter, Continuation<? super DeleteLegacyMediaCoroutine> continuation) {
        super(2, continuation);
        this.$items = list;
        this.writer = defaultMediaStoreWriter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if (Build.VERSION.SDK_INT < 30) {
            // One try wraps the whole loop, so the first failing delete stops the remaining items
            // and is only printed; the coroutine still returns Unit.
            try {
                Iterable iterable = (Iterable) this.$items;
                DefaultMediaStoreWriter defaultMediaStoreWriter = this.writer;
                Iterator iterator = iterable.iterator();

                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    MediaStoreData mediaStoreData = (MediaStoreData) next;
                    Context appContext = AppContext.getAppContext();
                    ContentResolver contentResolver = appContext.getContentResolver();
                    MediaType mediaType = defaultMediaStoreWriter.mediaType;
                    String str = mediaStoreData.path;
                    // The content URI is derived from the writer's media type and the item path,
                    // and the selection "_data= ?" binds that same path, so only rows whose _data
                    // equals the path are removed.
                    Uri mediaUriForPath = MediaUtils.getMediaUriForPath(mediaType, str);
                    contentResolver.delete(mediaUriForPath, "_data= ?", new String[]{mediaStoreData.path});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new DeleteLegacyMediaCoroutine(this.$items, this.writer, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteLegacyMediaCoroutine) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
