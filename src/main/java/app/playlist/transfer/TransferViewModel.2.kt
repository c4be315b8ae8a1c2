package app.playlist.transfer

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import playlist.PlaylistTransferItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TransferViewModel : ViewModel(){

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
                // Only the counts are compared. If not every entity is selected, the selection is
                // replaced with all names; if all are selected, it is emptied.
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
        // A new MainScope is not tied to this view model, so clearing the view model does not
        // cancel a running transfer.
        MainScope().launch(Dispatchers.IO){
            transferSelected(onDone)
        }
    }

    /**
     * Replaces the list and drops playlists with no songs. selectedNames is left as it was.
     */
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

/**
 * Only the first character is compared, so names sharing it keep their input order, because
 * sortedWith is stable. An empty name gives null, which sorts first.
 */
private class NameComparator:Comparator<PlaylistTransferItem>{
    override fun compare(e1: PlaylistTransferItem, e2: PlaylistTransferItem): Int {
        val n1 = e1.playlistName.getOrNull(0)?.lowercaseChar()
        val n2 = e2.playlistName.getOrNull(0)?.lowercaseChar()
        return compareValues(n1, n2)
    }
}
