/*
 * Navigates to the hide song page for folderPath, encoded with encodeUriOrNone, with the fixed
 * segment Hide_by_Duration appended.
 */
package app.hide

import app.compose.encodeUriOrNone
import app.intent2.HideSongPage
import app.compose.NavigationHelper

internal class HideByDurationLogger(private val folderPath: String) :
    () -> Unit {
    override fun invoke(
    ) {
        NavigationHelper.navigate(
            "${HideSongPage.route}/${encodeUriOrNone(folderPath)}/Hide_by_Duration"
        )
    }
}
