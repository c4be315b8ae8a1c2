/*
 * Supplies each grid item's content type so that ad items and other items get different types.
 */
package app.ui.widget

import app.content.ContentTypes
import app.grid.GridItemScope
import app.grid.ItemContentType

object ItemContentTypeLambda : (GridItemScope, GridItem) -> ItemContentType {
    override fun invoke(scope: GridItemScope, info: GridItem): ItemContentType {
        // An item whose isAd is true maps to code 3 and any other item maps to code 1; the scope
        // argument is ignored.
        val realType =
            ContentTypes.typeOf(if (info.isAd()) 3 else 1)
        return ItemContentType(realType)
    }
}
