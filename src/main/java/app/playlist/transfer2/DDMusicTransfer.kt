/*
 * Finds the most recently written backup folder under a fixed external-storage path and turns each
 * playlist file in it into a transfer item. transferLatestBackup picks the folder by the
 * modification time of its info file and then calls parseBackupDir. parseBackupDir reads every
 * other entry either straight from disk or, when the file cannot be read, through the content
 * resolver by its URI. All collected items go to the callback in a single call. An error while
 * listing or parsing ends the run without calling the callback, while one document that fails to
 * open is only skipped.
 */
package app.playlist.transfer2

import android.os.Environment
import android.provider.DocumentsContract
import android.text.TextUtils
import app.compose.logDebug
import app.compose.logWarning
import app.context.AppContext
import playlist.PlaylistTransferItem
import playlist.transfer.BackupFiles
import playlist.transfer.PlaylistTransferHelper
import util.ContentQuery
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object DDMusicTransfer {
    /**
     * Any exception is swallowed by runCatching, so callers get no error signal; when no usable
     * backup is found, the callback is simply never called.
     */
    suspend fun transferLatestBackup(callback: (List<PlaylistTransferItem>) -> Unit) {
        runCatching {
            val backupFile = Environment.getExternalStorageDirectory().absolutePath + "/Android/data/musicplayer.playmusic.audioplayer/files/Backup/"

            val backupDirList = BackupFiles.listBackupFiles(File(backupFile).absolutePath)
            logDebug("backup file size: ${backupDirList.size}", "cross_DDMusicTransfer")

            // Starting at -1 lets any folder win the first comparison, even one whose info file is
            // missing and so reports a time of 0.
            var timestampMillis: Long = -1
            var dirPath = ""
            var dirName = ""
            backupDirList.forEach {
                val name = it.name
                val infoFilePath = it.path + "/info"
                val lastModified = File(infoFilePath).lastModified()
                logDebug(
                    "$name backup file lastModified: ${
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                            Date(lastModified)
                        )
                    }",
                    "cross_DDMusicTransfer"
                )
                // Strict greater-than keeps the earliest listed folder on ties; for example, times
                // 5, 9 and 9 select the second folder.
                if (lastModified > timestampMillis) {
                    timestampMillis = lastModified
                    dirPath = it.path
                    dirName = name
                }
            }
            // File.lastModified returns 0 when the file does not exist, so a zero here means no
            // folder had an info file with a time, and the run stops with a warning.
            if (dirPath.isNotEmpty() && timestampMillis != 0L) {
                val date = Date(timestampMillis)
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                logDebug("Latest backup time: ${format.format(date)}", "cross_DDMusicTransfer")
                logDebug("Latest backup dir: $dirName", "cross_DDMusicTransfer")
            } else {
                logWarning("Can't find backup dir", "cross_DDMusicTransfer")
                // runCatching is inline, so this return leaves transferLatestBackup itself, not
                // just the lambda.
                return
            }

            parseBackupDir(dirPath, callback)
            logDebug("#######################################################", "cross_DDMusicTransfer")
        }
    }

    /**
     * Builds one transfer item per playlist file in backupPath. The file name is Base64-decoded
     * into the playlist name, and the file's lines become the track list.
     */
    suspend fun parseBackupDir(backupPath: String, callback: (List<PlaylistTransferItem>) -> Unit) {
        val playlistItems = mutableListOf<PlaylistTransferItem>()
        try {
            val backupDirList = BackupFiles.listBackupFiles(File(backupPath).absolutePath)
            logDebug("file size: ${backupDirList.size}", "cross_DDMusicTransfer")
            backupDirList.forEach {
                val name = it.name
                val md5FilePath = it.path
                // The info and index.backup entries are skipped; every other entry is treated as
                // one playlist.
                if (name != "info" && name != "index.backup") {
                    val playlistName = PlaylistTransferHelper.decodeBase64(name)
                    logDebug("parseBackupDir: $playlistName", "cross_DDMusicTransfer")
                    val file = File(md5FilePath)
                    // When the path is not readable as a plain file, the entry is opened through
                    // its content URI instead.
                    if (file.canRead()) {
                        val fileInfoList = mutableListOf<String>()
                        file.readLines().forEach { line ->
                            logDebug("parseBackupDir content: $line", "cross_DDMusicTransfer")
                            fileInfoList.add(line)
                        }
                        playlistItems.add(PlaylistTransferHelper.toTransferPlaylistItem(playlistName, fileInfoList))
                    } else {
                        val uri = BackupFiles.toUri(md5FilePath)
                        val type = ContentQuery.queryString(AppContext.get(), uri, "mime_type")
                        // Only regular documents with a known type are read through the content resolver
                        if (DocumentsContract.Document.MIME_TYPE_DIR != type && !TextUtils.isEmpty(type)) {
                            // An error while reading this document drops only this playlist, and
                            // the loop moves on to the next entry.
                            try {
                                val fileInfoList = mutableListOf<String>()
                                // If openInputStream returns null, an item with an empty line list
                                // is still added, because the add runs after the ?.use block.
                                AppContext.get().contentResolver.openInputStream(uri)?.use { inputStream ->
                                    inputStream.bufferedReader().use { buffer ->
                                        buffer.lineSequence().forEach { line ->
                                            logDebug("parseBackupDir content: $line", "cross_DDMusicTransfer")
                                            fileInfoList.add(line)
                                        }
                                    }
                                }
                                playlistItems.add(PlaylistTransferHelper.toTransferPlaylistItem(playlistName, fileInfoList))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                logWarning("parseBackupDir exp: $e", "cross_DDMusicTransfer")
                            }
                        }
                    }
                    logDebug("readInfoFile content: -------------------------------------", "cross_DDMusicTransfer")
                }
            }
        } catch (t: Throwable) {
            logWarning("parseBackupDir exp: $t", "cross_DDMusicTransfer")
            return
        }
        logDebug("parseBackupDir success: ${playlistItems.size}", "cross_DDMusicTransfer")
        // Called once with every parsed playlist; the list is empty if the folder held only
        // skipped or unreadable entries.
        callback(playlistItems)
    }
}
