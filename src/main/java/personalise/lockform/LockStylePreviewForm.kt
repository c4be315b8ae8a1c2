package personalise.lockform

import androidx.compose.runtime.Composable
import app.ui.widget.SingleChoiceItem
import personalise.PersonaliseTab
import personalise.PersonaliseStylePreviewWidget

/**
 * PersonaliseStylePreviewWidget under the names the lock-screen style page uses: the tab, its
 * title, the item to open on (image), the applied style's id, whether the default style shows,
 * the styles, a pick (itemAction), the page-change notice (itemSelect), the double tap
 * (previewSelect) and back.
 */
@Composable
fun PersonaliseStylePreviewWidget(
    tab: PersonaliseTab,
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
