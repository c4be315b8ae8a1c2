package app.media.entity

import com.raldanor.ta.database.entity.video.VideoFolderInfo
import com.raldanor.ta.database.entity.video.VideoHistoryInfo

/*
 * The rows VideoRepo builds while it scans folders and carries an older store's data over.
 */

/** A scanned video folder (its id, count and path), with the videos the scan found in it. */
typealias FolderEntity = VideoFolderInfo

/** The play-history row of a carried-over video; the path only served to find its id. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AudioHistoryEntry(realId: String, path: String?): VideoHistoryInfo = VideoHistoryInfo(realId)

/** A carried-over favourite: the video's id and the path it was found by. */
data class CollectionEntry(val realId: String, val path: String?)
