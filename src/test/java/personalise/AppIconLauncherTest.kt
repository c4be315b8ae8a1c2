package personalise

import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import app.dallezo.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * App icon switch: the app's own launches (notifications) open the launcher entry of the chosen icon,
 * and each entry is one the manifest declares.
 */
@RunWith(RobolectricTestRunner::class)
class AppIconLauncherTest {

    @Test
    fun launchesGoToTheChosenIconsEntry() {
        val context = RuntimeEnvironment.getApplication()
        val before = AppPrefs.selectAppIconName
        try {
            for ((icon, entry) in listOf(
                "icon_mx" to ".activity.MxIconPlaceActivity",
                "icon_default" to ".activity.DefaultIconPlaceActivity",
                "" to ".MainActivity",
            )) {
                AppPrefs.selectAppIconName = icon
                val intent = createLauncherIntent()
                assertEquals(context.packageName + entry, intent.component!!.className)
                // Declared, even while the switch keeps it disabled.
                assertNotNull(icon, context.packageManager.getActivityInfo(intent.component!!, PackageManager.MATCH_DISABLED_COMPONENTS))
            }
        } finally {
            AppPrefs.selectAppIconName = before
        }
    }
}
