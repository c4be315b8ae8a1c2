package personalise

import androidx.compose.runtime.Composable
import app.ui.widget.SingleChoiceItem

/** The player-style preview opened from the personalise page; onResult(true) opens the player. */
@Composable
fun ApplyPlayerStyleDialog(viewModel: PersonaliseSettingViewModel, onResult: (Boolean) -> Unit) {
    PlayerStyleScreen(viewModel, onResult)
}
