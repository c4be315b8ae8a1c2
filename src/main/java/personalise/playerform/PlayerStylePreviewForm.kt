package personalise.playerform

import androidx.compose.runtime.Composable
import app.ui.widget.SingleChoiceItem
import personalise.PersonaliseTab
import personalise.PersonaliseStylePreviewWidget

/**
 * PersonaliseStylePreviewWidget under the parameter names the player-style page uses: the tab,
 * its title, the item to open on, the selected style, whether the default style shows, the
 * styles, a pick (onStyleChange), the page-change notice (onEnsure), the double tap and back.
 */
@Composable
fun PersonaliseStylePreviewWidget(
    originBtnType: PersonaliseTab,
    title: String,
    previewInfo: SingleChoiceItem?,
    playerStyleVersion: String,
    showDefaultStyle: Boolean,
    items: List<SingleChoiceItem>,
    onStyleChange: (SingleChoiceItem) -> Unit,
    onEnsure: (SingleChoiceItem) -> Unit = {},
    onEnsureIsUsingStyle: (SingleChoiceItem) -> Unit = {},
    onBack: () -> Unit,
) {
    PersonaliseStylePreviewWidget(
        tabType = originBtnType,
        titleText = title,
        item = previewInfo,
        selectStyle = playerStyleVersion,
        visible = showDefaultStyle,
        list = items,
        onItemClick = onStyleChange,
        onItemLongClick = onEnsure,
        onItemDoubleClick = onEnsureIsUsingStyle,
        onBack = onBack,
    )
}
