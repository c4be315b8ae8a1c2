package app.hide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.R
import app.ui.widget.drawTabItem

@Composable
fun HideTypeContent(hideMediaType: String): Unit {
    // Seeded with the stored values so the first frame already shows them. Without a key, a later
    // type change does not re-read them.
    val durationFilterOpen = remember {
        mutableStateOf(isDurationFilterOpen(hideMediaType))
    }
    val ignoreDuration = remember {
        mutableStateOf(getIgnoreDuration(hideMediaType))
    }

    // Runs once when this enters composition and refreshes both states. It does not rerun on
    // recomposition.
    LaunchedEffect(Unit) {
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
