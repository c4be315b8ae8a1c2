/*
 * Function object that forwards each call to the given cancel callback.
 */
package dallezo

internal class CancelAction(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
