/*
 * Holds two composable lambdas, toolbar content for a collapsing toolbar scope and a title for an
 * animated visibility scope. They are stored as values so callers can pass them straight in as
 * slot content.
 */
package app.playlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentTextStyle
import com.raldanor.base.utils.ScreenUtils
import me.onebone.toolbar.CollapsingToolbarScope

object PlaylistComposables {

    /**
     * The unpinned spacer sets the expanded height to detailHeaderHeight. The pinned spacer stays
     * fixed while the toolbar collapses, and is the status bar height plus 100 dp, so a 24 dp bar
     * gives 124 dp.
     */
    val collapsingToolbarContent: @Composable CollapsingToolbarScope.() -> Unit = {
        Spacer(Modifier.height(detailHeaderHeight))
        Spacer(Modifier.height((ScreenUtils.getStatusBarHeightDp() + 100).dp).pin())
    }

    /**
     * Full width, one line and ellipsized, so a long name never wraps. The colour comes from
     * currentTextStyle rather than a fixed value.
     */
    val animatedTitleContent: @Composable AnimatedVisibilityScope.(String) -> Unit = { text ->
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = currentTextStyle().color,
            fontSize = 18.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
