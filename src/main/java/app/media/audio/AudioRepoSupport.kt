package app.media.audio

import activity.isScopedStorageRestricted
import app.ads.loader.ReportEvent

/*
 * The helpers the repositories call by these names: the media id kinds (app/media2's key checks),
 * list chunks, the storage mode and the statistics event.
 */

internal fun String.isOnlineKey(): Boolean = app.media2.isOnlineKey(this)

internal fun String.isVideoKey(): Boolean = app.media2.isVideoKey(this)

internal fun String.isConvertVideoKey(): Boolean = app.media2.isConvertVideoKey(this)

internal fun String.isSyncKey(): Boolean = app.media2.isSyncKey(this)

internal fun String.removeVideoPrefix(): String = app.media2.removeVideoPrefix(this)

/** The list in consecutive chunks of at most size items. */
internal fun <T> chunkList(size: Int, list: List<T>): List<List<T>> = list.chunked(size)

internal object StorageCompat {
    fun isScopedStorageRestricted(): Boolean = activity.isScopedStorageRestricted()
}

/** Sends the event when statistics are enabled. */
internal fun ReportEvent.report(enabled: Boolean) {
    if (enabled) report()
}
