/*
 * Callback that asks store to delete selectVideoData through a PickerAction.DeleteSelectFile
 * action.
 */
package app.ui.mine

private class ShowSheetAction(
    val store: AutoConverterViewModel,
    val selectVideoData: SelectVideoData
) : () -> Unit {
    override fun invoke() {
        store.onAction(
            PickerAction.DeleteSelectFile(
                selectVideoData
            )
        )
    }
}
