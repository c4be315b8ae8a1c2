/*
 * Stores the chosen item on the settings view model and raises its isShowingAd flag.
 */
package personalise

import app.ui.widget.SingleChoiceItem

class TypeSelectedAction(
    val viewModel: PersonaliseSettingViewModel
) : Function1<SingleChoiceItem, Unit> {
    override fun invoke(item: SingleChoiceItem) {
        viewModel.currentItem = item
        viewModel.isShowingAd.value = true
    }
}
