/*
 * Animates a cancelled drag back to rest: the item's position is exposed while a spring carries
 * its offset to zero, then it is cleared.
 */
package app.reorderable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

class SpringDragCancelledAnimation(
    private val stiffness: Float = 400f
) : DragCancelledAnimation {
    private val offsetAnimatable = Animatable(Offset.Zero, Offset.VectorConverter)
    private val positionState = mutableStateOf<ItemPosition?>(null)

    override val position: ItemPosition?
        get() = positionState.value

    override fun currentOffset(): Offset = offsetAnimatable.value

    override suspend fun dragCancelled(position: ItemPosition, velocity: Offset) {
        this.positionState.value = position
        // The passed velocity value becomes the starting offset; the spring stops once it is
        // within half a pixel of zero on each axis.
        offsetAnimatable.snapTo(velocity)
        offsetAnimatable.animateTo(
            Offset.Zero, spring(stiffness = stiffness, visibilityThreshold = Offset(0.5f, 0.5f))
        )
        // Cleared only after animateTo returns, so position stays non-null for the whole spring.
        this.positionState.value = null
    }
}
