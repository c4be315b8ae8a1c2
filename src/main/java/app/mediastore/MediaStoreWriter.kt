package app.mediastore

import android.net.Uri
import android.provider.MediaStore
import app.context.AppContext
import app.media.store.ScopedMediaStoreWriter
import app.media4.readMediaItems
import app.storage2.MediaStoreData
import app.storage2.MediaType

/** Copies finished files into the shared MediaStore collections (scoped storage). */
object MediaStoreWriter {
    /** Copies [srcPath] into the [type] collection as [displayName]; the new item's Uri as text, or null. */
    suspend fun copyToDownloads(type: MediaType, srcPath: String, relativeDir: String, displayName: String): String? =
        ScopedMediaStoreWriter(type).insertMedia(srcPath, relativeDir, displayName, false, null)?.toString()

    /** The MediaStore row (path, id) behind [uri], or null. */
    fun toMediaStoreData(uri: String?): MediaStoreData? {
        if (uri.isNullOrEmpty()) return null
        val contentUri = Uri.parse(uri)
        return runCatching {
            AppContext.getAppContext().contentResolver.query(
                contentUri, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID), null, null, null
            )?.use { readMediaItems(it, contentUri).firstOrNull() }
        }.getOrNull()
    }
}
