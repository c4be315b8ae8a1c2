/*
 * Calls onThemeApplyClick directly, outside any screen, with the states the theme tab would pass:
 * the hub's PersonaliseSettingViewModel, the pending key, the reward-offer flag, the paid flag, an
 * image picker launcher and the shown title. An activity is still needed, since the launcher must
 * be registered from composition and the view model needs a ViewModelProvider owner. themeState
 * and ThemeSettings.themeType are process-wide, so both are saved first and written back in
 * finally.
 */
package app.ui.mine

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import android.net.Uri
import app.theme.ThemeMode
import app.theme.ThemeSettings
import app.theme.getVariantName
import app.theme.themeState
import app.ui.widget.SingleChoiceItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import personalise.PersonaliseSettingViewModel
import testsupport.runPendingComposeFrame

@RunWith(RobolectricTestRunner::class)
class ThemeApplyTest {

    /**
     * Tapping a built-in theme in the hub's theme tab applies it; a VIP theme, for a user who hasn't
     * paid, opens the reward offer instead and leaves the theme as it was.
     */
    @Test
    fun aFreeThemeIsAppliedAVipOneAsksFirst() {
        runPendingComposeFrame()
        val themeBefore = themeState.value
        val typeBefore = ThemeSettings.themeType
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            // Starting from Default makes it checkable that the VIP tap leaves the theme
            // unchanged, and makes the later switch to Second a real change.
            themeState.value = ThemeMode.Default
            lateinit var picker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
            // The content draws nothing; it exists only to register the photo picker launcher that
            // onThemeApplyClick takes.
            page.get().setContent { picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) {} }
            shadowOf(Looper.getMainLooper()).idle()
            val hub = ViewModelProvider(page.get())[PersonaliseSettingViewModel::class.java]
            val title = mutableStateOf(ThemeMode.Default.getVariantName())
            val pending = mutableStateOf("")
            val rewardOffer = mutableStateOf(false)

            val vipTheme = SingleChoiceItem(key = ThemeMode.Third.getVariantName(), needVip = true)
            // The false argument is the paid state, so an item with needVip takes the reward path.
            onThemeApplyClick(hub, pending, rewardOffer, false, picker, title, vipTheme)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(rewardOffer.value)
            // The tapped VIP key is held in pending while the offer is up, and the theme in use
            // stays as it was.
            assertEquals(vipTheme.key, pending.value)
            assertEquals(ThemeMode.Default, themeState.value)

            val freeTheme = SingleChoiceItem(key = ThemeMode.Second.getVariantName())
            onThemeApplyClick(hub, pending, rewardOffer, false, picker, title, freeTheme)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(ThemeMode.Second, themeState.value)
            // A free theme changes the live theme, the saved theme type and the shown title
            // together, all keyed by getVariantName.
            assertEquals(freeTheme.key, ThemeSettings.themeType)
            assertEquals(freeTheme.key, title.value)
        } finally {
            page.pause().stop().destroy()
            // The theme in use is process-wide: later tests start from the one they found.
            themeState.value = themeBefore
            ThemeSettings.themeType = typeBefore
        }
    }
}
