/*
 * Holds reusable composable lambdas as object-level vals: a 78f spacer for lazy list items, two
 * that draw a SectionDivider, and one that draws nothing.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.VerticalSpacer

object ComposableLambdas {
    val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(space = 78f)
    }

    val contentLambda: @Composable () -> Unit = {
        SectionDivider()
    }

    val overlayLambda: @Composable () -> Unit = {
        SectionDivider()
    }

    val emptyLambda: @Composable () -> Unit = {}
}
