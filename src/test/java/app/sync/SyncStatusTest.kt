package app.sync

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cloud playlist sync decides what to upload from each row's sync status (0 new, 1 synced,
 * 2 updated, 3 deleted); SyncManager.resolveStatus merges a local change into it.
 */
@RunWith(RobolectricTestRunner::class)
class SyncStatusTest {

    @Test
    fun aRowTheServerNeverSawStaysNewWhateverHappensLocally() {
        assertEquals(0, SyncManager.resolveStatus(0, 0))
        assertEquals(0, SyncManager.resolveStatus(0, 2))
        // deleting it leaves 0, which the playlist dao deletes at once instead of marking it
        assertEquals(0, SyncManager.resolveStatus(0, 3))
    }

    @Test
    fun syncedRowsBecomeUpdatedOrDeletedAndReAddedDeletionsBecomeUpdates() {
        assertEquals(2, SyncManager.resolveStatus(1, 2))
        assertEquals(3, SyncManager.resolveStatus(1, 3))
        assertEquals(3, SyncManager.resolveStatus(3, 2))
        assertEquals(2, SyncManager.resolveStatus(3, 0))
        assertEquals(2, SyncManager.resolveStatus(2, 0))
        assertEquals(1, SyncManager.resolveStatus(1, 7))
    }

    @Test
    fun anyUnsyncedResultMarksThatASyncIsNeeded() {
        SyncManager.needsSync = false
        SyncManager.resolveStatus(1, 2)
        assertTrue(SyncManager.needsSync)
    }
}
