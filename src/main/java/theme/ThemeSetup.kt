package theme

import app.theme.ThemeSettings
import app.theme.themeState
import app.theme.variantFromName

/**
 * Prepares the app theme before MainActivity sets its content: the theme state is taken again
 * from the stored theme name, so a theme chosen before the activity was recreated is shown.
 */
object ThemeSetup {
    fun initialize() {
        themeState.value = ThemeSettings.themeType.variantFromName()
    }
}
