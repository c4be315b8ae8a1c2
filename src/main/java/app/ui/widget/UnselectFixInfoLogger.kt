package app.ui.widget

import datamanager.AudioDataManager
import app.intent2.orNoneIfBlank
import app.util.AnalyticsEvents
import app.util5.HashUtils

/**
 * Unselects the fix info of the audio at [path], then logs the action with the audio's details.
 */
suspend fun unselectFixInfoLogger(path: String) {
    // The unselect is awaited first, so the info lookup below runs only after it completes.
    AudioDataManager.unselectAudioFixInfo(path).await()
    AudioDataManager.ensureInitialized()
    val info = AudioDataManager.getAudioInfo(path)
    // When the path has no audio info, nothing is logged.
    info?:return
    info.run {
        AnalyticsEvents.logEvent(
            "fix_action",
            "act" to "unselect_fix_info",
            "file_name" to title.orNoneIfBlank(),
            "name" to songName.orNoneIfBlank(),
            "singer" to artist.orNoneIfBlank(),
            "album" to album.orNoneIfBlank(),
            "md5" to kotlin.runCatching { md5.ifEmpty {
                HashUtils.md5FilePath(info.path)
            } }.getOrNull()
        )
    }
}
