/*
 * Composable tab label: shows the title string in one ellipsized line with bottom padding,
 * coloured as selected when its tab index equals the pager's current page.
 */
package app.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.ColorData
import theme.appFont
import uikit.fontSize
import uikit.stringRes

/**
 * betterGreenTab holds this tab's page position and is compared against the pager's zero-based
 * currentPage.
 */
private class TabItemContent(
    private val titleRes: Int,
    val betterGreenTab: Int,
    val selectedTab: PagerState,
    val colors: ColorData
) {
    /**
     * Reading currentPage inside the composable makes the colour recompose when the pager moves to
     * another page.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        val title = stringRes(titleRes)
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 6.dp),
            fontSize = fontSize(18),
            fontWeight = FontWeight.i,
            fontFamily = appFont,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = if (betterGreenTab == selectedTab.currentPage) {
                    // For example, with betterGreenTab 2, only page 2 gets tabSelectedText, while
                    // pages 0, 1 and 3 fall through to tabUnselectedText.
                    colors.tabSelectedText
                } else {
                    colors.tabUnselectedText
                }
            )
        )
    }
}
