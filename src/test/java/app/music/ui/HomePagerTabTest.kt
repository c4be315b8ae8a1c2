package app.music.ui

import android.os.Looper
import android.view.Choreographer
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.AndroidUiDispatcher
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
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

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
        // Compose's main dispatcher is one per process: after an earlier test it may still wait for
        // a message that Robolectric's looper reset dropped. Run its pending work once to free it.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        (AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
            .get(dispatcher) as Choreographer.FrameCallback).doFrame(System.nanoTime())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val permission = StoragePermissionState("android.permission.READ_MEDIA_AUDIO", activity)
        activity.setContent { Column { MusicHomePage(HomeViewModel(), permission) { false } } }
        // The settled tab is published by an effect, which runs once a frame has come.
        val deadline = System.currentTimeMillis() + 5_000
        while (HomePagerRouter.listIndexState.value == -1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val root = activity.window.decorView
            root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        }
        assertEquals(MusicHomeViewModel.TAB_ALL_SONGS, HomePagerRouter.listIndexState.value)
    }
}
