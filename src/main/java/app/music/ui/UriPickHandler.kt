/*
 * Passes each picked Uri, null included, to the edit view model as a cover update.
 */
package app.music.ui

import android.net.Uri

class UriPickHandler(private val viewModel: EditViewModel) :
    Function1<Uri?, Unit> {
    override fun invoke(uri: Uri?) {
        viewModel.handleEvent(EditAction.UpdateSongCover(uri))
    }
}
