/*
 * Click handler that sends a ConvertSingleAction for its ConvertItem to the
 * AutoConverterViewModel.
 */
package app.ui.mine

import kotlin.jvm.functions.Function0

class RegisterSortAction(
    private val sortController: AutoConverterViewModel,
    private val sortOption: ConvertItem
) : Function0<Unit> {
    override fun invoke() {
        sortController.onAction(ConvertAction.ConvertSingleAction(sortOption))
    }
}
