/*
 * Function object that simply runs the wrapped action lambda when invoked.
 */
package app.music.ui

class InvokeAction(
    val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        action()
    }
}
