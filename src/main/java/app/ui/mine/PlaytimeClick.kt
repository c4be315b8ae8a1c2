/*
 * Opens the listening records page when the playtime card is tapped.
 */
package app.ui.mine

import app.compose.NavigationHelper
import app.intent2.ListeningRecordsPage

val PlaytimeClick: () -> Unit = { NavigationHelper.navigate(ListeningRecordsPage.route) }
