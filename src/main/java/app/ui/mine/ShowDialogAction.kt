/*
 * Callback that sends the single ChangeAction.ClearAction instance to the supplied block.
 */
package app.ui.mine

private class ShowDialogAction(private val block: (ChangeAction) -> Unit) : () -> Unit {
    override fun invoke() = block(ChangeAction.ClearAction.INSTANCE)
}
