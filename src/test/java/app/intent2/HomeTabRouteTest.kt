package app.intent2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.music.ui.MusicHomeViewModel
import com.raldanor.musicplayer.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * A page intent for a home tab's route (MainActivity.PageIntentFactory, as a widget or a notification opens a page)
 * opens the home pager on that tab: HomePagerRouter keeps the tab's route, and the home page scrolls its pager there;
 * home, with no overlay, counts as no blocked route.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class HomeTabRouteTest {

    @Test
    fun aTabsRouteSelectsThatTab() {
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = MainActivity.PageIntentFactory.createIntent(context, PlaylistPage.route, null)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            val deadline = System.currentTimeMillis() + 60_000
            while (HomePagerRouter.listIndexState.value != MusicHomeViewModel.TAB_PLAYLIST && System.currentTimeMillis() < deadline) {
                // Drawing lays the pager out, as a frame on a device does; its scroll waits for that.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(MusicHomeViewModel.TAB_PLAYLIST, HomePagerRouter.listIndexState.value)
            assertFalse(HomePagerRouter.isCurrentRouteBlocked())
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
