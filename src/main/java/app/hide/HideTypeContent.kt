package app.hide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.R
import app.ui.widget.drawTabItem

@Composable
fun HideTypeContent(hideMediaType: String): Unit {
    // Seeded with the stored values so the first frame already shows them. Keyed by type, so a later
    // type change re-reads them.
    val durationFilterOpen = remember(hideMediaType) {
        mutableStateOf(isDurationFilterOpen(hideMediaType))
    }
    val ignoreDuration = remember(hideMediaType) {
        mutableStateOf(getIgnoreDuration(hideMediaType))
    }

    // Runs when this enters composition or the type changes and refreshes both states. It does not
    // rerun on other recompositions.
    LaunchedEffect(hideMediaType) {
        HideSettingsLoadJob(hideMediaType, durationFilterOpen, ignoreDuration, null).invokeSuspend(Unit)
    }
    val label: @Composable () -> Unit = {

            DurationLabel(durationFilterOpen, ignoreDuration)

    }

    // Handlers are remembered per type, so recomposition reuses the same object.
    drawTabItem(
        textId = R.string.music_duration,
        icon = label,
        onClick = remember(hideMediaType) { OpenMediaFolder(hideMediaType) }
    )

    drawTabItem(
        textId = R.string.hidden_songs,
        onClick = remember(hideMediaType) { OpenHiddenMediaPath(hideMediaType) }
    )
}
