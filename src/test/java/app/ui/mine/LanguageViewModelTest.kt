/*
 * Checks both ways LanguageViewModel picks its starting row: from the saved AppPrefs.languageType,
 * and, when nothing is saved, from the JVM's default Locale.
 */
package app.ui.mine

import app.dallezo.AppPrefs
import app.theme2.SupportedLocales
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageViewModelTest {

    /** The language page opens on the saved language, or on the device's when none is saved. */
    @Test
    fun selectsTheSavedLanguageElseTheDevices() {
        val saved = SupportedLocales.supported.last().first
        AppPrefs.languageType = saved
        val vm = LanguageViewModel()
        assertEquals(saved, vm.languages[vm.selectedIndex.value].first)

        AppPrefs.languageType = ""
        val device = SupportedLocales.supported[1].first
        // Locale.setDefault changes the JVM-wide default before the second view model is built, so
        // that view model finds the language at index 1 as the device's.
        Locale.setDefault(Locale(device))
        val vm2 = LanguageViewModel()
        assertEquals(device, vm2.languages[vm2.selectedIndex.value].first)
    }
}
