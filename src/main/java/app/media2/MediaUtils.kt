/*
 * Helpers for media keys and lists: prefix tests on string keys, a conversion that presents a
 * video as an AudioInfo, list chunking, a LiveData map whose mapping runs through
 * SourceUpdateAction, and a split of items by whether their paths exist. The "video_" prefix that
 * toAudioInfo adds is the one isVideoKey tests and removeVideoPrefix strips.
 */
package app.media2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import java.util.Locale
import media.MediaFormats

internal fun isOnlineKey(key: String): Boolean {
    return key.startsWith("online_")
}

internal fun isVideoKey(key: String): Boolean {
    return key.startsWith("video_")
}

/**
 * A "convert_video_" key does not start with "video_", so isVideoKey returns false for it.
 */
internal fun isConvertVideoKey(key: String): Boolean {
    return key.startsWith("convert_video_")
}

internal fun isSyncKey(key: String): Boolean {
    return key.startsWith("sync_")
}

/**
 * Only a leading "video_" is removed, and an id without it comes back unchanged.
 */
internal fun removeVideoPrefix(id: String): String {
    return id.removePrefix("video_")
}

internal fun VideoInfo.toAudioInfo(): AudioInfo {
    val mediaId = "video_$realId"
    // A video stands in the song list as a song: its hide state as the song status (0 shown,
    // 1 hidden, 2 kept), its cover as the path with customcover appended (null without a path).
    // The "video_" id prefix is what marks it as a video (isVideoKey).
    val audioInfo = AudioInfo(
        id = mediaId,
        durationTime = durationTime,
        parentFolder = parentFolder,
        dateModify = dateModify,
        size = size,
        mimeType = mimeType,
        isExternalSD = isExternalSD,
        isNew = isNew,
        isHidden = isHidden,
        noMedia = noMedia,
        isLoadDetail = isLoadDetail,
        songStatus = hideStatus,
        albumCover = path?.plus("customcover"),
        md5 = md5,
    )
    audioInfo.title = title
    audioInfo.path = path
    audioInfo.ext = ext
    audioInfo.mediaId = this.mediaId
    audioInfo.insertTime = insertTime
    audioInfo.playlistCrossRef = playlistCrossRef
    // Artist holds the parent folder name from the scan listener, or null when no listener or
    // function is set, or the video has no parent folder.
    audioInfo.artist = parentFolder?.let { MediaFormats.scanListener?.fetchVideoParentName?.invoke(it) }
    return audioInfo
}

internal fun <T> List<T>.chunked(size: Int): ArrayList<List<T>> {
    val list = ArrayList<List<T>>()
    // An empty list or a size of 0 or less gives an empty result instead of an exception.
    if (this.isNotEmpty() && size > 0) {
        if (this.size <= size) {
            val l = ArrayList<T>()
            l.addAll(this)
            list.add(l)
        } else {
            // This is ceiling division: 45 items with size 20 give 45 / 20 + 1 = 3 chunks of 20,
            // 20 and 5.
            val itemCountInCategory =
                if (this.size % size == 0) this.size / size else (this.size / size + 1)
            for (j in 0 until itemCountInCategory) {
                val ll = if (j < itemCountInCategory - 1) {
                    this.subList(j * size, (j + 1) * size)
                } else {
                    this.subList(j * size, this.size)
                }
                list.add(ll)
            }
        }
    }
    return list
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> LiveData<R>.map(
    mapFunction: (R) -> T
): MediatorLiveData<T> {
    val result = MediatorLiveData<T>()
    // The casts erase the generic types so that one untyped action can serve any mapping, and the
    // suppression above covers them.
    val cbAdapter = SourceUpdateAction(result as MediatorLiveData<Any?>, mapFunction as (Any?) -> Any?)
    val observer = LiveDataObserverAdapter(cbAdapter)
    // MediatorLiveData observes its sources only while it is active, so the mapping runs only
    // while the result has an active observer.
    result.addSource(this, observer)
    return result
}

/**
 * Returns the items whose paths filterExistPaths does not return, then the items whose paths it
 * does return. Paths go to the filter lower-cased and in batches of 20, and an empty reply marks
 * the whole batch as missing.
 */
internal fun <T> List<T>.splitExisting(
    getPath: (T) -> String,
    filterExistPaths: (List<String>) -> List<String>
): Pair<List<T>, List<T>> {
    val notExists = ArrayList<T>()
    val exists = ArrayList<T>()

    this.chunked(20).forEach { list ->
        val targetPaths = list.map { getPath(it).lowercase(Locale.ENGLISH) }
        val result = filterExistPaths(targetPaths)
        if (result.isEmpty()) {
            notExists.addAll(list)
        } else {
            list.forEach { video ->
                val present = getPath(video).lowercase(Locale.ENGLISH)
                // Both sides are lower-cased, so a reply that differs only in letter case still
                // counts as existing.
                val hit = result.firstOrNull { it.lowercase(Locale.ENGLISH) == present }
                if (hit == null) {
                    notExists.add(video)
                } else {
                    exists.add(video)
                }
            }
        }
    }


    return Pair(notExists, exists)
}
