/*
 * Composes the app-icon settings page in a bare ComponentActivity, taps the MX tile and then the
 * restart dialog's apply button, and checks three results: the package manager's enabled state of
 * each launcher entry, the saved preference, and the next started activity.
 * AppPrefs.selectAppIconName and ActivityTracker.pausedActivity are process-wide, so both are set
 * before the page is shown and put back in finally.
 */
package personalise

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.dallezo.AppPrefs
import app.util.ActivityTracker
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.activity.MxIconRecreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.clickInWindows
import testsupport.runPendingComposeFrame
import java.lang.ref.SoftReference
import java.time.Duration

/**
 * Personalise → App icon: choosing an icon and applying the restart enables that icon's launcher entry, disables
 * the other entries, keeps the choice and restarts the app into it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppIconSwitchTest {

    @Test
    fun applyingAnIconEnablesOnlyItsEntry() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        // Saved so the finally block can restore the process-wide choice, which the clicks below
        // overwrite with icon_mx.
        val before = AppPrefs.selectAppIconName
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        ActivityTracker.pausedActivity = SoftReference(controller.get())   // the app's activity, as MainActivity keeps it
        try {
            controller.get().setContent { AppIconSettingPage(PersonaliseSettingViewModel()) }
            // A null result from clickInWindows fails the assertion with the given message.
            assertNotNull("no MX tile", clickInWindows(context.getString(R.string.mx)))
            // The apply button is in the dialog that the tile tap opens, so it can only be clicked
            // after the tile.
            assertNotNull("no restart dialog", clickInWindows(context.getString(R.string.apply)))
            // A second of main-looper time lets the work posted by apply run before the component
            // states and the preference are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            // Builds the full class name from the package; for example,
            // activity.MxIconPlaceActivity becomes the package name followed by
            // .activity.MxIconPlaceActivity.
            fun state(entry: String) = context.packageManager.getComponentEnabledSetting(ComponentName(context, "${context.packageName}.$entry"))
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("activity.MxIconPlaceActivity"))
            // The entry name is passed as the assertion message, so a failure names the entry that
            // was left enabled.
            for (other in listOf("MainActivity", "activity.DefaultIconPlaceActivity", "activity.MusicEvictEsIconPlaceActivity")) {
                assertEquals(other, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(other))
            }
            assertEquals("icon_mx", AppPrefs.selectAppIconName)
            // The waiting dialog gives way (at the latest after its 10 s), then the app restarts into the icon.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            // nextStartedActivity pops the oldest unread intent that the shadow application
            // recorded.
            assertEquals(MxIconRecreateActivity::class.java.name, shadowOf(context).nextStartedActivity?.component?.className)
        } finally {
            // Runs even when an assertion fails, so later tests see the earlier icon choice, no
            // tracked activity, and a destroyed page.
            AppPrefs.selectAppIconName = before
            ActivityTracker.pausedActivity = null
            controller.pause().stop().destroy()
        }
    }
}
