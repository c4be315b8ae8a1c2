package app.hide

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.compose.CommonLayoutWithTitleBar

/** The hide & scan page before Android 13: the title and the menu of hidden songs and hidden videos. */
@Composable
fun ShowEmptyHint() {
    CommonLayoutWithTitleBar(stringResource(R.string.str_no_data)) {
        MineScreenComposables.menuContent(this)
    }
}
