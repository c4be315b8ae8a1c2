package playstyle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.widget.SingleChoiceGrid
import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import personalise.InitPlayStyleDataCoroutine
import personalise.PersonaliseSettingViewModel

/**
 * The player-style tab of the personalise page: the grid of styles, the one in use selected; a
 * pick goes to onSelect. The styles are loaded the first time the tab shows.
 */
@Composable
fun PlayStylePage(viewModel: PersonaliseSettingViewModel, onSelect: (SingleChoiceItem) -> Unit) {
    LaunchedEffect(Unit) {
        if (viewModel.styleItems.isEmpty()) {
            withContext(Dispatchers.IO) { InitPlayStyleDataCoroutine(viewModel).run() }
        }
    }
    SingleChoiceGrid(
        selectionName = viewModel.playerVersion,
        data = viewModel.styleItems,
        onItemClick = onSelect,
    )
}
