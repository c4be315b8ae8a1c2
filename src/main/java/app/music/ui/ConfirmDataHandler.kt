/*
 * Two-argument callback that passes the item to viewModel.applyDravoVo only when isSelect is true;
 * a false value does nothing.
 */
package app.music.ui

import app.ui.widget.SingleChoiceItem

class ConfirmDataHandler(private val viewModel: CoolModeViewModel) :
    Function2<SingleChoiceItem, Boolean, Unit> {
    override fun invoke(data: SingleChoiceItem, isSelect: Boolean) {
        if (isSelect) {
            viewModel.applyDravoVo(data, true)
        }
    }
}
