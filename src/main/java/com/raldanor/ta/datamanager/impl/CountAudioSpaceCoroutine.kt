/*
 * Sums the sizes of audio files, reading document paths through AppContext and other paths through
 * File, and logs the total with elapsed milliseconds.
 */
package com.raldanor.ta.datamanager.impl

import app.context.AppContext
import app.log.FileUtils
import app.logging.Logger
import java.io.File
import tj.AudioQuery
import media.SortField as SortType

internal fun countAudioSpaceCoroutine(loadMetaInfo: Boolean?, keywords: String?): Long {
    val startTime = System.currentTimeMillis()
    var space = 0L
    // A null cached list, or loadMetaInfo not being true, falls back to a repository query.
    val audioInfos = (if (loadMetaInfo == true) AudioDataManager.instance.audioListData().value else null)
        ?: AudioDataManager.audioRepository.queryAudios(AudioQuery(6, SortType.SIZE, true))
    audioInfos.forEach {
        val path = it.path
        // Null or empty keywords count every path; otherwise only paths with that prefix count,
        // e.g. "/music" keeps "/music/a.mp3".
        if (path != null && (keywords.isNullOrEmpty() || path.startsWith(keywords))) {
            if (AppContext.isDocumentPath(path)) {
                AppContext.getDocumentFile(path)?.let { documentFile ->
                    space += documentFile.length()
                }
            } else {
                val file = File(path)
                // Missing files and unresolved documents add nothing to the total.
                if (FileUtils.exists(file)) {
                    space += file.length()
                }
            }
        }
    }
    val useTime = System.currentTimeMillis() - startTime
    Logger.log("xmedia", "countAudioSpace space = $space useTime = $useTime")
    return space
}
