/*
 * Holds the pointer that began a drag and an optional offset; equality and hashing use both
 * fields.
 */
package app.reorderable

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

internal class StartDrag(val pointerId: PointerId, val offset: Offset?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartDrag) return false

        if (pointerId != other.pointerId) return false
        if (offset != other.offset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pointerId.hashCode()
        // A null offset adds 0, which keeps the hash consistent with equals treating two null
        // offsets as equal.
        result = 31 * result + (offset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StartDrag(id=$pointerId, offset=$offset)"
    }
}
