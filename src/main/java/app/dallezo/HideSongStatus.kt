package app.dallezo

import app.media6.MediaDelegate
import datamanager.AudioDataManager

/**
 * Sets the song status of the audios [ids] (2 = hidden; HideSongMigrateTask moves the songs of the
 * old hidden folders to it) and stamps their hide time: the audio DAO's
 * "UPDATE audio_info SET song_status = ?, song_hide_time = ? WHERE id IN (…)".
 */
internal fun AudioDataManager.updateAudioByIds(status: Int, vararg ids: String) {
    if (ids.isNotEmpty()) MediaDelegate.audioInfoDelegate.countByStatusAndFolder(status, System.currentTimeMillis(), *ids)
}
