/*
 * Drives LyricsDesktopController against Robolectric's shadows. With the overlay permission
 * granted, showLyrics starts LyricsDesktopService and sets the preference, and hideLyrics stops
 * the service and clears both the preference and the showing flag. Without the permission nothing
 * starts and the preference stays off. The third test runs the service directly, gives its size
 * handler a screen-wide view, and then drags it.
 */
package app.britevia

import android.os.Looper
import app.context.AppContext
import app.music.MusicPreferences
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** The desktop lyrics job: the overlay window's service starts only with the draw-over permission, and closes again. */
@RunWith(RobolectricTestRunner::class)
class LyricsDesktopControllerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.sContext = app
        // Each test starts with the preference off, so the permission test's assertFalse shows
        // that showLyrics left it unchanged.
        MusicPreferences.showLyricsDesktop = false
    }

    @Test
    fun showStartsTheOverlayServiceAndHideStopsIt() {
        ShadowSettings.setCanDrawOverlays(true)
        LyricsDesktopController.showLyrics()
        assertEquals(LyricsDesktopService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertTrue(MusicPreferences.showLyricsDesktop)

        LyricsDesktopController.hideLyrics()
        // The stopped service is looked for only after the main looper's queued work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LyricsDesktopService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertFalse(MusicPreferences.showLyricsDesktop)
        assertEquals(false, LyricsDesktopController.showing.value)
    }

    @Test
    fun withoutTheOverlayPermissionNothingStarts() {
        ShadowSettings.setCanDrawOverlays(false)
        LyricsDesktopController.showLyrics()
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(MusicPreferences.showLyricsDesktop)
    }

    @Test
    fun draggingPastTheSideKeepsTheWindowOnScreen() {
        // The service is created and started here without the controller, so the window's layout
        // params come from its own startup.
        val running = Robolectric.buildService(LyricsDesktopService::class.java).create().startCommand(0, 0)
        val service = running.get()
        LyricsDesktopController.showing.value = true
        shadowOf(Looper.getMainLooper()).idle()
        // The lyrics view is as wide as the screen and 100px high.
        ScreenSizeHandler(service)(ScreenUtils.realScreenWidth, 100)
        val params = service.layoutParams!!
        val y = params.y

        // A drag of 7 px sideways and 20 px down: the view is as wide as the screen, so x has no
        // room and stays at 0, while y moves the full 20.
        DragPositionHandler(service)(7, 20)
        assertEquals(0, params.x)
        assertEquals(y + 20, params.y)
        running.destroy()
        // Resets the shared showing flag so that later tests see it as false.
        LyricsDesktopController.showing.value = false
    }
}
