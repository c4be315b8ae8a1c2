/*
 * Function object whose invoke runs the wrapped action and adds nothing.
 */
package app.compose

class UnitActionWrapperAlt(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
