/*
 * Titled screen for one media type. It fires a click action once on entry and places
 * HideTypeContent under a localized title.
 */
package app.hide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.R
import app.compose.CommonLayoutWithTitleBar

@Composable
fun HideMediaTypeSection(hideMediaType: String) {

    // Keyed on Unit, so this runs once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        HideSectionSongClick()
    }

    val tabOption = stringResource(
        R.string.hide_param_visible,
        stringResource(
            if (hideMediaType.isAudioType()) {
                R.string.songs
            } else {
                R.string.videos
            }
        )
    )

    CommonLayoutWithTitleBar(
        title = tabOption,
        content = {

            HideTypeContent(hideMediaType)

        })
}
