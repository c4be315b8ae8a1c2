/*
 * Deletes each listed file from storage and returns a Boolean that says whether every deletion
 * succeeded. Afterwards, unless the writer's media type is DOWNLOADS, it hands the same list to a
 * DeleteLegacyMediaCoroutine for the MediaStore rows. The coroutine scope comes in through create
 * as value and is kept in L$0 so the body can pass it on. Files are handled in list order.
 */
package app.media.store;

import android.content.Context;

import app.context.AppContext;
import app.storage2.MediaStoreData;
import app.storage2.MediaType;
import app.storage3.StorageUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.raldanor.tu.xscoped.media.api.writer.DefaultMediaStoreWriter$delete$2", f = "DefaultMediaStoreWriter.kt", l = {}, m = "invokeSuspend")
public final class DeleteMediaCoroutine extends SuspendLambda implements Function2 {
    // Holds the CoroutineScope given to create; it is read back at the start of invokeSuspend.
    public Object L$0;
    public final List<MediaStoreData> $items;
    public final DefaultMediaStoreWriter writer;

    public DeleteMediaCoroutine(List<MediaStoreData> list, DefaultMediaStoreWriter defaultMediaStoreWriter, Continuation<? super DeleteMediaCoroutine> continuation) {
        super(2, continuation);
        this.$items = list;
        this.writer = defaultMediaStoreWriter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        List<MediaStoreData> list = this.$items;
        // An empty list counts as full success and skips the MediaStore step.
        if (list.isEmpty()) {
            return true;
        }
        Iterator<MediaStoreData> it = list.iterator();
        // Every file is attempted; the result is true only if all deletions succeed.
        boolean allDeleted = true;
        while (true) {
            boolean deleted = false;
            if (it.hasNext()) {
                MediaStoreData mediaStoreData = it.next();
                StorageUtil storageUtil = StorageUtil.INSTANCE;
                Context appContext = AppContext.getAppContext();
                String str = mediaStoreData.path;
                storageUtil.getClass();
                // deleted ends true only if this file was deleted and all earlier ones were; e.g.
                // per-file results true, false, true give allDeleted true, false, false.
                if (StorageUtil.deleteFileOrDocument(appContext, new File(str)) && allDeleted) {
                    deleted = true;
                }
                allDeleted = deleted;
            } else {
                boolean removeFromMediaStore = true;
                // DOWNLOADS lists skip the follow-up step; every other media type gets it.
                if (this.writer.mediaType == MediaType.DOWNLOADS) {
                    removeFromMediaStore = false;
                }
                if (removeFromMediaStore) {
                    // The follow-up coroutine is passed to BuildersKt.a together with this body's
                    // scope, and the Boolean is returned right after that call.
                    kotlinx.coroutines.BuildersKt.a(coroutineScope, null, new DeleteLegacyMediaCoroutine(list, this.writer, null), 3);
                }
                return Boolean.valueOf(allDeleted);
            }
        }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        DeleteMediaCoroutine deleteMediaCoroutine = new DeleteMediaCoroutine(this.$items, this.writer, (Continuation) continuation);
        deleteMediaCoroutine.L$0 = value;
        return (Continuation) deleteMediaCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteMediaCoroutine) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
