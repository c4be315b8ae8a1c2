/*
 * On Android 13 (TIRAMISU) and above, opens the media hide-scan page for audio with "Me" appended
 * to the route; older versions open HideScanPage.
 */
package app.ui.mine

import android.os.Build
import app.intent2.HideScanPage
import navigation.MediaHideScanPage
import app.compose.NavigationHelper

val HideScanClick: () -> Unit = {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        NavigationHelper.navigate("${MediaHideScanPage.route}/audio/Me")
    } else {
        NavigationHelper.navigate(HideScanPage.route)
    }
}
