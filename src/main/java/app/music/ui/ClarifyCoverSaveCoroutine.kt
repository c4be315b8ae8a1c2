/*
 * Saves a cover path into the playlist info for an audio path. It waits for that update to finish
 * before deleting the audio and then notifying data listeners.
 */
package app.music.ui

import datamanager.AudioDataManager
import app.music.MusicController

suspend fun clarifyCoverSaveCoroutine(audioPath: String, coverPath: String) {
    (AudioDataManager.updatePlaylistInfo(audioPath, coverPath)).await()
    MusicController.deleteAudio(audioPath)
    AudioDataManager.notifyDataChanged()
}
