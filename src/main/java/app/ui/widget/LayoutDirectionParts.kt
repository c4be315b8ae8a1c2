package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.mine.adjustForLayoutDirection

/** Mirrors a left-to-right drawing (a selector's line) for right-to-left layouts. */
@Composable
fun Modifier.flipWhenRtl(): Modifier = adjustForLayoutDirection()
