/*
 * Dismisses the favorite dialog, then runs ResetSongsContinuation on the IO dispatcher in a new
 * MainScope.
 */
package app.musicplay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class LaunchPlayAction(
    private val viewModel: MusicPlayViewModel
) : () -> Unit {
    override fun invoke() {
        // This event is handled synchronously before launch, so the dismissal always precedes the
        // reset work.
        viewModel.handleAction(PlayDialogEvent.OnFavoriteDialogDismiss(true))
        MainScope().launch(
            Dispatchers.IO,
            block = ResetSongsContinuation(viewModel, null)
        )
    }
}
