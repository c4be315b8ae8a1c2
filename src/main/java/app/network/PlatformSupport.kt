package app.network

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import app.storage.FileCompatAPI
import app.storage.confirmDeletion
import app.storage2.MediaType
import app.util.ContentCacheRegistry
import app.util.SettingsStore
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaMetadataHelper
import media.query.queryMediaStore

class PlatformSupport {

    /**
     * Resolves [hostname] with the system resolver. Some systems throw a
     * [NullPointerException] instead of an [UnknownHostException]; that case is
     * reported as an [UnknownHostException].
     */
    fun resolveHost(hostname: String): List<InetAddress> {
        try {
            val addresses = InetAddress.getAllByName(hostname)
            return addresses.toList()
        } catch (e: NullPointerException) {
            // The cause is kept, so callers that already handle UnknownHostException also cover
            // this system failure.
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(e) }
        }
    }

    /**
     * Returns the size of the default display, preferring its real size and falling
     * back to [android.view.Display.getRectSize] when the real size is unknown.
     */
    fun getActuallyGetDisplaySize(activity: Activity): Rect {
        val display = activity.windowManager.defaultDisplay

        // Raw size of the whole display
        val realSize = Point()
        display.getRealSize(realSize)

        // If getRealSize returns valid non-zero values, use them directly
        if (realSize.x != 0 && realSize.y != 0) {
            return Rect(0, 0, realSize.x, realSize.y)
        }

        // Fallback: mirror the legacy getRectSize path for compatibility
        val legacyRect = Rect()
        display.getRectSize(legacyRect)
        return legacyRect
    }

    fun onReset() {}

    fun release() {}

    /**
     * Deletes the [paths] that are not known to the media store, then lets the user
     * confirm the deletion of the known ones. Both steps always run.
     */
    suspend fun confirmDeletion(
        activity: FragmentActivity,
        mediaType: MediaType,
        paths: ArrayList<String>,
    ): Boolean {
        val stored = withContext(Dispatchers.IO) {
            queryMediaStore(mediaType, paths)
        }
        // Any path with no exact string match among the media store results is deleted directly,
        // not through the confirmation.
        val file = paths.filterTo(ArrayList()) { path ->
            stored.none { it.path == path }
        }
        val deleted = FileCompatAPI.deleteAll(file)
        val confirmed = withContext(Dispatchers.IO) {
            stored.confirmDeletion(activity, mediaType)
        }
        // Both results are computed before combining, so a failed direct delete still shows the
        // confirmation. True only when both succeed.
        return confirmed && deleted
    }

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = PlatformSupport()

        @JvmField
        val ALTERNATE_INSTANCE = PlatformSupport()

        /**
         * Loads the embedded cover art of [path], unless the path is already known to
         * have none. Records whether a cover was found and marks paths without one.
         */
        /** The deletion of [paths] as VideoRepo asks for it (see confirmDeletion). */
        suspend fun filterPending(activity: FragmentActivity, mediaType: MediaType, paths: ArrayList<String>): Boolean =
            DEFAULT_INSTANCE.confirmDeletion(activity, mediaType, paths)

        @JvmStatic
        fun loadCoverArt(path: String?): Bitmap? {
            // Paths already flagged skip the metadata read and return null.
            if (!SettingsStore.isLocalMediaCover(path)) {
                val art = if (!path.isNullOrEmpty()) {
                    // Any exception while reading counts as no cover.
                    runCatching {
                        // Covers larger than 5 MiB are ignored
                        MediaMetadataHelper.instance.getEmbeddedPicture(path)?.takeIf { it.byteCount <= 5 * 1024 * 1024 }
                    }.getOrNull()
                } else {
                    null
                }
                val hasArt = (art != null)
                if (!path.isNullOrEmpty()) {
                    // 2 marks a path with a cover, 1 a path without one.
                    val newCount = if (hasArt) 2 else 1
                    val old = ContentCacheRegistry.getCountMap()[path]
                    // Only re-notify when the cover state actually changes.
                    if (old == null || old != newCount) {
                        ContentCacheRegistry.getCountMap()[path] = newCount
                        ContentCacheRegistry.coverPathFlow.tryEmit(path)
                    }
                }
                // The flag key uses the path's hash code, so two paths with equal hashes share one
                // flag.
                if (art == null && !path.isNullOrEmpty()) {
                    SettingsStore.prefs.putBoolean(
                        "local_media_cover_" + path.hashCode(),
                        true
                    )
                }
                return art
            }

            return null
        }

        /** Returns the cover art of [path] as PNG bytes, or an empty array if there is none. */
        @JvmStatic
        fun loadCoverPngBytes(path: String?): ByteArray {
            val bitmap = loadCoverArt(path) ?: return ByteArray(0)
            val buffer = ByteArrayOutputStream()
            buffer.use {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            return buffer.toByteArray()
        }
    }
}
