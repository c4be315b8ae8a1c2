package app.music.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import app.home.HomeViewModel
import app.intent2.HomePagerRouter
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.raldanor.base.widget.StoragePermissionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import testsupport.runPendingComposeFrame

/**
 * The home pager opens on the all-songs tab and publishes the settled tab's id in
 * HomePagerRouter.listIndexState, which each tab page's view model waits for before it loads.
 */
@OptIn(ExperimentalPermissionsApi::class)
@RunWith(RobolectricTestRunner::class)
class HomePagerTabTest {

    @Test
    fun settledTabIsPublishedToTheTabPages() {
        HomePagerRouter.listIndexState.value = -1
        runPendingComposeFrame()
        ShadowChoreographer.setPaused(true)   // the pages hold animations that loop: frames come one frame time apart
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val permission = StoragePermissionState("android.permission.READ_MEDIA_AUDIO", activity)
        activity.setContent { Column { MusicHomePage(HomeViewModel(), permission) { false } } }
        // The settled tab is published by an effect, which runs once a frame has come.
        val deadline = System.currentTimeMillis() + 60_000
        while (HomePagerRouter.listIndexState.value == -1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val root = activity.window.decorView
            root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        }
        assertEquals(MusicHomeViewModel.TAB_ALL_SONGS, HomePagerRouter.listIndexState.value)
    }
}
