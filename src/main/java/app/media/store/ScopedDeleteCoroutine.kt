/*
 * Deletes a media store item by its URI on the IO dispatcher and returns whether any row was
 * removed. A null URI yields false. On Q and above, a RecoverableSecurityException becomes a user
 * prompt launched on the main thread. If the prompt succeeds the deletion is retried through api;
 * otherwise the result is false. Any other SecurityException, or one on an older version, is
 * rethrown wrapped in a RuntimeException.
 */
package app.media.store

import android.os.Build
import android.app.RecoverableSecurityException
import androidx.fragment.app.FragmentActivity
import activity.launchCall
import activity.logMessage
import app.context.AppContext
import app.storage2.MediaStoreData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScopedMediaStoreWriter.deleteScoped(
    mediaStoreData: MediaStoreData,
    activity: FragmentActivity,
    api: ScopedMediaStoreWriter,
): Boolean = withContext(Dispatchers.IO) {
    val context = AppContext.getAppContext()
    val contentResolver = context.contentResolver
    val uri = mediaStoreData.uri
    if (uri == null) {
        logMessage("mediaStoreData.uri is null")
        return@withContext false
    }
    try {
        val result = contentResolver.delete(uri, null, null)
        // A delete that matches zero rows counts as failure.
        result > 0
    } catch (securityExc: SecurityException) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw RuntimeException(securityExc.message, securityExc)
        }
        val recoverableSecurityException =
            securityExc as? RecoverableSecurityException ?: throw RuntimeException(
                securityExc.message,
                securityExc
            )

        // This sender comes from the exception's user action and is launched so the user can grant
        // access.
        val intentSender =
            recoverableSecurityException
                .userAction
                .actionIntent
                .intentSender

        withContext(Dispatchers.Main) {
            val result = withContext(Dispatchers.Main) {
                launchCall(activity, intentSender)
            }

            // A false launch result ends with false without retrying. A retry that hits the same
            // exception again would prompt the user again.
            if (!result) {
                logMessage("ScopedMediaStoreApi -> delete fail")
                false
            } else {
                // The user granted access, so try the deletion again
                api.deleteScoped(mediaStoreData, activity, api)
            }
        }
    }
}
