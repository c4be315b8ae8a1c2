/*
 * Supplies the fixed value 2 each time it is invoked.
 */
package app.ui.widget

object ConstantTwo : () -> Int {
    override fun invoke(): Int = 2
}
