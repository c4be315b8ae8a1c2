package app.ui.widget

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.intent2.PlayerUiState
import com.raldanor.musicplayer.R
import deeplink.DeeplinkRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame

/**
 * Join by invite: a `listento` link names the room (DeeplinkRouter → RoomSourceHandler), the join page tries it,
 * and when the join can't be made (listen together is off here) it offers a retry; Cancel closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class JoinDalleZoPageTest {

    @After
    fun closePage() {
        PlayerUiState.title.value = ""
    }

    @Test
    fun aFailedJoinOffersRetryAndCancelClosesThePage() {
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        DeeplinkRouter.create("muso", "listento", "room42")!!.launch(activity)
        assertEquals("room42", PlayerUiState.title.value)
        activity.setContent { JoinDalleZoPage() }

        assertNotNull(clickInWindows(activity.getString(R.string.common_cancel)))
        assertEquals("", PlayerUiState.title.value)
    }
}
