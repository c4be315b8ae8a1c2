/*
 * Returns the colour select panel's current value each time it is invoked.
 */
package app.ui.widget

import app.colorselect.ColorSelectPanel

class ReturnDelegateAction(private val holder: ColorSelectPanel) : () -> Any? {
    override operator fun invoke() = holder.currentValue()
}
