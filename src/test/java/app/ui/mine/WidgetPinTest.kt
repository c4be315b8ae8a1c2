/*
 * Calls RequestPinWidgetAction for one MusicPlayWidgetInfo twice, first with the shadow
 * AppWidgetManager reporting that pinning is unsupported, then that it is supported. The result is
 * read from the latest toast and from MusicPlayWidgetManager.addWidgetFlag, which is cleared
 * before and after.
 */
package app.ui.mine

import android.appwidget.AppWidgetManager
import android.os.Looper
import app.context.AppContext
import app.widget.musicplay.MusicPlayWidgetInfo
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget2
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WidgetPinTest {

    /**
     * Applying a widget in the widget gallery asks the launcher to pin it to the home screen; a
     * launcher that can't pin gets the "unsupported" notice and no request.
     */
    @Test
    fun applyingAWidgetAsksTheLauncherToPinIt() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val widget = MusicPlayWidgetInfo("music_play_2", MusicPlayAppWidget2::class.java)
        MusicPlayWidgetManager.addWidgetFlag = false

        launcher.setRequestPinAppWidgetSupported(false)
        RequestPinWidgetAction(widget)()
        // Idled so that a toast shown through the main looper is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.unsupported_create_desktop_widget), ShadowToast.getTextOfLatestToast())
        assertFalse(MusicPlayWidgetManager.addWidgetFlag)

        launcher.setRequestPinAppWidgetSupported(true)
        RequestPinWidgetAction(widget)()
        // With pinning supported the flag is set straight after the call, with no idle in between.
        assertTrue(MusicPlayWidgetManager.addWidgetFlag)
        // The flag is process-wide, so it is cleared for tests that expect to start from false.
        MusicPlayWidgetManager.addWidgetFlag = false
    }
}
