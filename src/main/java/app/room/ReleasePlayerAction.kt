/*
 * Lambda that clears the last scan time, then triggers an audio refresh.
 */
package app.room

import datamanager.AudioDataManager

internal val ReleasePlayerAction = {
    AudioDataManager.resetLastScanTime()
    AudioDataManager.refreshAudio()
}
