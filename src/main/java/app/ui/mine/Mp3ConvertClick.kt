/*
 * Navigates to the AutoConvertPage route; used by the ringtone converter card.
 */
package app.ui.mine

import app.intent2.AutoConvertPage
import app.compose.NavigationHelper

val Mp3ConvertClick: () -> Unit = { NavigationHelper.navigate(AutoConvertPage.route) }
