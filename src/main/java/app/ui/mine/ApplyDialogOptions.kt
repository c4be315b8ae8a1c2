/*
 * Zero-argument callback that sends a ChangeAction.Option built with 3 to the supplied block.
 */
package app.ui.mine

internal class ApplyDialogOptions(private val block: (ChangeAction) -> Unit) : Function0<Unit> {
    override fun invoke() = block(ChangeAction.Option(3))
}
