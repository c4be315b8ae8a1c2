package app.library

import androidx.lifecycle.LiveData
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager

/** The local song library, as the player page watches it for changes. */
object MediaLibrary {
    /** The whole song list; it emits again on every scan or library change. */
    fun liveData(): LiveData<List<AudioInfo>> = AudioDataManager.allAudioLiveData
}
