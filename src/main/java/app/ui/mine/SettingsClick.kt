/*
 * Navigates to the settings page; wired to the Settings menu row.
 */
package app.ui.mine

import app.compose.NavigationHelper
import app.intent2.SettingsPage

val SettingsClick: () -> Unit = { NavigationHelper.navigate(SettingsPage.route) }
