/*
 * Updates the first item with a matching path; unknown paths change nothing.
 */
package app.ui.mine

private val autoConverterProgressUpdate: suspend (AutoConverterViewModel, String, Float) -> Unit =
    { viewModel, path, progress ->
        viewModel.items.firstOrNull { it.path == path }?.let {
            // Percent becomes a fraction, so 50 becomes 0.5.
            it.progress.value = progress / 100.0f
            it.status.value = 1
        }
    }
