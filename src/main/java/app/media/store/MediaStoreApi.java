/*
 * Declares inserting a file into the media store as a suspending call that reports progress
 * through a two-Long callback and yields a Uri.
 */
package app.media.store;

import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface MediaStoreApi {
    Object insertMedia(String sourcePath, String displayName, String mimeType, boolean overwrite, Function2<? super Long, ? super Long, Unit> onProgress, Continuation<? super Uri> continuation);
}
