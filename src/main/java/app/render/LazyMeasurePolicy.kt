/*
 * Lays out two groups of children at absolute positions. Children whose A() is not an
 * ItemKeyLambda are sized and placed from the rectangles that itemsProvider returns. The
 * ItemKeyLambda children go through AudioIdMapCache.d with enabledProvider, which turns them into
 * placeable and offset pairs. Both providers are read on every call to e. The b, c, d and h
 * overrides each pass this policy to a w_2 helper.
 */
package app.render

import app.layout.c1_2
import androidx.compose.ui.geometry.Rect
import kotlin.math.floor
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

internal class LazyMeasurePolicy(
    val enabledProvider: Function0<Boolean>,
    val itemsProvider: Function0<List<Rect?>?>,
) : MeasurePolicy {

    override fun b(scope: c1_2, measurables: List<Measurable>, height: Int) =
        androidx.appcompat.widget.w_2.d(this, scope, measurables, height)

    override fun c(scope: c1_2, measurables: List<Measurable>, height: Int) =
        androidx.appcompat.widget.w_2.a(this, scope, measurables, height)

    override fun d(scope: c1_2, measurables: List<Measurable>, width: Int) =
        androidx.appcompat.widget.w_2.c(this, scope, measurables, width)

    override fun e(
        scope: MeasureScope,
        measurables: List<Measurable>,
        constraints: Long,
    ): MeasureResult {
        val audios = measurables
            .filter { it.A() !is ItemKeyLambda }
        // Rects pair with the filtered measurables by position: a null rect skips its measurable
        // but keeps the index, so every non-null rect at index i needs a measurable at i. Example:
        // a=10.4, b=20.6, c=50.9, d=60.0 measures with floor(40.5)=40 and floor(39.4)=39 and
        // places at (10, 21).
        val items = itemsProvider()?.mapIndexedNotNull { index, item ->
            item ?: return@mapIndexedNotNull null
            val placeable = audios[index]
                .Z(
                    ConstraintsKt.b(
                        floor(item.c - item.a).toInt(),
                        floor(item.d - item.b).toInt(),
                        4 or 1
                    )
                )

            val left = item.a
            val top = item.b
            placeable to IntOffset(androidx.appcompat.app.d0_2.a(Math.round(left), Math.round(top)))
        }
        // A null result from AudioIdMapCache.d places no drag items.
        val dragItems = measurables
            .filter { it.A() is ItemKeyLambda }
            .let { AudioIdMapCache.d(it, enabledProvider) }

        val width = Constraints.h(constraints)
        val height = Constraints.g(constraints)
        return scope.Q(width, height, emptyMap()) {
            // Rect items are placed first and drag items after them; a drag item with no offset
            // lambda is placed at 0L.
            items?.forEach { pair ->
                val (placeable, offset) = pair
                Placeable.PlacementScope.e(
                    this,
                    placeable,
                    offset.a
                )
            }
            dragItems?.forEach { item ->
                val placeable = item.first
                val offset = item.second
                Placeable.PlacementScope.e(
                    this,
                    placeable,
                    if (offset != null) offset().a else 0L
                )
            }
        }
    }

    override fun h(scope: c1_2, measurables: List<Measurable>, height: Int) =
        androidx.appcompat.widget.w_2.b(this, scope, measurables, height)
}
