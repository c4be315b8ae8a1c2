/*
 * Adds up the byte sizes of audio files and logs the total with the elapsed milliseconds. The list
 * comes from a repository query with ShareTarget(6, SortField.SIZE, true), except that a quick
 * call first tries the previous audio live data's d() value. Entries are filtered by pathText,
 * then sized either as document URIs or as plain files; any entry that cannot be sized is skipped,
 * not counted as zero.
 */
package app.datamanager

import activity.isDocumentUri
import activity.toReadableDocument
import app.log.Logger2
import app.media2.StoragePathFinder
import app.query.ShareTarget
import media.SortField
import java.io.File

object AudioSpaceCounter {
    suspend fun count(isQuick: Boolean?, pathText: String?): Long {
        val start = System.currentTimeMillis()
        // isQuick is nullable: only true may reuse the live data value, while false and null both
        // query the repository.
        val list = when (isQuick) {
            true -> AudioDataManager.getPreviousAudioLiveData().d()
                ?: AudioDataManager.repository.queryAudioInfoList(
                    ShareTarget(
                        6,
                        SortField.SIZE,
                        true
                    ), true
                )

            else -> AudioDataManager.repository.queryAudioInfoList(
                ShareTarget(
                    6,
                    SortField.SIZE,
                    true
                ), true
            )
        }
        var space = 0L
        list.forEach {
            // Entries without a path are skipped.
            val path = it.path ?: return@forEach
            if (pathText != null) {
                // A null or empty pathText keeps every path; otherwise an entry is kept only when
                // T(path, pathText, false) is true.
                if (pathText.isNotEmpty() && !kotlin.text.StringsKt.T(path, pathText, false)) return@forEach
            }
            var file: File
            var size: Long
            if (isDocumentUri(path)) {
                val documentFile = toReadableDocument(path)
                // A null document returns from this entry, so it adds nothing to the total.
                size = documentFile?.m() ?: return@forEach
            } else {
                file = File(path)
                // A path that isExistingFile rejects is skipped, e.g. files of 3000 and 5000 bytes
                // plus one rejected path give 8000.
                if (StoragePathFinder.isExistingFile(file)) {
                    size = file.length()
                } else {
                    return@forEach
                }
            }
            space += size
        }
        Logger2.log(
            "xmedia",
            "countAudioSpace space = $space useTime = ${System.currentTimeMillis() - start}"
        )
        return space
    }

}
