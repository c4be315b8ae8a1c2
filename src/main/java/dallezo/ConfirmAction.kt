/*
 * Function object that forwards each call to the given confirm callback.
 */
package dallezo

internal class ConfirmAction(private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
