/*
 * Lays children out in wrapping lines: rows that wrap at the maximum width in horizontal mode, or
 * columns that wrap at the maximum height otherwise. FlowRow turns the spacing into pixels and
 * builds a MeasurePolicy. The policy measures children and records each line's width, height and
 * item count, reports through onOverflow whether lines were cut off, then places items line by
 * line from those recorded lists. Children past the line limit are never measured.
 */
package app.ui.widget

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Horizontal,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    maxLines: Int = Int.MAX_VALUE,
    onOverflow: (Boolean) -> Unit = BooleanNoOp,
    content: @Composable () -> Unit
) {
    // Spacing is rounded to whole pixels once, so measurement and placement use the same integer
    // gaps.
    val horizontalSpacingPx = LocalDensity.current.run { horizontalSpacing.roundToPx() }
    val verticalSpacingPx = LocalDensity.current.run { verticalSpacing.roundToPx() }
    // The policy is rebuilt only when one of these keys changes; content goes to Layout
    // separately, so new children reuse the same policy.
    val measurePolicy = remember(
        orientation,
        maxLines,
        horizontalSpacingPx,
        verticalSpacingPx,
        onOverflow,
        horizontalAlignment,
        verticalAlignment
    ) {
        MeasurePolicy { measurables, constraints ->
            val maxWidth = constraints.maxWidth
            val maxHeight = constraints.maxHeight
            // True means rows that wrap on width; false means columns that wrap on height. In both
            // modes the main-axis lists hold x-direction sizes and the cross-axis lists hold
            // y-direction sizes.
            val arrangement = orientation == Orientation.Horizontal
            // Children may be smaller than the parent's minimum but keep its maximums, so one
            // child can still be wider than a whole row.
            val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Parallel lists with one entry per finished line, index-aligned for the placement
            // pass.
            val mainAxisSizes = ArrayList<Int>()
            val crossAxisSizes = ArrayList<Int>()
            val itemCounts = ArrayList<Int>()
            // Local copy, because an oversized first item may raise the limit by one.
            var currentMaxLines = maxLines
            var currentLineSize = 0
            var currentCrossAxisSize = 0
            var currentLineItemCount = 0
            var rowIncreased = false
            // Once as many lines are recorded as the limit allows, each remaining child gets an
            // unmeasured placeable and joins no line.
            val placeables = measurables.map { measurable ->
                if (itemCounts.size >= currentMaxLines) {
                    // Stand-in for items past the last line; it draws nothing.
                    object : Placeable() {
                        override fun get(alignmentLine: AlignmentLine): Int {
                            return Int.MIN_VALUE
                        }

                        override fun placeAt(
                            position: IntOffset,
                            zIndex: Float,
                            layerBlock: (GraphicsLayerScope.() -> Unit)?
                        ) {
                        }
                    }
                } else {
                    val placeable = measurable.measure(childConstraints)
                    if (arrangement) {
                        // Each item adds its width plus one gap, so a line's size carries a
                        // trailing gap. Example: maxWidth 100, gap 10, widths 40, 40, 40 give 50,
                        // then 40+50+10=100, which fits, and the third gives 150, which wraps.
                        if (placeable.width + currentLineSize + horizontalSpacingPx > maxWidth) {
                            // An item wider than the row leaves an empty line; allow one extra line for it.
                            if (currentLineItemCount == 0 && !rowIncreased) {
                                // This happens only once per pass. Example: maxWidth 100, gap 8, a
                                // first item 120 wide records a line of size 0 with 0 items and
                                // starts line two, so a maxLines of 1 becomes 2.
                                currentMaxLines++
                                rowIncreased = true
                            }
                            // The current line is closed before the item that did not fit starts
                            // the next one.
                            mainAxisSizes.add(currentLineSize)
                            crossAxisSizes.add(currentCrossAxisSize)
                            itemCounts.add(currentLineItemCount)
                            currentCrossAxisSize = 0
                            currentLineSize = 0
                            currentLineItemCount = 0
                        }
                        currentLineItemCount++
                        currentLineSize += placeable.width + horizontalSpacingPx
                        currentCrossAxisSize = maxOf(currentCrossAxisSize, placeable.height)
                    } else {
                        // Column mode stacks heights with a gap after each item and wraps when the
                        // next item would pass maxHeight; a column's width is that of its widest
                        // item.
                        if (currentCrossAxisSize + placeable.height + verticalSpacingPx > maxHeight) {
                            mainAxisSizes.add(currentLineSize)
                            crossAxisSizes.add(currentCrossAxisSize)
                            itemCounts.add(currentLineItemCount)
                            currentLineSize = 0
                            currentCrossAxisSize = 0
                            currentLineItemCount = 0
                        }
                        currentLineItemCount++
                        currentLineSize = maxOf(currentLineSize, placeable.width)
                        currentCrossAxisSize = placeable.height + verticalSpacingPx + currentCrossAxisSize
                    }
                    placeable
                }
            }

            // Fewer lines than the limit means every child fit, so the pending line is kept.
            // Otherwise the line started by the item that crossed the limit is dropped and its
            // items are not placed. With maxLines 0 every child is skipped and the result is true.
            if (itemCounts.size < currentMaxLines) {
                mainAxisSizes.add(currentLineSize)
                crossAxisSizes.add(currentCrossAxisSize)
                itemCounts.add(currentLineItemCount)
                // The callback runs on every measure pass, so it can receive the same value
                // repeatedly.
                onOverflow(false)
            } else {
                onOverflow(true)
            }

            // Width is the widest row in row mode; in column mode it is the sum of the column
            // widths plus one gap between each pair.
            val mainAxisContentSize = if (arrangement) {
                mainAxisSizes.toIntArray().maxOrNull() ?: 0
            } else {
                maxOf(0, (mainAxisSizes.size - 1) * horizontalSpacingPx) + mainAxisSizes.toIntArray().sum()
            }
            // Clamped into the parent's minimum and maximum width, so content wider than maxWidth
            // is cut to it.
            val mainAxisTotalSize = maxOf(constraints.minWidth, minOf(mainAxisContentSize, constraints.maxWidth))
            val crossAxisContentSize = if (arrangement) {
                // Height is the sum of the row heights plus one gap between each pair, or the
                // tallest column.
                maxOf(0, (crossAxisSizes.size - 1) * verticalSpacingPx) + crossAxisSizes.toIntArray().sum()
            } else {
                crossAxisSizes.toIntArray().maxOrNull() ?: 0
            }
            val crossAxisTotalSize = maxOf(constraints.minHeight, minOf(crossAxisContentSize, constraints.maxHeight))

            layout(mainAxisTotalSize, crossAxisTotalSize) {
                var placeableIndex = 0
                var mainAxisOffset = 0
                var crossAxisOffset = 0
                // Lines are walked in the order they were recorded, taking placeables in sequence;
                // an empty line takes none but still moves the offset by one gap.
                itemCounts.forEachIndexed { lineIndex, elementCount ->
                    val lineMainAxisSize = mainAxisSizes[lineIndex]
                    val lineCrossAxisSize = crossAxisSizes[lineIndex]
                    // The alignment for the wrapping direction sets where each line starts: in row
                    // mode the x start from the row's width, in column mode the y start from the
                    // column's height.
                    if (arrangement) {
                        if (horizontalAlignment == Alignment.Start) {
                            mainAxisOffset = 0
                        } else if (horizontalAlignment == Alignment.CenterHorizontally) {
                            mainAxisOffset = (mainAxisTotalSize - lineMainAxisSize) / 2
                        } else if (horizontalAlignment == Alignment.End) {
                            mainAxisOffset = mainAxisTotalSize - lineMainAxisSize
                        }
                    } else if (verticalAlignment == Alignment.Top) {
                        crossAxisOffset = 0
                    } else if (verticalAlignment == Alignment.CenterVertically) {
                        crossAxisOffset = (crossAxisTotalSize - lineCrossAxisSize) / 2
                    } else if (verticalAlignment == Alignment.Bottom) {
                        crossAxisOffset = crossAxisTotalSize - lineCrossAxisSize
                    }
                    repeat(elementCount) {
                        val placeable = placeables[placeableIndex]
                        // In column mode verticalAlignment also shifts each item across its
                        // column; CenterVertically puts a 30-wide item in a 50-wide column 10 px
                        // right of the column start.
                        val crossAxisAlignmentOffset = if (!arrangement && verticalAlignment != Alignment.Top) {
                            if (verticalAlignment == Alignment.CenterVertically) {
                                (lineMainAxisSize - placeable.width) / 2
                            } else if (verticalAlignment == Alignment.Bottom) {
                                lineMainAxisSize - placeable.width
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        // In row mode horizontalAlignment likewise shifts each item inside the row
                        // height; End places a 20-high item in a 32-high row 12 px lower.
                        val mainAxisAlignmentOffset = if (arrangement && horizontalAlignment != Alignment.Start) {
                            if (horizontalAlignment == Alignment.CenterHorizontally) {
                                (lineCrossAxisSize - placeable.height) / 2
                            } else if (horizontalAlignment == Alignment.End) {
                                lineCrossAxisSize - placeable.height
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        placeable.place(
                            mainAxisOffset + crossAxisAlignmentOffset,
                            crossAxisOffset + mainAxisAlignmentOffset
                        )
                        // The offset moves along the line by the item's size plus one gap.
                        if (arrangement) {
                            mainAxisOffset = placeable.width + horizontalSpacingPx + mainAxisOffset
                        } else {
                            crossAxisOffset = placeable.height + verticalSpacingPx + crossAxisOffset
                        }
                        placeableIndex++
                    }
                    // The offset moves to the next line by this line's thickness plus one gap.
                    if (arrangement) {
                        crossAxisOffset = crossAxisSizes[lineIndex] + verticalSpacingPx + crossAxisOffset
                    } else {
                        mainAxisOffset = mainAxisSizes[lineIndex] + horizontalSpacingPx + mainAxisOffset
                    }
                }
            }
        }
    }
    Layout(content, modifier, measurePolicy)
}
