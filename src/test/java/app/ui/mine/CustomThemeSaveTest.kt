package app.ui.mine

import androidx.compose.ui.graphics.Color
import app.context.AppContext
import app.theme.ThemeMode
import app.theme.ThemeSettings
import app.theme.themeState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomThemeSaveTest {

    /**
     * Saving the custom theme page stores the picked colour and transparency, switches the app to
     * the custom theme (the other custom slot, so that it is drawn again) and leaves the page.
     */
    @Test
    fun savingStoresTheChoiceAndSwitchesToTheCustomTheme() {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val themeBefore = themeState.value
        themeState.value = ThemeMode.Custom
        val viewModel = CustomThemeViewModel()
        var left = false
        viewModel.onFinished = { left = true }

        viewModel.dispatch(CustomThemeAction.SelectColor(Color(0xFF54D826)))
        viewModel.dispatch(CustomThemeAction.ValueChanged(2, 0.4f))
        runBlocking { saveTheme(viewModel) }

        assertEquals(0xFF54D826.toInt(), ThemeSettings.customColor)
        assertEquals(0.4f, ThemeSettings.alpha)
        assertEquals("custom", ThemeSettings.themeType)
        assertEquals(ThemeMode.Custom2, themeState.value)
        assertTrue(left)
        // The theme in use is process-wide: later tests start from the one they found.
        themeState.value = themeBefore
    }
}
