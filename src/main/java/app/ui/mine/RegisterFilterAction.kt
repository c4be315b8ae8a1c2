/*
 * Click handler that sends an ItemTapAction for its ConvertItem to the AutoConverterViewModel.
 */
package app.ui.mine

import kotlin.jvm.functions.Function0

class RegisterFilterAction(
    private val sortController: AutoConverterViewModel,
    private val filterOption: ConvertItem
) : Function0<Unit> {
    override fun invoke() {
        sortController.onAction(ConvertAction.ItemTapAction(filterOption))
    }
}
