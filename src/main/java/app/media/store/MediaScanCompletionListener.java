/*
 * Connects a MediaScannerConnection callback to a suspended caller: when the scan of a path
 * finishes, the scanned Uri resumes the stored continuation, and then the path and Uri are logged.
 */
package app.media.store;

import android.media.MediaScannerConnection;
import android.net.Uri;

import activity.XScopedExtKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Continuation<Uri> continuation;

    public MediaScanCompletionListener(SafeContinuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Resumes with the Uri as the value, which Android passes as null when the scan fails; a
        // SafeContinuation throws if it is resumed a second time.
        this.continuation.resumeWith(uri);
        XScopedExtKt.logMessage("DefaultMediaStoreApi ->notifyMediaAdd sucess result  path  = " + path + "  uri = " + uri);
    }
}
