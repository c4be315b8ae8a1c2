/*
 * Closed set of intents for a hide screen's onAction. SelectAction carries one UIAudioInfo, and
 * the hide-type change carries a string.
 */
package app.hide

import app.music.ui.UIAudioInfo

sealed class HideAction {
    data class SelectAction(val audioInfo: UIAudioInfo) : HideAction()
    object ClearSelectionAction : HideAction()
    data class SelectHideTypeChangeAction(val selectHideType: String) : HideAction()
    data class ShowSelectHideType(val show: Boolean) : HideAction()
    object ExitAction : HideAction()
}
