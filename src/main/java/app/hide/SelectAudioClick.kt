/*
 * Click handler that sends a SelectAction for one fixed item to HiddenFilesViewModel.onAction.
 */
package app.hide

import app.music.ui.UIAudioInfo

@Suppress("RedundantLambdaOrAnonymousObject")
class SelectAudioClick(private val viewModel: HiddenFilesViewModel, private val audioInfo: UIAudioInfo) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(HideAction.SelectAction(audioInfo))
    }
}
