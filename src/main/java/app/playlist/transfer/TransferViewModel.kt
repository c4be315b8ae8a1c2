/*
 * Holds the state of the playlist transfer screens in snapshot lists that the UI observes: stored
 * transfer records, cached icons, candidate playlists and the selected ones. Entities arrive
 * through updateEntities. Selection matches by playlistName, so entities that share a name are
 * selected together. dispatch turns UI actions into a select-all toggle or a background transfer.
 * The transfer creates one playlist per selected entity, then calls onDone on the main thread.
 */
package app.playlist.transfer

import android.graphics.drawable.Drawable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.database.entity.TransferPlaylistInfo
import app.media6.PlaylistManager
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import playlist.PlaylistTransferItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransferViewModel : ViewModel() {
    /**
     * 管理传送列表数据
     */
    val items = SnapshotStateList<TransferPlaylistInfo>()
    /**
     * Created on first access; initData fills it, keyed by source appName.
     */
    val iconCache: Lazy<MutableMap<String, Drawable>> = lazy { mutableMapOf() }

    val selectedNames = SnapshotStateList<String>()
    var playlistName:String = ""

    val entities = SnapshotStateList<PlaylistTransferItem>()

    sealed class Action{
        data class BeginTransferPlaylist(val onDone: () -> Unit):Action()
        data object SelectAllOrNot:Action()
    }

    fun dispatch(action: Action){
        when(action){
            is Action.SelectAllOrNot          -> {
                // Any selection short of all entities, including none, selects every name, and a
                // full selection is cleared. For example, 2 of 3 selected becomes 3, and 3 of 3
                // becomes 0.
                if (selectedNames.size != entities.size ){
                    selectedNames.clear()
                    selectedNames.addAll(entities.map{it.playlistName})
                } else {
                    selectedNames.clear()
                }
            }
            is Action.BeginTransferPlaylist  -> beginTransfer(action.onDone)
        }
    }

    private fun beginTransfer(onDone: () -> Unit){
        MainScope().launch(Dispatchers.IO){
            transferSelected(onDone)
        }
    }

    /**
     * Makes a playlist of each selected entity, under its name and with its songs, then calls
     * onDone on the main thread.
     */
    private suspend fun transferSelected(onDone: () -> Unit) {
        entities.filter { it.playlistName in selectedNames }.forEach { item ->
            val playlist = Playlist().apply {
                name = item.playlistName
                dateAdd = System.currentTimeMillis()
                // An audio playlist, as the app's own create makes it (AddPlaylistJob), so that the Playlists tab lists it.
                fileType = AudioDataManager.playlistFileType
            }
            PlaylistManager.cachedDao.insert(playlist)
            // join waits until the songs are added before the next playlist starts, so onDone runs
            // only after every selected playlist is done.
            AudioDataManager.addToPlaylist(playlist.id, *item.musicIds.toTypedArray()).join()
        }
        withContext(Dispatchers.Main) { onDone() }
    }

    fun updateEntities(list:List<PlaylistTransferItem>){
        entities.clear()
        entities.addAll(
            list
                .filter{ it.musicIds.isNotEmpty() }
                // sort by the first letter of the name, ignoring case
                .sortedWith(NameComparator())
        )
    }

}

private class NameComparator:Comparator<PlaylistTransferItem>{
    override fun compare(e1: PlaylistTransferItem, e2: PlaylistTransferItem): Int {
        // Only the first character counts, so names with the same initial compare equal and keep
        // their input order in the stable sort. An empty name yields null, which compareValues
        // sorts first.
        val n1 = e1.playlistName.getOrNull(0)?.lowercaseChar()
        val n2 = e2.playlistName.getOrNull(0)?.lowercaseChar()
        return compareValues(n1, n2)
    }
}
