package app.storage

import activity.suspendLaunchCall
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import app.storage2.MediaType
import media.query.MediaStoreItem

/**
 * Deletes these MediaStore items: from Android 11 through the system's delete request, which the
 * user confirms; before, by deleting their rows directly. True when they were deleted.
 */
suspend fun List<MediaStoreItem>.confirmDeletion(activity: FragmentActivity, mediaType: MediaType): Boolean {
    if (isEmpty()) return true
    val resolver = activity.contentResolver
    val uris = map { item ->
        if (item.id > 0) ContentUris.withAppendedId(collectionOf(mediaType), item.id) else item.uri
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val request = MediaStore.createDeleteRequest(resolver, uris)
        return suspendLaunchCall(activity, request.intentSender)
    }
    var deleted = true
    for (uri in uris) {
        if (runCatching { resolver.delete(uri, null, null) }.getOrDefault(0) <= 0) deleted = false
    }
    return deleted
}

private fun collectionOf(mediaType: MediaType) = when (mediaType) {
    MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    MediaType.DOWNLOADS -> MediaStore.Files.getContentUri("external")
    else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
}
