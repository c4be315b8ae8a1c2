/*
 * Runs RandomMatchDataJob to the end, then expects the manager to be both matching and connected.
 * The stranger's profile must differ from the user's own in nickname index and photo index, and
 * both indexes must name existing resources. Teardown cancels the session's job and resets the
 * session, connection state and room status.
 */
package app.dallezo

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profile.ProfileManager

/** A random match found (RoomMatchedHandler runs RandomMatchDataJob): the session starts with a stranger's profile. */
@RunWith(RobolectricTestRunner::class)
class RandomMatchDataJobTest {

    @After
    fun endSession() {
        // The job is cancelled before the session is dropped, so no work from it outlives the
        // test.
        DalleZoManager.session?.job?.cancel()
        DalleZoManager.session = null
        DalleZoManager.connectionState.value = 0
        DalleZoManager.roomStatus = -1
    }

    @Test
    fun aMatchStartsASessionWithAStrangerUnlikeMe() {
        runBlocking { RandomMatchDataJob() }

        assertTrue(DalleZoManager.isMatching())
        assertTrue(DalleZoManager.isConnected())
        val me = ProfileManager.getProfileInfo(false)
        val stranger = DalleZoManager.session!!.data.otherProfile!!
        assertNotEquals(me.nicknameIndex, stranger.nicknameIndex)
        assertNotEquals(me.profilePhotoIndex, stranger.profilePhotoIndex)
        // the match-up page shows the stranger's nickname and photo by these names
        val context = RuntimeEnvironment.getApplication()
        // getIdentifier gives 0 when no resource has the name; for the nickname getString then
        // throws, and for the photo the check is photo != 0.
        val nickname = context.resources.getIdentifier("lt_nickname_${stranger.nicknameIndex}", "string", context.packageName)
        val photo = context.resources.getIdentifier("icon_lt_profile_photo_${stranger.profilePhotoIndex}", "drawable", context.packageName)
        assertNotNull(context.getString(nickname))
        assertTrue(photo != 0)
    }
}
