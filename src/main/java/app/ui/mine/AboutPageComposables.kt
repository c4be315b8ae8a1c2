/*
 * Holds a reusable composable lambda that shows an item's badge.
 */
package app.ui.mine

import androidx.compose.runtime.Composable
import app.ui.widget.ItemBadge
import app.ui.widget.SingleChoiceItem

object AboutPageComposables{
    /**
     * Renders ItemBadge for the item and ignores the Boolean argument.
     */
    val ContentLambda1: @Composable (SingleChoiceItem, Boolean) -> Unit =
        {item, _-> ItemBadge(item) }
}
