/*
 * Renders WidgetSettingPage alone in a ComponentActivity, with the hub view model it takes, and
 * checks that clicking a widget's add button sets MusicPlayWidgetManager.addWidgetFlag. The shadow
 * AppWidgetManager is told that pinning is supported first. The flag is global, so it is cleared
 * before the page opens and again in finally.
 */
package app.ui.mine

import android.appwidget.AppWidgetManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import app.context.AppContext
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import personalise.PersonaliseSettingViewModel
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class WidgetGalleryTest {

    /** A widget's "Add to desktop" in the personalise hub's widget gallery asks the launcher to pin it. */
    @Test
    fun addToDesktopAsksTheLauncherToPin() {
        runPendingComposeFrame()
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        // Pinning is made available here, because a launcher without it gets a notice instead and
        // the flag stays false.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        MusicPlayWidgetManager.addWidgetFlag = false
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            val hub = ViewModelProvider(page.get())[PersonaliseSettingViewModel::class.java]
            page.get().setContent { WidgetSettingPage(hub) }
            shadowOf(Looper.getMainLooper()).idle()
            // Opening the gallery alone leaves the flag unset; only the click below sets it.
            assertFalse(MusicPlayWidgetManager.addWidgetFlag)

            assertNotNull(clickInWindows(app.getString(R.string.widget_styles_add_to_desktop)))
            assertTrue(MusicPlayWidgetManager.addWidgetFlag)
        } finally {
            page.pause().stop().destroy()
            MusicPlayWidgetManager.addWidgetFlag = false
        }
    }
}
