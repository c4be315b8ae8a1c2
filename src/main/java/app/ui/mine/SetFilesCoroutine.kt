/*
 * Replaces selectFiles with the loaded list. When nothing could be loaded, it ends editing through
 * setEditing(false) and leaves selectFiles unchanged.
 */
package app.ui.mine

class SetFilesCoroutine(
    private val files: List<MediaFileInfo>,
    private val viewModel: AutoConverterViewModel,
) {
    operator fun invoke(): Any {
        if (files.isEmpty()) {
            viewModel.setEditing(false)
            return Unit
        }
        viewModel.selectFiles.clear()
        return viewModel.selectFiles.addAll(files)
    }
}
