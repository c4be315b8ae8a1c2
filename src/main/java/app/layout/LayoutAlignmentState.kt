package app.layout

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.HorizontalAlignmentLine
import java.util.HashMap

internal abstract class LayoutAlignmentState(val owner: AudioDataManager) {

    /**
     * sizeDirty is left out of isAnyDirty and only matters in invalidateParent.
     */
    var positionDirty = false

    var sizeDirty = false

    var measureDirty = false

    var drawDirty = false

    var alignmentDirty = false

    var alignmentOwner: AudioDataManager? = null

    var dirty = true

    abstract fun calculatePosition(coordinator: NodeCoordinator, position: Long): Long

    abstract fun getAlignmentLines(coordinator: NodeCoordinator): Map<AlignmentLine, Int>

    abstract fun getAlignmentLineValue(coordinator: NodeCoordinator, line: AlignmentLine): Int

    val alignmentLines = HashMap<AlignmentLine, Int>()

    /**
     * Record an alignment line and its position relative to the owner's inner coordinator. If the
     * same alignment line was already recorded, its merger resolves the conflict.
     */
    private fun AlignmentLine.recordAlignmentLine(
        linePosition: Int,
        layoutCoordinates0: NodeCoordinator
    ) {
        // The position is packed as two floats (x in the high bits, y in the low bits).
        val linePositionBits = linePosition.toFloat().toRawBits().toLong()
        // The line position is copied into both halves, so it survives as x and as y through
        // calculatePosition.
        var position = (linePositionBits shl 32) or (linePositionBits and 0xFFFF_FFFFL)
        var layoutCoordinates: NodeCoordinator = layoutCoordinates0

        // make position relative to the owner's inner coordinator
        while (true) {
            position = calculatePosition(layoutCoordinates, position)
            // Assumes the wrapped chain reaches owner.innerCoordinator. A null link throws here.
            layoutCoordinates = layoutCoordinates.wrapped!!
            // The check runs before the provider lookup, so the owner's inner coordinator never
            // overrides the position. Its lines are added in recalculateAlignmentLines instead.
            if (layoutCoordinates == owner.innerCoordinator) {
                break
            }
            // If a LayoutNode is an alignment line provider of the wrapped LayoutNode,
            // use the position within the wrapped LayoutNode as well.
            if (getAlignmentLines(layoutCoordinates).containsKey(this)) {
                val valueBits = getAlignmentLineValue(layoutCoordinates, this).toFloat().toRawBits().toLong()
                position = (valueBits shl 32) or (valueBits and 0xFFFF_FFFFL)
            }
        }
        var linePositionInOwner = Math.round(
            if (this is HorizontalAlignmentLine) {
                // Horizontal lines read y from the low half, vertical lines read x from the high
                // half.
                Float.fromBits((position and 0xFFFF_FFFFL).toInt())
            } else {
                Float.fromBits((position shr 32).toInt())
            })
        if (alignmentLines.containsKey(this)) {
            linePositionInOwner = merger(alignmentLines.getValue(this), linePositionInOwner)
        }
        alignmentLines[this] = linePositionInOwner
    }

    fun isAnyDirty(): Boolean {
        return positionDirty || measureDirty || drawDirty || alignmentDirty
    }

    /**
     * Returns `true` if an alignment owner is found after updating it.
     */
    fun hasAlignmentOwner(): Boolean {
        updateAlignmentOwner()
        return alignmentOwner != null
    }

    /**
     * Marks the alignment lines as dirty, invalidates or requests layout of the owner and its
     * parent where needed, and continues with the parent.
     */
    fun invalidateParent() {
        // Recurses up to the node without a parent, marking every ancestor dirty.
        dirty = true
        val parent = owner.parent ?: return
        if (positionDirty) {
            // Position changes take priority; size or measure changes only request the parent's
            // layout.
            parent.invalidateLayout()
        } else if (measureDirty || sizeDirty) {
            parent.requestLayout()
        }
        if (drawDirty) {
            owner.invalidateLayout()
        }
        if (alignmentDirty) owner.requestLayout()

        // Notify the parent.
        parent.alignmentState.invalidateParent()
    }

    fun recalculateAlignmentLines() {
        // Cleared first so lines from removed or detached children do not linger.
        alignmentLines.clear()

        class AlignmentLineRecorder : (AudioDataManager) -> Unit {
            override fun invoke(child: AudioDataManager) {
                if (child.isAttached) {
                    if (child.alignmentState.dirty) {
                        // A dirty child recomputes first, so the lines copied below are current.
                        child.resetAlignmentLines()
                    }
                    // Pass the alignment lines to the LayoutNode's parent alignment lines.
                    for ((alignmentLine, value) in child.alignmentState.alignmentLines) {
                        alignmentLine.recordAlignmentLine(
                            value,
                            child.innerCoordinator
                        )
                    }
                    // If the LayoutNode is an alignment line provider of the parent LayoutNode,
                    // pass as well its alignment lines, using the same parent.
                    var coordinator: NodeCoordinator = child.innerCoordinator.wrapped!!
                    while (coordinator != owner.innerCoordinator) {
                        for (alignmentLine in getAlignmentLines(coordinator).keys) {
                            alignmentLine.recordAlignmentLine(
                                getAlignmentLineValue(coordinator, alignmentLine),
                                coordinator
                            )
                        }
                        coordinator = coordinator.wrapped!!
                    }
                }
            }
        }
        owner.forEachChild((AlignmentLineRecorder()))
        // Added last, so the owner's own lines replace any merged child value for the same line.
        alignmentLines.putAll(getAlignmentLines(owner.innerCoordinator))
        dirty = false
    }

    fun updateAlignmentOwner() {
        if (isAnyDirty()) {
            // A node with pending changes is its own alignment owner.
            alignmentOwner = owner
        } else {
            val parent = owner.parent ?: return
            val parentAlignmentOwner: AudioDataManager? = parent.alignmentState.alignmentOwner
            if (parentAlignmentOwner != null && parentAlignmentOwner.alignmentState.isAnyDirty()) {
                // Otherwise a parent's owner that is still dirty is adopted.
                alignmentOwner = parentAlignmentOwner
                return
            }
            val alignmentOwner = this.alignmentOwner
            if (alignmentOwner == null || alignmentOwner.alignmentState.isAnyDirty()) {
                return
            }
            // Look from alignmentOwner now, check to see if this should be the new alignmentOwner
            alignmentOwner.parent?.alignmentState?.updateAlignmentOwner()
            val currentAlignmentOwner: AudioDataManager? =
                alignmentOwner.parent?.alignmentState?.alignmentOwner
            this.alignmentOwner = currentAlignmentOwner
        }
    }
}
