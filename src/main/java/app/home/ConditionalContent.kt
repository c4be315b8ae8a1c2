/*
 * Composable content that shows the loading placeholder only while viewModel.isActive holds true.
 */
package app.home

import androidx.compose.runtime.Composable

private class ConditionalContent(val viewModel: RecommendViewModel) {
    val content: @Composable () -> Unit = {
        if (viewModel.isActive.value) {
            loadingPlaceholder()
        }
    }
}
