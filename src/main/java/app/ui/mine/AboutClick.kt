/*
 * Navigates to AboutPage.route when tapped; used by the About row in MineMenu.
 */
package app.ui.mine

import app.intent2.AboutPage
import app.compose.NavigationHelper

val AboutClick: () -> Unit = { NavigationHelper.navigate(AboutPage.route) }
