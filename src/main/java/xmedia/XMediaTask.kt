package xmedia

import android.os.Environment
import java.io.File

/**
 * The media library's start step (MainInitTask builds it and hands it to MediaInitTask). Its
 * companion holds the process-wide state of that start.
 */
class XMediaTask {

    /**
     * The folders the audio scan leaves out by default, as absolute paths under the shared
     * storage; each entry is a folder path relative to it (an absolute one is kept as it is).
     */
    fun loadDefaultAudioIgnorePaths(folders: List<String>): List<String> {
        val root = Environment.getExternalStorageDirectory()
        return folders.map { folder ->
            if (folder.startsWith("/")) folder else File(root, folder).absolutePath
        }
    }

    companion object {
        /** Set by the first MainInitTask, so the media start runs once per process. */
        var started: Boolean = false

        /** When the "missing files" scan last logged, so it logs at most every 30 s. */
        var lastLogTime: Long = 0L

        /** Whether the scan carries over the song-info fixes of an older database. */
        var migrateFixInfo: Boolean = false
    }
}
