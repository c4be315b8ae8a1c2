/*
 * Composable lambda that draws RoomEmptyState in the stored BoxScope, passing the stored flags
 * with bit 1 set through updateChangedFlags instead of the incoming changed value.
 */
package app.room

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class HeaderContentLambda(
    val state: androidx.compose.foundation.layout.BoxScope,
    val flags: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        RoomEmptyState(
            state,
            composer,
            updateChangedFlags(flags or 1)
        )
    }
}
