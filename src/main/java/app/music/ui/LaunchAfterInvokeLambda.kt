/*
 * Runs the given callback first, then launches a MusicMoreDialogTask for the MoreItem on
 * AppScopes' scope.
 */
package app.music.ui

import app.util.AppScopes
import kotlinx.coroutines.launch

class LaunchAfterInvokeLambda(private val callback: () -> Unit, private val viewModel: MoreItem) : () -> Unit {
    override fun invoke() {
        callback.invoke()
        AppScopes.getScope().launch(block = MusicMoreDialogTask(viewModel))
    }
}
