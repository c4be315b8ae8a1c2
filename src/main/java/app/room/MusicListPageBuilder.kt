/*
 * Single shared instance that adds exactly one item to a LazyListScope, with no key or content
 * type, drawn by CreateRoomComposables.itemContentLambda.
 */
package app.room

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda

object MusicListPageBuilder : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(pageScope: LazyListScope) {
        pageScope.item(
            null,
            null,
            CreateRoomComposables.itemContentLambda,
        )
    }

}
