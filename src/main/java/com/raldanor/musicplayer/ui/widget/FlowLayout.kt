package com.raldanor.musicplayer.ui.widget

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min

/**
 * Flow layout in its simplest form.
 *
 * Puts as many of the composables on the first line as fit along [orientation],
 * then starts putting them on the second line.
 *
 * @param orientation [Orientation.Horizontal] to fill rows and place each row depending on [horizontal].
 * [Orientation.Vertical] to fill columns and place each column depending on [vertical].
 *
 * @param maxLines If more items don't fit on the grid, call [onOverflow] with true.
 * If all items fit, call [onOverflow] with false.
 */
@Composable
fun FlowLayout(
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Horizontal,
    horizontal: Alignment.Horizontal = Alignment.Start,
    vertical: Alignment.Vertical = Alignment.Top,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    maxLines: Int = Int.MAX_VALUE,
    onOverflow: ((Boolean) -> Unit) = {},
    content: @Composable () -> Unit,
) {

    val horizontalPaddingAsInt = with(LocalDensity.current) { horizontalSpacing.roundToPx() }
    val verticalPaddingAsInt = with(LocalDensity.current) { verticalSpacing.roundToPx() }

    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                val layoutMaxWidth = constraints.maxWidth
                val layoutMaxHeight = constraints.maxHeight

                val isHorizontal = orientation == Orientation.Horizontal

                var currentRowWidth = 0
                var currentRowHeight = 0
                var currentRowNumChildren = 0
                var hasExceededMaxLines = false

                // Dropping the minimums lets children be smaller than this layout's minimum size.
                // The maximums are kept, so an unbounded maxWidth (or maxHeight in columns) means
                // lines never wrap.
                val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)

                // Keep a list of the widths of each row, the heights of each row, and the number of
                // children in that row. This ends up with a list like this:
                // rowWidths: [100, 3000, 500]
                // rowHeights: [200, 4000, 600]
                // rowNumChildren: [3, 4, 2]
                // Here the first row is 100 pixels wide and 200 pixels high, and has three children
                // in it.
                val lineWidths = mutableListOf<Int>()
                val lineHeights = mutableListOf<Int>()
                val lineNumChildren = mutableListOf<Int>()

                // Measure each child with a max width of the total available width.
                // Whenever we have a line that overflows the max width, wrap to a new line.
                // At the end, set the width of this layout to the widest line.
                var desiredMaxLines = maxLines

                val placeables = measurables.map { measurable ->
                    if (lineNumChildren.size >= desiredMaxLines) {
                        object : Placeable() {
                            override fun get(alignmentLine: AlignmentLine) = Int.MIN_VALUE
                            override fun placeAt(
                                position: IntOffset,
                                zIndex: Float,
                                layerBlock: (GraphicsLayerScope.() -> Unit)?,
                            ) {
                            }
                        }
                    } else {
                        val placeable = measurable.measure(childConstraints)
                        if (isHorizontal) {
                            // The check counts the spacing after the child too. With maxWidth 300,
                            // spacing 12 and children 92 wide, the third child needs 3 * 104 = 312
                            // > 300 and wraps, even though 92 * 3 + 12 * 2 = 300 would fit.
                            if (currentRowWidth + placeable.width + horizontalPaddingAsInt > layoutMaxWidth) {
                                // This composable is too wide to fit in the current row,
                                // so start a new row.

                                if (currentRowNumChildren == 0 && !hasExceededMaxLines) {
                                    // An empty line is added here; allow one extra line for it, only once
                                    desiredMaxLines += 1
                                    hasExceededMaxLines = true
                                }

                                // Stored row widths include the trailing spacing after the last
                                // child.
                                lineWidths.add(currentRowWidth)
                                lineHeights.add(currentRowHeight)
                                lineNumChildren.add(currentRowNumChildren)

                                // Reset these values to zero since we are starting a new row.
                                currentRowHeight = 0
                                currentRowWidth = 0
                                currentRowNumChildren = 0
                            }
                            currentRowNumChildren += 1
                            currentRowWidth += placeable.width + horizontalPaddingAsInt
                            currentRowHeight = max(currentRowHeight, placeable.height)
                        } else {
                            if (currentRowHeight + placeable.height + verticalPaddingAsInt > layoutMaxHeight) {
                                // This composable is too tall to fit in the current column,
                                // so start a new column instead.

                                lineWidths.add(currentRowWidth)
                                lineHeights.add(currentRowHeight)
                                lineNumChildren.add(currentRowNumChildren)

                                // Reset these values to zero since we are starting a new row.
                                currentRowHeight = 0
                                currentRowWidth = 0
                                currentRowNumChildren = 0
                            }
                            currentRowNumChildren += 1
                            currentRowWidth = max(currentRowWidth, placeable.width)
                            // Column heights likewise include the spacing after the last child.
                            currentRowHeight += placeable.height + verticalPaddingAsInt
                        }
                        placeable
                    }
                }

                // The final line is kept only while under the limit. onOverflow runs on every
                // measure pass: true means at least one child is left unplaced. With no children,
                // one empty line is added and onOverflow gets false.
                if (lineNumChildren.size < desiredMaxLines) {
                    // Add the final row.
                    lineWidths.add(currentRowWidth)
                    lineHeights.add(currentRowHeight)
                    lineNumChildren.add(currentRowNumChildren)

                    onOverflow.invoke(false)
                } else {
                    onOverflow.invoke(true)
                }

                val layoutWidth = max(
                    constraints.minWidth,
                    min(
                        if (isHorizontal) {
                            lineWidths.maxOrNull() ?: 0
                        } else {
                            // Sum of column widths plus the gaps between columns. max(0, ...)
                            // covers maxLines = 0, where every child is skipped and the lists stay
                            // empty.
                            lineWidths.sum() + max(0, (lineWidths.size - 1) * horizontalPaddingAsInt)
                        },
                        constraints.maxWidth
                    )
                )

                val layoutHeight = max(
                    constraints.minHeight,
                    min(
                        if (isHorizontal) {
                            // Sum of row heights plus the gaps between rows. Both totals are
                            // clamped into the incoming constraints.
                            lineHeights.sum() + max(0, (lineHeights.size - 1) * verticalPaddingAsInt)
                        } else {
                            lineHeights.maxOrNull() ?: 0
                        },
                        constraints.maxHeight
                    )
                )

                // Custom Layout composables must specify the size and position of each child.
                return layout(layoutWidth, layoutHeight) {
                    // Keep a counter of placed children; this will be used as an index into the placeables list
                    var placeableIndex = 0

                    // Track the x co-ord of the current child; as we move from left to right
                    // in a row, we need to increase this x co-ord
                    var childLeftX = 0

                    // Track the y co-ord of the current child; as we move from top to bottom
                    // in a column, we need to increase this y co-ord
                    var childTopY = 0

                    // Note that this for-loop works because lineWidths, lineHeights and lineNumChildren have the same size.
                    for (i in lineNumChildren.indices) {
                        val rowNumChildren = lineNumChildren[i]
                        val rowWidth = lineWidths[i]
                        val rowHeight = lineHeights[i]

                        // Calculate the positions of each child
                        if (isHorizontal) {
                            if (horizontal == Alignment.Start) {
                                childLeftX = 0
                            } else if (horizontal == Alignment.CenterHorizontally) {
                                // rowWidth counts the trailing spacing, so centering and end
                                // alignment include that gap in the row's extent.
                                childLeftX = (layoutWidth - rowWidth) / 2
                            } else if (horizontal == Alignment.End) {
                                childLeftX = layoutWidth - rowWidth
                            }
                        } else {
                            if (vertical == Alignment.Top) {
                                childTopY = 0
                            } else if (vertical == Alignment.CenterVertically) {
                                childTopY = (layoutHeight - rowHeight) / 2
                            } else if (vertical == Alignment.Bottom) {
                                childTopY = layoutHeight - rowHeight
                            }
                        }

                        for (j in 0 until rowNumChildren) {
                            // Lines hold consecutive children, and skipped children only follow
                            // the last placed line, so a single running index stays in step with
                            // placeables.
                            val placeable = placeables[placeableIndex]

                            // In columns, vertical also sets the child's offset across the column
                            // width: Top gives 0, CenterVertically centres it, and Bottom puts it
                            // at the column's right edge.
                            val crossAxisChildOffset = if (!isHorizontal) {
                                if (vertical == Alignment.Top) {
                                    0
                                } else if (vertical == Alignment.CenterVertically) {
                                    (rowWidth - placeable.width) / 2
                                } else if (vertical == Alignment.Bottom) {
                                    rowWidth - placeable.width
                                } else {
                                    0
                                }
                            } else 0

                            // In rows, horizontal sets the child's vertical offset within the row
                            // height in the same way.
                            val crossYAxisChildOffset = if (isHorizontal) {
                                if (horizontal == Alignment.Start) {
                                    0
                                } else if (horizontal == Alignment.CenterHorizontally) {
                                    (rowHeight - placeable.height) / 2
                                } else if (horizontal == Alignment.End) {
                                    (rowHeight - placeable.height)
                                } else {
                                    0
                                }
                            } else 0

                            // placeRelative mirrors x in right-to-left layouts.
                            placeable.placeRelative(
                                x = childLeftX + crossAxisChildOffset,
                                y = childTopY + crossYAxisChildOffset,
                            )

                            if (isHorizontal) {
                                // Every time we place a child, increase the child's x co-ord by the child's width + padding
                                childLeftX += placeable.width + horizontalPaddingAsInt
                            } else {
                                childTopY += placeable.height + verticalPaddingAsInt
                            }
                            placeableIndex += 1
                        }
                        // Move on to the next row or column
                        if (isHorizontal) {
                            // Moves past the full row height plus the spacing between rows.
                            childTopY += rowHeight + verticalPaddingAsInt
                        } else {
                            childLeftX += rowWidth + horizontalPaddingAsInt
                        }
                    }
                }
            }
        }
    )
}

/**
 * Flow layout specifically for rendering a list of labels.
 */
@Composable
fun LabelsFlowLayout(
    modifier: Modifier = Modifier,
    list: List<String>,
    content: @Composable (item: String, index: Int) -> Unit
) {
    // Labels wrap in rows with 12dp between items and 8dp between rows, with no line limit.
    FlowLayout(
        modifier = modifier,
        horizontalSpacing = 12.dp,
        verticalSpacing = 8.dp,
    ) {
        // Each label gets its list index. List order is also placement order.
        list.forEachIndexed { index, s -> content(s, index) }
    }
}
