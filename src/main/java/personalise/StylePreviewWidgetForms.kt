package personalise

import androidx.compose.runtime.Composable
import app.ui.widget.SingleChoiceItem

/**
 * PersonaliseStylePreviewWidget under the parameter names the player-style page uses: the tab,
 * its title, the item to open on, the selected style, whether the default style shows, the
 * styles, a pick (onStyleChange), the page-change notice (onEnsure), the double tap and back.
 */
@Composable
fun PersonaliseStylePreviewWidget(
    originBtnType: MascotJob,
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

/** The player-style preview opened from the personalise page; onResult(true) opens the player. */
@Composable
fun ApplyPlayerStyleDialog(viewModel: PersonaliseSettingViewModel, onResult: (Boolean) -> Unit) {
    PlayerStyleScreen(viewModel, onResult)
}

/**
 * PersonaliseStylePreviewWidget under the names the lock-screen style page uses: the tab, its
 * title, the item to open on (image), the applied style's id, whether the default style shows,
 * the styles, a pick (itemAction), the page-change notice (itemSelect), the double tap
 * (previewSelect) and back.
 */
@Composable
fun PersonaliseStylePreviewWidget(
    tab: MascotJob,
    title: String,
    image: SingleChoiceItem?,
    currentId_: String,
    selectedStyle: Boolean,
    list: List<SingleChoiceItem>,
    itemAction: (SingleChoiceItem) -> Unit,
    itemSelect: (SingleChoiceItem) -> Unit = {},
    previewSelect: (SingleChoiceItem) -> Unit = {},
    onBack: () -> Unit,
) {
    PersonaliseStylePreviewWidget(
        tabType = tab,
        titleText = title,
        item = image,
        selectStyle = currentId_,
        visible = selectedStyle,
        list = list,
        onItemClick = itemAction,
        onItemLongClick = itemSelect,
        onItemDoubleClick = previewSelect,
        onBack = onBack,
    )
}
