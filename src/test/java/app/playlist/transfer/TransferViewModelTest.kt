package app.playlist.transfer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playlist.PlaylistTransferItem

/**
 * Importing playlists from another app: the page lists the playlists read from its backup
 * (TransferViewModel.updateEntities) and selects them all or none.
 */
@RunWith(RobolectricTestRunner::class)
class TransferViewModelTest {
    private fun item(name: String, vararg ids: String) = PlaylistTransferItem(name, ids.toList(), null)

    @Test
    fun emptyPlaylistsAreDroppedAndTheRestSortByFirstLetterIgnoringCase() {
        val vm = TransferViewModel()
        vm.updateEntities(listOf(item("rock", "1"), item("Empty"), item("ambient", "2"), item("Blues", "3"), item("rap", "4")))
        assertEquals(listOf("ambient", "Blues", "rock", "rap"), vm.entities.map { it.playlistName })
    }

    @Test
    fun selectAllTogglesBetweenEveryPlaylistAndNone() {
        val vm = TransferViewModel()
        vm.updateEntities(listOf(item("a", "1"), item("b", "2")))
        vm.dispatch(TransferViewModel.Action.SelectAllOrNot)
        assertEquals(listOf("a", "b"), vm.selectedNames.toList())
        vm.dispatch(TransferViewModel.Action.SelectAllOrNot)
        assertTrue(vm.selectedNames.isEmpty())
    }
}
