/*
 * Toolbar content of two spacers: one PanelWidth tall, the other the status bar height plus 102 dp
 * and passed through modify, so a 24 dp bar gives 126 dp.
 */
package app.album

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.modifier.ModifierProvider
import com.raldanor.base.utils.ScreenUtils

object CollapsingToolbarContentHolder {

    val toolbarContent: @Composable ModifierProvider.() -> Unit = {
        Spacer(modifier = Modifier.height(PanelWidth))
        Spacer(modifier = modify(Modifier.height((ScreenUtils.getStatusBarHeightDp() + 102).dp)))
    }
}
