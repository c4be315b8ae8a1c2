/*
 * Collects every known audio path and asks the audio delegate for the matching songs. It passes
 * their ids with the value 2 to updateAudioByIds, then sets the migration flag in preferences.
 * Last, it drops the cached entry for the kindSeven ignore path and reloads all audio data.
 */
package app.dallezo

import datamanager.AudioDataManager
import app.util5.HashUtils
import app.ignorepath.AppPreferences
import app.ignorepath.IgnorePathConstants
import app.compose.logDebug
import app.media6.MediaDelegate

class HideSongMigrateTask {
    suspend operator fun invoke() {
        val audios = MediaDelegate.audioInfoDelegate.getAudioSummaries()
        logDebug(audios.joinToString(",\n") { it.path.orEmpty() }, "HideSongMigrate")
        // Entries without a path are dropped, so the vararg holds only real paths.
        val paths = audios.filter { it.path != null }.map { it.path!! }
            .toTypedArray()
        val needMigrates =
            MediaDelegate.audioInfoDelegate.findByFolderAndPaths(
                Long.MAX_VALUE, // every song in the hidden folders (the DAO's duration_time bound)
                *paths
            )
        logDebug("need Migrate audio size:${needMigrates.size}", "HideSongMigrate")
        logDebug(needMigrates.joinToString(",\n") { it.path.orEmpty() }, "HideSongMigrate")
        AudioDataManager.updateAudioByIds(
            2,
            *needMigrates.map { it.audioId }.toTypedArray()
        ).join()
        AppPrefs.hasMigrateHideSong = true
        //reload
        val hideIgnorePath = IgnorePathConstants.kindSeven
        hideIgnorePath.cache.remove(HashUtils.hash(hideIgnorePath.key))
        AudioDataManager.reloadAll()
        logDebug("hide type Migrate end", "HideSongMigrate")
    }
}
