/*
 * On each toggle, launches MusicBatchDeleteCoroutine with the toggled Boolean in the view model's
 * scope on the IO dispatcher, so clearing the view model cancels it.
 */
package app.music.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnToggleLaunch(private val viewModel: MusicBatchViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        viewModel.viewModelScope.launch(Dispatchers.IO, block = MusicBatchDeleteCoroutine(viewModel, it))
    }
}
