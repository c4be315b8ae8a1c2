package app.playlist.transfer2

import android.os.Environment
import app.compose.logDebug
import app.compose.logWarning
import playlist.PlaylistTransferItem
import playlist.transfer.BackupFiles
import playlist.transfer.TransferSource
import java.io.File

/**
 * The InShot player's playlist backups. The code names only the shape of this reader (the newest
 * backup, then parseBackupDir over its folder with the callback, as DDMusicTransfer beside it), so
 * its backups are read as DDMusicTransfer reads DDMusic's: the newest folder under the app's
 * files/Backup, one file per playlist.
 */
object InShotTransfer {
    /** The callback runs once with the playlists of the newest backup; never when there is none. */
    suspend fun transferLatestBackup(callback: (List<PlaylistTransferItem>) -> Unit) {
        runCatching {
            val backupRoot = Environment.getExternalStorageDirectory().absolutePath +
                "/Android/data/" + TransferSource.INSHOT.packageName + "/files/Backup/"
            val newest = BackupFiles.listBackupFiles(File(backupRoot).absolutePath)
                .maxByOrNull { File(it.path, "info").lastModified() }
            if (newest == null || File(newest.path, "info").lastModified() == 0L) {
                logWarning("Can't find backup dir", "cross_InShotTransfer")
                return
            }
            logDebug("Latest backup dir: ${newest.name}", "cross_InShotTransfer")
            parseBackupDir(newest.path, callback)
        }.onFailure {
            logWarning("Failed to read backup: ${it.message}", "cross_InShotTransfer")
        }
    }

    suspend fun parseBackupDir(backupPath: String, callback: (List<PlaylistTransferItem>) -> Unit) =
        DDMusicTransfer.parseBackupDir(backupPath, callback)
}
