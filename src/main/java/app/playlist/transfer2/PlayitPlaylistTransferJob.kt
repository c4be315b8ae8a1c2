/*
 * Reads playlists from another app's content provider and reports them through onComplete. Each
 * cursor row supplies a name and a JSON array of song strings, which together become one transfer
 * item. The full list is delivered once, after the cursor is exhausted. Errors thrown while
 * reading rows are logged and returned as a failed Result.
 */
package app.playlist.transfer2

import android.net.Uri
import app.compose.logDebug
import app.compose.logWarning
import app.context.AppContext
import com.google.gson.Gson
import playlist.PlaylistTransferItem
import playlist.transfer.PlaylistTransferHelper

class PlayitPlaylistTransferJob(private val onComplete: (List<PlaylistTransferItem>) -> Unit) {
    suspend fun run(): Result<Unit> {
        val result = runCatching {
            // A query that throws becomes null here, so it is logged as a null cursor and the run
            // returns success without calling onComplete.
            val cursor = runCatching {
                val uri = Uri.parse("content://com.playit.videoplayer.playlist.provider")
                AppContext.get().contentResolver.query(uri, null, null, null, null)
            }.getOrNull()
            if (cursor == null) {
                logDebug("Transfer failed: cursor is null.", "cross_PlayitTransfer")
                return@runCatching
            }
            val playlist = mutableListOf<PlaylistTransferItem>()
            cursor.use {
                while (it.moveToNext()) {
                    val name = it.getString(it.getColumnIndex("name"))
                    val audios = it.getString(it.getColumnIndex("songs"))
                    // A null name or a null or malformed songs value throws here, which fails the
                    // whole run before onComplete is reached.
                    val songs = Gson().fromJson(audios, Array<String>::class.java)
                    playlist.add(PlaylistTransferHelper.toTransferPlaylistItem(name!!, songs.toList()))
                }
                onComplete(playlist)
            }
        }
        result.exceptionOrNull()?.let { logWarning("Transfer exp: $it", "cross_PlayitTransfer") }
        return result
    }
}
