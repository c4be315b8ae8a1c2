/*
 * Draws one pager tab title. It uses the selected color when the tab is the pager's current page,
 * or when the home view model's tab state is 0 and showSelectedColorOnSelect is set. The text is
 * 32dp tall with 16dp side padding. Because onGloballyPositioned comes before the padding,
 * TabPositionedAction receives the padded bounds.
 */
package app.music.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ads.packInt
import app.ads.stringResource
import app.home.HomeViewModel
import app.theme.AppTypography
import app.theme.currentTextStyle

@Composable
fun ColumnScope.TabContent3(
    titleRes: Int,
    index: Int,
    pagerState: PagerState,
    homeViewModel: HomeViewModel,
    showSelectedColorOnSelect: Boolean
) {
    val title = stringResource(id = titleRes)
    // Example: index 2 on page 0 still takes the selected color if getTabState() returns 0 and the
    // flag is true. With the flag false, it stays unselected.
    val selectedColor = if (index == pagerState.currentPage ||
        (homeViewModel.getTabState() == 0 && showSelectedColorOnSelect)
    ) {
        currentTextStyle().selectedColor
    } else {
        currentTextStyle().unselectedColor
    }
    Text(
        title,
        modifier = Modifier
            .onGloballyPositioned(TabPositionedAction(showSelectedColorOnSelect, homeViewModel))
            .padding(horizontal = 16.dp)
            .height(32.dp),
        fontSize = 18.packInt(),
        fontWeight = FontWeight.i,
        fontFamily = app.theme.AppTypography.montserratFamily,
        style = TextStyle(color = selectedColor)
    )
}
