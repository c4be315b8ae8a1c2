/*
 * Checks the create page's button state through its view model: a real CreateRoomPage is composed
 * in a bare activity, and after each change to vm.roomName or vm.selectedSongs the window's
 * semantics are polled until the clickable node carrying the button's label shows its enabled
 * state. The second test uses only the view model, flipping NetworkMonitor's shared state flow
 * between dispatches and putting its old value back afterwards.
 */
package app.room

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.context.AppContext
import app.util.NetworkMonitor
import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.awaitTrue
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.windowNodes

/** The create page's Create stays off for a room with no name or no songs, and comes on with both. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class CreateRoomButtonTest {
    @Test
    fun createNeedsANameAndSongs() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val vm = CreateRoomViewModel()
        runPendingComposeFrame()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            controller.get().setContent { CreateRoomPage(vm) }
            // The label is read from the application's resources at run time, so it matches
            // whatever text the page itself renders.
            val create = app.getString(2131951857)
            // Collects the enabled flag of each clickable node whose only text is the label, with
            // duplicates removed: empty means the button isn't composed yet, while [false] or
            // [true] means every such node agrees.
            fun enabled(): List<Boolean> = windowNodes().filter { texts(it) == listOf(create) && SemanticsActions.OnClick in it.config }
                .map { SemanticsProperties.Disabled !in it.config }.distinct()
            awaitTrue { enabled().isNotEmpty() }
            assertEquals(listOf(false), enabled())                  // no name, no songs
            vm.roomName.value = "Road trip"
            // This waits for a change that must not come; whatever awaitTrue returns, the next
            // line checks that the button is still off.
            awaitTrue(2) { enabled() != listOf(false) }
            assertEquals(listOf(false), enabled())                  // a name, no songs
            // The name is cleared before the song is added, so this step tests songs alone.
            vm.roomName.value = ""
            vm.selectedSongs.add(AppUtils.toAudioItem(AudioInfo(id = "s1", size = 1024)))
            awaitTrue(2) { enabled() != listOf(false) }
            assertEquals(listOf(false), enabled())                  // songs, no name
            vm.roomName.value = "Road trip"
            // awaitTrue's result is compared with true, so the test fails if the button never
            // comes on within the wait.
            assertEquals(true, awaitTrue { enabled() == listOf(true) })
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** The upload notice, opened online, still closes once the network is gone. */
    @Test
    fun theUploadNoticeClosesOffline() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        // The flow is shared beyond this test, so its value is saved here and restored in finally.
        val online = NetworkMonitor.networkStateFlow.value
        val vm = CreateRoomViewModel()
        try {
            NetworkMonitor.networkStateFlow.value = true
            vm.dispatch(CreateRoomAction.ShowUploadDialog(true))
            assertTrue(vm.viewState.showUploadDialog)
            NetworkMonitor.networkStateFlow.value = false
            vm.dispatch(CreateRoomAction.ShowUploadDialog(false))
            assertFalse(vm.viewState.showUploadDialog)
        } finally {
            NetworkMonitor.networkStateFlow.value = online
        }
    }
}
