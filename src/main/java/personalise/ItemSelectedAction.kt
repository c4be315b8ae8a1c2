/*
 * Stores the chosen item on the settings view model and raises its isApplying flag.
 */
package personalise

import app.ui.widget.SingleChoiceItem

class ItemSelectedAction(
    val viewModel: PersonaliseSettingViewModel
) : Function1<SingleChoiceItem, Unit> {
    override fun invoke(item: SingleChoiceItem) {
        viewModel.currentItem = item
        viewModel.isApplying.value = true
    }
}
