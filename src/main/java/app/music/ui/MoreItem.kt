/*
 * Carries the display data and click action for one list entry, with icon and text defaulting to
 * -1 and both lambdas to no-ops.
 */
package app.music.ui

import androidx.compose.runtime.Composable

data class MoreItem(
    val icon: Int = -1,
    val text: Int = -1,
    val secondText: String? = null,
    val extendItem: @Composable (() -> Unit) = {},
    val showRedDot: Boolean = false,
    val needMirror: Boolean = false,
    val action: () -> Unit = {}
)
