/*
 * Kotlin suspend-lambda body that looks up a single media item for a content URI. It queries the
 * content resolver, reads media items from the cursor with `MediaCursorReader`, and returns the
 * first one or null. A null URI, a null cursor, an empty result or any `Exception` all give null,
 * and the exception case is logged. Other throwables close the cursor and propagate.
 */
package media.query;

import android.database.Cursor;
import android.net.Uri;

import app.context.AppContext;

import app.media4.MediaCursorReader;

import activity.XScopedExtKt;

import collections.ListUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.tu.xscoped.media.api.reader.MediaStoreReader$queryMediaDataByUri$2", f = "MediaStoreReader.kt", l = {}, m = "invokeSuspend")
public final class MediaDataByUriQuery extends SuspendLambda implements Function2 {
    public final Uri $uri;

    public MediaDataByUriQuery(Uri uri, Continuation<? super MediaDataByUriQuery> continuation2) {
        super(2, continuation2);
        $uri = uri;
    }

    @Override
    public Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Every coroutine start gets a fresh instance carrying the same URI.
        return (Continuation<Unit>) (Continuation) new MediaDataByUriQuery($uri, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Runs the lambda directly: `create` builds the instance, then `invokeSuspend` runs it
        // with `Unit` as the resumed value.
        return ((MediaDataByUriQuery) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any query runs.
        ResultKt.throwOnFailure(result);
        if ($uri == null) {
            return null;
        }
        Cursor cursor = null;
        Object firstItem;
        try {
            try {
                cursor = AppContext.getAppContext().getApplicationContext().getContentResolver()
                        .query($uri, null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                // An empty item list gives null here.
                firstItem = ListUtils.firstOrNull(MediaCursorReader.readMediaItems(cursor, $uri));
            } catch (Exception exception) {
                XScopedExtKt.logError("queryMediaDataByUri error", null);
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        } catch (Throwable throwable) {
            // Closes the cursor for throwables that are not `Exception`s, then rethrows them
            // unchanged.
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        cursor.close();
        return firstItem;
    }
}
