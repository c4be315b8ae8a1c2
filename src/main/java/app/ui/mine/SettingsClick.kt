package app.ui.mine

import app.compose.NavigationHelper as Navigator
import app.intent2.SettingsPage

/**
 * Opens the settings route from the Mine menu row.
 */
val SettingsClick: () -> Unit = { Navigator.navigate(SettingsPage.route) }
