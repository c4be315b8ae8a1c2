/*
 * Adds up the byte sizes of video files and logs the total with the elapsed milliseconds. A quick
 * call uses the first non-null d() value among the ignore-path, video and video-list live data, in
 * that order, and queries all videos only when all three are null. A call that is not quick
 * queries all videos. Entries are filtered by pathText and sized as document URIs or plain files.
 */
package app.datamanager

import activity.isDocumentUri
import activity.toReadableDocument
import app.log.Logger2
import app.media2.StoragePathFinder
import java.io.File

object VideoSpaceCounter {
    suspend fun count(pathText: String?, isQuick: Boolean): Long {
        val start = System.currentTimeMillis()
        val list = when {
            isQuick -> VideoDataManager.ignorePathLiveDataGetter()
                .d() ?: VideoDataManager.getVideoLiveData(VideoDataManager).d()
                ?: VideoDataManager.getVideoListLiveData().d() ?: VideoDataManager.queryAllVideoList()

            else -> VideoDataManager.queryAllVideoList()
        }
        var space = 0L
        list.forEach {
            // Entries without a path are skipped.
            val path = it.path ?: return@forEach
            // A null or empty pathText keeps every path; otherwise an entry is kept only when
            // T(path, pathText, false) is true.
            if (!pathText.isNullOrEmpty() && !kotlin.text.StringsKt.T(
                    path,
                    pathText,
                    false
                )
            ) return@forEach
            if (isDocumentUri(path)) {
                val documentFile = toReadableDocument(path)
                // A null document adds nothing; otherwise its m() value is added.
                documentFile?.let { space += it.m() }
            } else {
                val file = File(path)
                // A path that isExistingFile rejects adds nothing, e.g. 4000 bytes, one rejected
                // path and 1000 bytes give 5000.
                if (StoragePathFinder.isExistingFile(file)) {
                    space += file.length()
                }
            }
        }
        Logger2.log(
            "xmedia",
            "countVideoSpace space = $space useTime = ${System.currentTimeMillis() - start}"
        )
        return space
    }
}
