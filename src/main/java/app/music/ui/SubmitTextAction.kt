/*
 * Returns a callback that wraps each submitted text in UpdateSingerNameAction and hands it to the
 * view model.
 */
package app.music.ui

fun submitTextAction(viewModel: EditViewModel): (String) -> Unit {
    return { text ->
        viewModel.handleEvent(EditAction.UpdateSingerNameAction(text))
    }
}
